// Stand-in for a saturation filter of the GPU filter library, which renders with OpenGL (the host here lacks
// it). On the CPU it scales each channel's distance from the pixel's luminance by the saturation: 0 greys
// the photo, 1 leaves it as it is, 2 doubles its colour.
package imagefilter;

import android.graphics.Color;

public class SaturationFilter extends ImageFilter {
    private float saturation = 1f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    int pixel(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        float luminance = 0.2125f * r + 0.7154f * g + 0.0721f * b;
        return Color.argb(Color.alpha(color), clamp(luminance + (r - luminance) * saturation),
                clamp(luminance + (g - luminance) * saturation), clamp(luminance + (b - luminance) * saturation));
    }
}
