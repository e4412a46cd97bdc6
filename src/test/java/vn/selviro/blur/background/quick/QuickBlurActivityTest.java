/*
 * Checks the quick-blur screen. pickPhoto starts the screen, writes a checkerboard PNG to the
 * cache and returns it through the picker's result. drawAndNext draws one frame offscreen so that
 * the visible drawer view writes its mask, then presses Next and reads the static
 * QuickBlurActivity.resultBitmap. The tests check where the result stays sharp for the default
 * circle and for the band tool, how the band turns under a finger, and that Next without a photo
 * only shows a toast.
 */
package vn.selviro.blur.background.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.adjust.AdjustActivity;

@RunWith(RobolectricTestRunner.class)
public class QuickBlurActivityTest {

    // Picks a black and white checkerboard (2 px cells) through the system picker's result.
    private QuickBlurActivity pickPhoto() throws Exception {
        QuickBlurActivity activity = Robolectric.buildActivity(QuickBlurActivity.class).setup().get();
        Bitmap board = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Cells follow the parity of x/2 + y/2: (0,0) is black, (2,0) white and (2,2)
                // black again. Any averaging blur turns them grey.
                board.setPixel(x, y, ((x / 2 + y / 2) % 2 == 0) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            board.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btn_pick).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Draws one frame, in which the visible drawer view writes its mask, then presses Next.
    private Bitmap drawAndNext(QuickBlurActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The canvas bitmap is thrown away; only the side effect of drawing matters. createBitmap
        // throws on zero size, so this relies on setup() having laid the window out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is read from a static field, which is why nextWithoutPhotoOpensNothing clears
        // it first.
        return QuickBlurActivity.resultBitmap;
    }

    // A sharp pixel of the board is pure black or white; a blurred one is grey.
    private static boolean sharp(Bitmap bitmap, int x, int y) {
        // The board is grey-scale, so the red channel is enough. The margins of 20 and 235 allow
        // for rounding.
        int red = Color.red(bitmap.getPixel(x, y));
        return red < 20 || red > 235;
    }

    @Test
    public void pickedPhotoIsSharpInsideCircleAndOpensAdjust() throws Exception {
        QuickBlurActivity activity = pickPhoto();
        Bitmap result = drawAndNext(activity);

        int w = result.getWidth(), h = result.getHeight();
        // The centre lies inside the default circle. The corner (4,4) and the left edge (4, h/2)
        // lie outside it.
        assertTrue(sharp(result, w / 2, h / 2));
        assertTrue(!sharp(result, 4, 4));
        assertTrue(!sharp(result, 4, h / 2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdjustActivity.class.getName(), next.getComponent().getClassName());
        // The "from" extra tells AdjustActivity which screen sent the photo.
        assertEquals("quick", next.getStringExtra("from"));
    }

    @Test
    public void bandToolKeepsTheWholeBandSharp() throws Exception {
        QuickBlurActivity activity = pickPhoto();
        activity.findViewById(R.id.btn_band).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap result = drawAndNext(activity);

        int h = result.getHeight();
        // The band runs across the photo through the centre, so its left end is sharp too.
        assertTrue(sharp(result, 4, h / 2));
        // The top-left corner is off the band, so it is still blurred.
        assertTrue(!sharp(result, 4, 4));
    }

    // A touch in view coordinates, on a view that sits 100 px below the top of the screen.
    private static MotionEvent touch(int action, float x, float y) {
        // The event is created 100 px lower and then shifted back with offsetLocation. getY
        // therefore gives the view coordinate y, while the raw coordinate keeps y + 100.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y + 100, 0);
        event.offsetLocation(0, -100);
        return event;
    }

    @Test
    public void bandTurnsWithTheFingerAroundItsCentre() throws Exception {
        QuickBlurActivity activity = pickPhoto();
        activity.findViewById(R.id.btn_band).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DrawerRectView band = activity.findViewById(R.id.drawer_rect);
        // The band's centre in view coordinates; both touches are placed relative to it.
        float x = band.centerX, y = band.centerY;
        band.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x + 60, y));
        // The finger starts 60 px right of the centre and moves to 60 px above it. Screen y grows
        // downward, so this is a quarter turn, expected as 90 degrees within 1 degree.
        band.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y - 60));
        assertEquals(90, band.angle, 1);
    }

    @Test
    public void nextWithoutPhotoOpensNothing() {
        // Cleared first so that a bitmap left by an earlier test cannot hide a missing null check.
        QuickBlurActivity.resultBitmap = null;
        QuickBlurActivity activity = Robolectric.buildActivity(QuickBlurActivity.class).setup().get();
        activity.findViewById(R.id.btn_next).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(QuickBlurActivity.resultBitmap);
        // With no photo picked, the only feedback is the picUpImg toast.
        assertEquals(activity.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
    }
}
