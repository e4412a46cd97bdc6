package utils;

import android.content.Context;

import app.blur.BitmapEffects;

public class DensityUtils {

    // Same conversion as BitmapEffects.dpToPx, which already does the work.
    public static int dpToPx(Context context, int dp) {
        return BitmapEffects.dpToPx(context, dp);
    }
}
