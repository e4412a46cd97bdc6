// Stand-in for the GPU filter library's hue filter, which renders with OpenGL (the host here lacks it).
// On the CPU it turns each colour round the hue circle by the hue in whole turns (0..1), with the
// luminance-keeping hue rotation matrix; 0 leaves the photo as it is.
package imagefilter;

import android.graphics.Color;

public class HueFilter extends ImageFilter {
    private final float[] m = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    public void setHue(float hue) {
        float cos = (float) Math.cos(hue * 2 * Math.PI);
        float sin = (float) Math.sin(hue * 2 * Math.PI);
        m[0] = 0.213f + cos * 0.787f - sin * 0.213f;
        m[1] = 0.715f - cos * 0.715f - sin * 0.715f;
        m[2] = 0.072f - cos * 0.072f + sin * 0.928f;
        m[3] = 0.213f - cos * 0.213f + sin * 0.143f;
        m[4] = 0.715f + cos * 0.285f + sin * 0.140f;
        m[5] = 0.072f - cos * 0.072f - sin * 0.283f;
        m[6] = 0.213f - cos * 0.213f - sin * 0.787f;
        m[7] = 0.715f - cos * 0.715f + sin * 0.715f;
        m[8] = 0.072f + cos * 0.928f + sin * 0.072f;
    }

    @Override
    int pixel(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        return Color.argb(Color.alpha(color), clamp(m[0] * r + m[1] * g + m[2] * b),
                clamp(m[3] * r + m[4] * g + m[5] * b), clamp(m[6] * r + m[7] * g + m[8] * b));
    }
}
