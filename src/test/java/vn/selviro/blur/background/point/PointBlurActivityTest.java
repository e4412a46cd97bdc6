/*
 * Checks the point-blur screen. openWithPhoto starts it with blur type 3 and answers the
 * GET_CONTENT picker that it launches on its own with a striped PNG. stroke then sends a down,
 * move and up gesture in photo coordinates. The painted area is compared with
 * BitmapEffects.zoomBlur output, rows far from the stroke must stay unchanged, and undo must
 * restore the copy. The second test follows Next into AdjustActivity. Both tests read the edited
 * photo through the static PointBlurActivity.touchImageView.
 */
package vn.selviro.blur.background.point;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.blur.BitmapEffects;
import vn.selviro.blur.background.R;
import vn.selviro.blur.background.adjust.AdjustActivity;

@RunWith(RobolectricTestRunner.class)
public class PointBlurActivityTest {

    /** Opens the screen with blur type 3 (zoom) and picks a 200 px photo of 4 px stripes. */
    private PointBlurActivity openWithPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Columns alternate black and white every 4 px: x 0–3 is black and x 4–7 is white.
                // Any blur that mixes neighbours therefore changes these pixels visibly.
                photo.setPixel(x, y, (x / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        PointBlurActivity activity = Robolectric.buildActivity(PointBlurActivity.class,
                new Intent().putExtra("blur_type", 3)).setup().get();
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded photo has exactly these stripes.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file Uri is handed back as the picker's result. The idle() that follows runs the
        // work the screen posts to load it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger stroke along photo row y from x0 to x1, sent to the view in its own coordinates. */
    private void stroke(TouchImageView view, float x0, float x1, float y) {
        float[] p = {x0, y, x1, y};
        // mapPoints turns photo pixels into view coordinates through the image matrix, so the
        // touches land on photo (x0, y) and (x1, y) whatever the scale or offset.
        view.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    /**
     * Returns a full-width block of h rows starting at row y, using the width as the stride.
     */
    private static int[] rows(Bitmap b, int y, int h) {
        int[] px = new int[b.getWidth() * h];
        b.getPixels(px, 0, b.getWidth(), 0, y, b.getWidth(), h);
        return px;
    }

    @Test
    public void paintingAppliesTheEffectOnlyUnderTheFingerAndUndoRestores() throws Exception {
        PointBlurActivity activity = openWithPhoto();
        TouchImageView view = PointBlurActivity.touchImageView;
        Bitmap before = view.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // This is the expected result of painting with type 3: a zoom blur centred on the middle
        // (100, 100) of the 200 px photo, with 0.1f as passed here.
        Bitmap zoom = BitmapEffects.zoomBlur(before, 100f, 100f, 0.1f);

        stroke(view, 30, 70, 30);
        // Under the stroke the photo now holds the zoom effect's pixels; far from it, nothing changed.
        int[] painted = new int[30 * 10];
        int[] expected = new int[30 * 10];
        // Reads a 30 × 10 block covering x 35–64 and y 25–34. It lies inside the stroke from x 30
        // to 70 along y 30 and stays clear of the stroke's ends.
        view.bitmap.getPixels(painted, 0, 30, 35, 25, 30, 10);
        zoom.getPixels(expected, 0, 30, 35, 25, 30, 10);
        assertArrayEquals(expected, painted);
        before.getPixels(expected, 0, 30, 35, 25, 30, 10);
        // Makes sure the effect really differs from the photo there; otherwise the match above
        // would prove nothing.
        assertFalse(Arrays.equals(expected, painted));
        // Rows 80–199 (120 rows) lie far below the stroke and must be identical to the copy taken
        // before painting.
        assertArrayEquals(rows(before, 80, 120), rows(view.bitmap, 80, 120));

        activity.findViewById(R.id.btnUndo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // sameAs compares size, config and every pixel.
        assertTrue(before.sameAs(view.bitmap));
    }

    @Test
    public void nextOpensAdjustWithTheEditedPhoto() throws Exception {
        PointBlurActivity activity = openWithPhoto();
        stroke(PointBlurActivity.touchImageView, 30, 70, 30);
        activity.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdjustActivity.class.getName(), next.getComponent().getClassName());

        // AdjustActivity is started from the very intent Next produced. If it is not finishing, it
        // accepted what it was given.
        AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class, next).setup().get();
        assertFalse(adjust.isFinishing());
        Bitmap shown = ((BitmapDrawable) ((ImageView) adjust.findViewById(R.id.image)).getDrawable()).getBitmap();
        Bitmap edited = PointBlurActivity.touchImageView.bitmap;
        // The photo shown has been scaled to its view's size, so the edited bitmap is scaled with
        // the same call before comparing.
        assertTrue(BitmapEffects.scaleToFit(edited, shown.getWidth(), shown.getHeight()).sameAs(shown));
    }
}
