// Stand-in for the GPU filter library's radial (zoom) blur filter, which renders with OpenGL (the host here
// lacks it). On the CPU each pixel averages samples on its way to the centre; at speed 100 they reach a fifth
// of the way, and the centre itself stays as it is.
package imagefilter;

import android.graphics.Color;

public class SpeedFilter extends ImageFilter {
    private static final int SAMPLES = 8;
    private float speed;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    int[] filter(int[] pixels, int width, int height) {
        int[] result = new int[pixels.length];
        float cx = width / 2f;
        float cy = height / 2f;
        float reach = speed / 500f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, red = 0, green = 0, blue = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    float t = 1 - reach * k / SAMPLES;
                    int sx = Math.max(0, Math.min(width - 1, (int) (cx + (x - cx) * t)));
                    int sy = Math.max(0, Math.min(height - 1, (int) (cy + (y - cy) * t)));
                    int c = pixels[sy * width + sx];
                    a += Color.alpha(c);
                    red += Color.red(c);
                    green += Color.green(c);
                    blue += Color.blue(c);
                }
                result[y * width + x] = Color.argb(a / SAMPLES, red / SAMPLES, green / SAMPLES, blue / SAMPLES);
            }
        }
        return result;
    }
}
