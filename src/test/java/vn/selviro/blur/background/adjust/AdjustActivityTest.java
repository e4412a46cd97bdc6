/*
 * Robolectric tests for AdjustActivity's brightness and contrast edits, cancel buttons, save and
 * missing-photo path. The photo is passed in through the static QuickBlurActivity.resultBitmap
 * together with the extra from=quick. AsyncTasks run inline, and every interaction is followed by
 * idling the main looper, so the shown bitmap is final when checked. Expected images come from
 * running ContrastFilter through FilterPipeline directly, separate from the activity.
 */
package vn.selviro.blur.background.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import adjuster.FilterAdjuster;
import imagefilter.ContrastFilter;
import imagefilter.FilterPipeline;
import vn.selviro.blur.background.R;
import vn.selviro.blur.background.done.DoneActivity;
import vn.selviro.blur.background.quick.QuickBlurActivity;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    @Before
    public void runTasksAtOnce() {
        // Runs AsyncTask work on the calling thread, so its results are queued on the main looper
        // that idle() then drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void clearPhoto() {
        // The static field outlives the test. Clearing it keeps one test's photo out of the next.
        QuickBlurActivity.resultBitmap = null;
    }

    private static AdjustActivity start(Bitmap photo) {
        // Set before the activity is built so that setup finds it. Passing null exercises the
        // no-photo path.
        QuickBlurActivity.resultBitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustActivity.class).putExtra("from", "quick");
        return Robolectric.buildActivity(AdjustActivity.class, intent).setup().get();
    }

    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 60));
        return photo;
    }

    private static Bitmap shown(android.app.Activity activity) {
        // Assumes the image view holds a BitmapDrawable. Any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void slide(AdjustActivity activity, int id, int progress) {
        SeekBar seek = activity.findViewById(id);
        seek.setProgress(progress);
        // setProgress alone only moves the bar. Calling onStopTrackingTouch applies the value, as
        // a finger release would.
        activity.onStopTrackingTouch(seek);
        idle();
    }

    private static Bitmap contrast40(Bitmap photo) {
        ContrastFilter contrast = new ContrastFilter();
        // Contrast at 40, built separately so the expected image doesn't depend on the activity's
        // own pipeline.
        new FilterAdjuster(contrast).adjust(40);
        FilterPipeline pipeline = new FilterPipeline(RuntimeEnvironment.getApplication());
        pipeline.setFilter(contrast);
        return pipeline.getFilteredBitmap(photo);
    }

    @Test
    public void cancelTakesBackItsAdjustmentAndKeepsTheOthers() {
        AdjustActivity activity = start(photo());
        Bitmap original = shown(activity);
        slide(activity, R.id.seek_bright, 50);
        assertFalse(shown(activity).sameAs(original));
        activity.findViewById(R.id.btn_contrast).performClick();
        slide(activity, R.id.seek_contrast, 40);

        // btn_cancel1 belongs to brightness. It resets seek_bright to 25 and leaves the photo
        // equal to the original with only contrast 40, so just the brightness edit is removed.
        activity.findViewById(R.id.btn_cancel1).performClick();
        idle();

        assertEquals(25, ((SeekBar) activity.findViewById(R.id.seek_bright)).getProgress());
        assertTrue(shown(activity).sameAs(contrast40(original)));
    }

    @Test
    public void cancelOfAnUnappliedAdjustmentKeepsTheEdits() {
        AdjustActivity activity = start(photo());
        slide(activity, R.id.seek_bright, 50);
        Bitmap bright = shown(activity);
        activity.findViewById(R.id.btn_contrast).performClick();
        // Cancel is pressed right after opening the contrast tab, with nothing applied there. The
        // later contrast must land on the brightened photo.
        activity.findViewById(R.id.btn_cancel2).performClick();
        idle();
        slide(activity, R.id.seek_contrast, 40);
        assertTrue(shown(activity).sameAs(contrast40(bright)));
    }

    @Test
    public void backOnATabItsAdjustmentIsNotAppliedTwice() {
        AdjustActivity activity = start(photo());
        slide(activity, R.id.seek_bright, 50);
        Bitmap once = shown(activity);
        activity.findViewById(R.id.btn_contrast).performClick();
        activity.findViewById(R.id.btn_brightness).performClick();
        // Sliding brightness back to 50 must match the single application. The value is applied
        // once, not stacked on the earlier 50.
        slide(activity, R.id.seek_bright, 50);
        assertTrue(shown(activity).sameAs(once));
    }

    @Test
    public void saveWritesAJpegAndOpensDoneShowingIt() {
        AdjustActivity activity = start(photo());
        shadowOf(activity).clickMenuItem(R.id.save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save and the start of DoneActivity, queued after the dialog's positive button,
        // run.
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("imageSaveLocation");
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Blur Photo/";
        assertTrue(path, path.startsWith(folder) && path.endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding fills outMimeType from the file content, so the JPEG check doesn't rest on the
        // extension alone.
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);

        DoneActivity done = Robolectric.buildActivity(DoneActivity.class, next).setup().get();
        // DoneActivity, built from the same intent, shows a bitmap as wide as the one edited.
        assertEquals(shown(activity).getWidth(), shown(done).getWidth());
    }

    @Test
    public void withoutAPhotoItSaysSoAndCloses() {
        AdjustActivity activity = start(null);
        // Without a photo the activity shows the picUpImg text as a toast and finishes during
        // setup.
        assertEquals(activity.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
