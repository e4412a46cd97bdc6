// Stand-in for the GPU filter library's brightness filter, which renders with OpenGL (the host here lacks it).
// On the CPU it adds the brightness (-1..1 of full scale) to each channel; 0 leaves the photo as it is.
package imagefilter;

import android.graphics.Color;

public class BrightnessFilter extends ImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    int pixel(int color) {
        float add = brightness * 255;
        return Color.argb(Color.alpha(color), clamp(Color.red(color) + add), clamp(Color.green(color) + add),
                clamp(Color.blue(color) + add));
    }
}
