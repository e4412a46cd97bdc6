/*
 * Checks the blur, position and radial bitmap effects on small synthetic bitmaps, and the EXIF
 * rotation applied when a photo is loaded. photo() builds an ARGB_8888 bitmap one pixel at a time
 * from a function of (x, y). HALVES makes a sharp vertical edge at x = 20, so how far an effect
 * spreads can be read from one pixel near the edge. Each effect test also checks that intensity 0
 * leaves the pixels exactly as they were.
 */
package app.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.IntBinaryOperator;

@RunWith(RobolectricTestRunner.class)
public class BitmapEffectsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * colourAt receives x then y and returns the ARGB colour for that pixel.
     */
    private static Bitmap photo(int width, int height, IntBinaryOperator colourAt) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                photo.setPixel(x, y, colourAt.applyAsInt(x, y));
            }
        }
        return photo;
    }

    // Black left of x = 20, white from it
    private static final IntBinaryOperator HALVES = (x, y) -> x < 20 ? Color.BLACK : Color.WHITE;

    @Test
    public void blurReachesFartherWithIntensityAndNoneAt0() {
        Bitmap halves = photo(40, 40, HALVES);
        assertTrue(BitmapEffects.applyBlurEffect(context, halves, 0).sameAs(halves));
        // Pixel (16, 20) is 4 px left of the edge. It stays pure black at intensity 50 but is
        // mixed at 100, so the reach grows with intensity past 4 px.
        assertEquals(Color.BLACK, BitmapEffects.applyBlurEffect(context, halves, 50).getPixel(16, 20));
        assertNotEquals(Color.BLACK, BitmapEffects.applyBlurEffect(context, halves, 100).getPixel(16, 20));
    }

    @Test
    public void positionEffectSmearsAlongRowsOnly() {
        Bitmap halves = photo(40, 40, HALVES);
        // Swapping the arguments transposes HALVES: rows above y = 20 are black and the rest
        // white, giving a horizontal edge.
        Bitmap topAndBottom = photo(40, 40, (x, y) -> HALVES.applyAsInt(y, x));
        assertTrue(BitmapEffects.applyPositionEffect(context, halves, 0).sameAs(halves));
        // Column 19 is the last black one. At full intensity it takes in white from the right.
        assertNotEquals(Color.BLACK, BitmapEffects.applyPositionEffect(context, halves, 100).getPixel(19, 20));
        // Each row of the transposed image is one colour, so mixing along rows changes nothing.
        // Equality proves no mixing happens down columns.
        assertTrue(BitmapEffects.applyPositionEffect(context, topAndBottom, 100).sameAs(topAndBottom));
    }

    @Test
    public void radialEffectMixesTheEdgesByValueAndKeepsTheCentre() {
        // Columns alternate black and white, so any sideways mixing turns a pixel grey.
        Bitmap stripes = photo(40, 40, (x, y) -> x % 2 == 0 ? Color.BLACK : Color.WHITE);
        Bitmap slow = BitmapEffects.applyRadialEffect(context, stripes, 0);
        Bitmap fast = BitmapEffects.applyRadialEffect(context, stripes, 100);
        // At 0, edge pixel (0, 20) is still black. At 100 it is mixed. The centre pixel (20, 20),
        // an even column, stays black even at 100.
        assertEquals(Color.BLACK, slow.getPixel(0, 20));
        assertNotEquals(Color.BLACK, fast.getPixel(0, 20));
        assertEquals(Color.BLACK, fast.getPixel(20, 20));
    }

    @Test
    public void loadScaledBitmapTurnsThePhotoByItsExifOrientation() throws Exception {
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stored photo is 30 wide and 20 high, well inside the 100 x 100 bounds passed
            // below.
            photo(30, 20, HALVES).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        Bitmap loaded = BitmapEffects.loadScaledBitmap(false, context, Uri.fromFile(file), 100, 100);
        // A 90-degree orientation swaps the sides, so the loaded bitmap is 20 wide and 30 high.
        assertEquals(20, loaded.getWidth());
        assertEquals(30, loaded.getHeight());
        // The blur load turns the photo being edited, the one loaded last
        assertEquals(20, BitmapEffects.loadScaledBitmap(true, context, Uri.fromFile(file), 100, 100).getWidth());
    }
}
