// Stand-in for the GPU filter library's base filter, which renders with OpenGL (the host here lacks it).
// Filters here compute on the CPU from the photo's ARGB pixels; by default they leave it as it is.
package imagefilter;

import android.graphics.Color;

public class ImageFilter {

    // The pixels are row after row, width by height. By default each pixel goes through pixel().
    int[] filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixel(pixels[i]);
        }
        return pixels;
    }

    int pixel(int color) {
        return color;
    }

    static int clamp(float channel) {
        return Math.max(0, Math.min(255, Math.round(channel)));
    }

    // Averages each pixel over a box of (2 * rx + 1) by (2 * ry + 1) pixels, edges repeated.
    static int[] boxBlur(int[] pixels, int width, int height, int rx, int ry) {
        int[] rows = new int[pixels.length];
        int[] result = new int[pixels.length];
        blurLines(pixels, rows, height, width, width, 1, rx);
        blurLines(rows, result, width, 1, height, width, ry);
        return result;
    }

    // One pass along lines of n pixels, step apart, with a running sum over the window.
    private static void blurLines(int[] in, int[] out, int lines, int lineStride, int n, int step, int r) {
        int size = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            int a = 0, red = 0, green = 0, blue = 0;
            // The window before the first pixel: -r - 1 .. r - 1
            for (int k = -r - 1; k < r; k++) {
                int c = in[base + Math.max(0, Math.min(n - 1, k)) * step];
                a += Color.alpha(c);
                red += Color.red(c);
                green += Color.green(c);
                blue += Color.blue(c);
            }
            for (int i = 0; i < n; i++) {
                int add = in[base + Math.min(n - 1, i + r) * step];
                int sub = in[base + Math.max(0, i - r - 1) * step];
                a += Color.alpha(add) - Color.alpha(sub);
                red += Color.red(add) - Color.red(sub);
                green += Color.green(add) - Color.green(sub);
                blue += Color.blue(add) - Color.blue(sub);
                out[base + i * step] = Color.argb(a / size, red / size, green / size, blue / size);
            }
        }
    }
}
