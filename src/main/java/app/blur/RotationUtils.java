package app.blur;

import android.media.ExifInterface;

import java.io.IOException;

public class RotationUtils {

    // The EXIF orientation of the photo at path in degrees; 0 when it has none or can't be read.
    public static int getRotation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            return toDegrees(new ExifInterface(path));
        } catch (IOException e) {
            return 0;
        }
    }

    static int toDegrees(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
