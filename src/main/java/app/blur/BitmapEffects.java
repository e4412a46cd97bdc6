/*
 * Produces processed copies of bitmaps: a RenderScript Gaussian blur, filter-pipeline effects
 * whose strength comes from a 0-100 value mapped by EffectDispatcher, a zoom blur built from faded
 * scaled overlays, and a Uri loader that decodes at reduced size and then scales and rotates.
 * Every filter effect follows one order: set the filter on a FilterPipeline, let the dispatcher
 * set its parameter, refresh, then read the filtered bitmap. The loader applies scale and rotation
 * through one Matrix.
 */
package app.blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.FileDescriptor;
import java.io.IOException;

import imagefilter.BlurFilter;
import imagefilter.DistanceFilter;
import imagefilter.FilterPipeline;
import imagefilter.SpeedFilter;

public class BitmapEffects {
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        // ScriptIntrinsicBlur with an Element.U8_4 element needs four 8-bit channels per pixel, so
        // the input is first copied into a mutable ARGB_8888 bitmap whatever config it had.
        Bitmap bitmap = smallBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap outBitmap = Bitmap.createBitmap(bitmap);
        RenderScript renderScript = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outBitmap);

        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; a value outside that range makes
        // setRadius throw.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blurred pixels stay in the output Allocation until copied back, so this copy has to
        // come before the Allocations, script and RenderScript context are destroyed.
        tmpOut.copyTo(outBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return outBitmap;
    }

    public static Bitmap applyBlurEffect(Context context, Bitmap input, int intensity) {
        FilterPipeline pipeline = new FilterPipeline(context);
        BlurFilter blurEffect = new BlurFilter();

        pipeline.setFilter(blurEffect);

        // The dispatcher picks an adjuster by the filter's type and, when one matches, maps the
        // intensity from 0-100 onto the filter's parameter before refresh and before the bitmap is
        // read.
        EffectDispatcher dispatcher = new EffectDispatcher(blurEffect);

        dispatcher.apply(intensity);

        pipeline.refresh();

        return pipeline.getFilteredBitmap(input);
    }

    /**
     * Draws src once at full opacity, then steps more times at alpha 51, each copy enlarged around
     * the pivot, into a bitmap the size of src, so enlarged parts past the edges are clipped. For
     * scaleStep 0.02 and 5 steps the scales are 1.00, 1.02, 1.04, 1.06 and 1.08; the first overlay
     * lies exactly on the base.
     */
    private static Bitmap overlayScaledCopies(Bitmap src, float pivotX, float pivotY, float scaleStep, int steps) {
        // Create a mutable bitmap to draw on
        Bitmap effect = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(effect);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // Draw the base image first
        canvas.drawBitmap(src, matrix, paint);

        // Use low alpha for overlaying
        paint.setAlpha(255 / 5);

        for (int i = 0; i < steps; i++) {
            float scale = i * scaleStep + 1.0f; // increase zoom step by step
            matrix.setScale(scale, scale, pivotX, pivotY);
            canvas.drawBitmap(src, matrix, paint);
        }

        return effect;
    }

    public static int dpToPx(Context context, int dp) {
        // Uses the system display density rather than the context's, and the cast truncates: 10 dp
        // at density 2.75 gives 27.5, stored as 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Bitmap applyPositionEffect(Context context, Bitmap inputBitmap, int value) {
        FilterPipeline filter = new FilterPipeline(context);
        DistanceFilter effect = new DistanceFilter();
        filter.setFilter(effect);
        new EffectDispatcher(effect).apply(value);
        filter.refresh();
        return filter.getFilteredBitmap(inputBitmap);
    }

    /**
     * Decodes the image behind uri so its larger side is at most the larger target side, then
     * rotates it by the detected orientation. OutOfMemoryError and NullPointerException, such as
     * from a null descriptor or a failed decode giving a null bitmap, make it return null;
     * IOException goes to the caller.
     */
    public static Bitmap loadScaledBitmap(boolean blurInstance, Context context, Uri uri, float targetWidth, float targetHeight) throws IOException {
        // Open file descriptor for the Uri; it is closed on every way out of the try
        try (ParcelFileDescriptor parcelFileDescriptor =
                     context.getContentResolver().openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            // First decode to calculate inSampleSize on disk
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            // Calculate the inSampleSize for the larger target dimension
            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            // Only the larger target side bounds both image sides: for a 1080 x 1920 target,
            // maxDim is 1920.
            int maxDim = (int) (targetWidth <= targetHeight ? targetHeight : targetWidth);
            int sampleSize = calculateSampleSize(options.outWidth, options.outHeight, maxDim);
            scaleOptions.inSampleSize = sampleSize;

            // Decode bitmap from file descriptor with inSampleSize set
            Bitmap samplePic = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, scaleOptions);

            Matrix matrix = new Matrix();

            // Calculate final scale ratio if still larger than target
            if (samplePic.getWidth() > maxDim || samplePic.getHeight() > maxDim) {
                // Sampling divides only by whole numbers, so the result can still exceed maxDim: a
                // 4000 x 3000 photo with maxDim 1920 samples by 2 to 2000 x 1500, then
                // computeScaledOptions gives 1920 x 1440, so sx and sy are both 0.96.
                BitmapFactory.Options opts = computeScaledOptions(samplePic.getWidth(), samplePic.getHeight(), maxDim);
                float sx = (float) opts.outWidth / samplePic.getWidth();
                float sy = (float) opts.outHeight / samplePic.getHeight();
                matrix.postScale(sx, sy);
            }

            // Rotate bitmap if needed
            int rotation = 0;
            // A normal load reads the orientation through the uri and falls back to its resolved
            // file path when that gives 0; a blur instance reads it from ImageHelper's current
            // image path.
            if (!blurInstance) {
                String path = ImageHelper.getInstance().getPathFromUri(context, uri);
                rotation = ImageHelper.getInstance().getRotationFromUri(context, uri);
                if (rotation == 0) {
                    rotation = RotationUtils.getRotation(path);
                }
            } else {
                rotation = RotationUtils.getRotation(ImageHelper.getInstance().getCurrentImagePath());
            }
            if (rotation != 0) {
                // Posted after the scale, so the rotation turns the already scaled image;
                // createBitmap below applies both with filtering.
                matrix.postRotate(rotation);
            }

            // Create final bitmap applying the matrix transformations
            return Bitmap.createBitmap(samplePic, 0, 0,
                    samplePic.getWidth(), samplePic.getHeight(), matrix, true);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            return null;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return null;
        }
    }

    private static BitmapFactory.Options computeScaledOptions(int width, int height, int maxDimension) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The condition holds whenever width is at least height, so landscape or square images
        // scale by width and portrait ones by height; adding 0.5 rounds to nearest.
        float scale = (width > height || height <= width) ?
                (float) maxDimension / width :
                (float) maxDimension / height;
        options.outWidth = (int) (width * scale + 0.5f);
        options.outHeight = (int) (height * scale + 0.5f);
        return options;
    }

    /**
     * Returns the largest whole n with n * maxDimension not above the larger side, but at least 1.
     * For 4000 x 3000 and 1000, 5 * 1000 first exceeds 4000, so the loop steps back to 4; an image
     * smaller than maxDimension stops at n = 1 and ends with 1.
     */
    private static int calculateSampleSize(int width, int height, int maxDimension) {
        int max = Math.max(width, height);
        int sampleSize;
        for (sampleSize = 1; sampleSize < Integer.MAX_VALUE; sampleSize++) {
            if (sampleSize * maxDimension > max) {
                sampleSize--;
                break;
            }
        }
        if (sampleSize > 0) {
            return sampleSize;
        }
        return 1;
    }



    public static Bitmap applyRadialEffect(Context context, Bitmap inputBitmap, int value) {
        FilterPipeline filter = new FilterPipeline(context);
        SpeedFilter effect = new SpeedFilter();
        filter.setFilter(effect);
        new EffectDispatcher(effect).apply(value);
        filter.refresh();
        return filter.getFilteredBitmap(inputBitmap);
    }

    /**
     * Resizes bitmap to the largest size that keeps its width-to-height ratio and fits the target
     * box, enlarging small images too; null gives null. Branches differ only in which side they
     * fit first, falling back to the other side when that fit overflows.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int targetWidth, int targetHeight) {

        if (bitmap == null) {
            return null;
        }

        float targetWidthF = targetWidth;
        float targetHeightF = targetHeight;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float ratio = width / height;
        float ratioInv = height / width;
        float scaled;
        // Example: 400 x 300 into 1080 x 1920 fits both sides with ratio 1.33, above 0.75, so
        // width is fitted first: height becomes 0.75 * 1080 = 810, which fits, giving 1080 x 810.
        if (!(width > targetWidthF)) {
            if (height > targetHeightF) {
                scaled = ratio * targetHeightF;
                if (!(scaled > targetWidthF)) {
                    targetWidthF = scaled;
                } else {
                    targetHeightF = targetWidthF * ratioInv;
                }
            } else if (ratio > 0.75f) {
                scaled = ratioInv * targetWidthF;
                if (scaled > targetHeightF) {
                    targetWidthF = targetHeightF * ratio;
                } else {
                    targetHeightF = scaled;
                }
            } else if (!(ratioInv > 1.5f)) {
                scaled = ratioInv * targetWidthF;
                if (scaled > targetHeightF) {
                    targetWidthF = targetHeightF * ratio;
                } else {
                    targetHeightF = scaled;
                }
            } else {
                scaled = ratio * targetHeightF;
                if (!(scaled > targetWidthF)) {
                    targetWidthF = scaled;
                } else {
                    targetHeightF = targetWidthF * ratioInv;
                }
            }
        } else {
            scaled = ratioInv * targetWidthF;
            if (!(scaled > targetHeightF)) {
                targetHeightF = scaled;
            } else {
                targetWidthF = targetHeightF * ratio;
            }
        }
        // Sizes are truncated to whole pixels, and filtering is off, so pixels are sampled without
        // smoothing.
        return Bitmap.createScaledBitmap(bitmap, (int) targetWidthF, (int) targetHeightF, false);
    }

    public static Bitmap zoomBlur(Bitmap src, float pivotX, float pivotY, float factor) {
        // Five faded overlays are drawn, with factor as the growth in scale from one overlay to
        // the next.
        int steps = 5;
        return overlayScaledCopies(src, pivotX, pivotY, factor, steps);
    }

}
