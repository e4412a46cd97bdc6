package app.blur;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {
    private static final ImageHelper instance = new ImageHelper();
    // The photo being edited: the last one whose path was looked up on loading it
    private String currentImagePath;

    public static ImageHelper getInstance() {
        return instance;
    }

    // The file path of a file Uri, or the one the media store holds for a content Uri; null when none.
    public String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        currentImagePath = path;
        return path;
    }

    // The EXIF orientation in degrees of the photo the Uri opens; 0 when it has none or can't be read.
    public int getRotationFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return RotationUtils.toDegrees(new ExifInterface(in));
        } catch (IOException e) {
            return 0;
        }
    }

    public String getCurrentImagePath() {
        return currentImagePath;
    }
}
