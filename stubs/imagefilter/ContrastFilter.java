// Stand-in for the GPU filter library's contrast filter, which renders with OpenGL (the host here lacks it).
// On the CPU it scales each channel's distance from mid grey by the contrast; 1 leaves the photo as it is.
package imagefilter;

import android.graphics.Color;

public class ContrastFilter extends ImageFilter {
    private float contrast = 1f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    int pixel(int color) {
        return Color.argb(Color.alpha(color), channel(Color.red(color)), channel(Color.green(color)),
                channel(Color.blue(color)));
    }

    private int channel(int c) {
        return clamp((c / 255f - 0.5f) * contrast * 255 + 127.5f);
    }
}
