// Stand-in for the GPU filter library's renderer, which needs OpenGL (the host here lacks it).
// It runs the set filter on the CPU over the bitmap's pixels.
package imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

public class FilterPipeline {
    private ImageFilter filter;

    public FilterPipeline(Context context) {
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    // The GPU renderer draws again here; on the CPU the work is done in getFilteredBitmap.
    public void refresh() {
    }

    // A new mutable ARGB_8888 bitmap; the input stays as it was.
    public Bitmap getFilteredBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(filter.filter(pixels, width, height), 0, width, 0, 0, width, height);
        return result;
    }
}
