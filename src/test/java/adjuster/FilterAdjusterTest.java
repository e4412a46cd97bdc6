/*
 * Runs each filter through FilterAdjuster at a given slider progress, applies it with a
 * FilterPipeline to a uniform 2x2 orange bitmap, and compares the resulting pixel with the input.
 * For brightness, contrast, saturation and warmth, progress 25 must return the pixel unchanged
 * while 0 and 50 move a chosen measure below and above its neutral value; hue must be unchanged at
 * 0.
 */
package adjuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.IntUnaryOperator;
import java.util.function.Supplier;

import imagefilter.BrightnessFilter;
import imagefilter.ContrastFilter;
import imagefilter.FilterPipeline;
import imagefilter.HueFilter;
import imagefilter.ImageFilter;
import imagefilter.SaturationFilter;
import imagefilter.WarmthFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterAdjusterTest {
    /**
     * Red 200 over blue 60 gives redOverBlue 140, and green 120 sits mid-range, so both measures
     * can move either way.
     */
    private static final int ORANGE = Color.rgb(200, 120, 60);

    private static int adjust(ImageFilter filter, int progress) {
        new FilterAdjuster(filter).adjust(progress);
        FilterPipeline pipeline = new FilterPipeline(RuntimeEnvironment.getApplication());
        pipeline.setFilter(filter);
        pipeline.refresh();
        Bitmap photo = Bitmap.createBitmap(new int[]{ORANGE, ORANGE, ORANGE, ORANGE}, 2, 2, Bitmap.Config.ARGB_8888);
        return pipeline.getFilteredBitmap(photo).getPixel(1, 1);
    }

    private static int redOverBlue(int color) {
        return Color.red(color) - Color.blue(color);
    }

    /**
     * The supplier gives a new filter for each progress, so one adjustment never carries into the
     * next.
     */
    private static void check(Supplier<ImageFilter> filter, IntUnaryOperator measure) {
        assertEquals(ORANGE, adjust(filter.get(), 25));
        int neutral = measure.applyAsInt(ORANGE);
        assertTrue(measure.applyAsInt(adjust(filter.get(), 0)) < neutral);
        assertTrue(measure.applyAsInt(adjust(filter.get(), 50)) > neutral);
    }

    @Test
    public void slidersLeaveThePhotoAt25AndMoveItEachWayOnEitherSide() {
        check(BrightnessFilter::new, Color::green);
        check(ContrastFilter::new, FilterAdjusterTest::redOverBlue);
        check(SaturationFilter::new, FilterAdjusterTest::redOverBlue);
        check(WarmthFilter::new, FilterAdjusterTest::redOverBlue);
    }

    @Test
    public void hueLeavesThePhotoAt0AndTurnsOrangeToGreenAt120() {
        assertEquals(ORANGE, adjust(new HueFilter(), 0));
        int turned = adjust(new HueFilter(), 120);
        // At 120 the red-dominant orange must come out with more green than red.
        assertTrue(Color.green(turned) > Color.red(turned));
    }
}
