package adjuster;

import imagefilter.BrightnessFilter;
import imagefilter.ContrastFilter;
import imagefilter.HueFilter;
import imagefilter.ImageFilter;
import imagefilter.SaturationFilter;
import imagefilter.WarmthFilter;

/**
 * Maps an Adjust slider onto its filter. The brightness, contrast, saturation and warmth sliders run
 * 0..50 and leave the photo as it is at 25; below 25 they move it one way, above the other. The hue
 * slider runs 0..360 degrees from its neutral 0.
 */
public class FilterAdjuster {
    private final ImageFilter filter;

    public FilterAdjuster(ImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int progress) {
        // -1 at 0, 0 at 25, 1 at 50
        float side = (progress - 25) / 25f;
        if (filter instanceof BrightnessFilter) {
            ((BrightnessFilter) filter).setBrightness(side * 0.25f);
        } else if (filter instanceof ContrastFilter) {
            ((ContrastFilter) filter).setContrast(1 + side * 0.5f);
        } else if (filter instanceof SaturationFilter) {
            ((SaturationFilter) filter).setSaturation(1 + side);
        } else if (filter instanceof WarmthFilter) {
            ((WarmthFilter) filter).setWarmth(side);
        } else if (filter instanceof HueFilter) {
            ((HueFilter) filter).setHue(progress / 360f);
        }
    }
}
