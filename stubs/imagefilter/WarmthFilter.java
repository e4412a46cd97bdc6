// Stand-in for a white balance (warmth) filter of the GPU filter library, which renders with OpenGL (the host
// here lacks it). On the CPU a warmth above 0 (up to 1) adds red and takes away blue, below 0 the other way
// round; 0 leaves the photo as it is.
package imagefilter;

import android.graphics.Color;

public class WarmthFilter extends ImageFilter {
    private static final float SHIFT = 40f;
    private float warmth;

    public void setWarmth(float warmth) {
        this.warmth = warmth;
    }

    @Override
    int pixel(int color) {
        return Color.argb(Color.alpha(color), clamp(Color.red(color) + warmth * SHIFT), Color.green(color),
                clamp(Color.blue(color) - warmth * SHIFT));
    }
}
