package vn.selviro.blur.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.selviro.blur.background.language.SettingLanguageActivity;

/**
 * Starts the app as Android does: the manifest's launcher intent, then each screen that the one
 * before opens, until none opens another. Each screen is printed and saved as a PNG in
 * target/screens. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartGoesFromTheSplashToTheLanguageScreen() throws Exception {
        List<Activity> screens = start();
        assertEquals(SettingLanguageActivity.class, screens.get(1).getClass());
    }

    static List<Activity> start() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The host's part that Robolectric leaves out: the manifest's startup provider.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, info.activityInfo.name);
        List<Activity> screens = new ArrayList<>();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (Intent next = launch; next != null && screens.size() < 10; next = waitForNextScreen(app)) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            screens.add(screen);
            File png = new File(dir, screens.size() + "-" + type.getSimpleName() + ".png");
            View root = screen.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + screens.size() + ": " + type.getName() + " (" + png + ")");
        }
        return screens;
    }

    /** Runs the main thread until a screen asks for another (the splash takes a few seconds). */
    private static Intent waitForNextScreen(MyApplication app) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }
}
