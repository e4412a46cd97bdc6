/*
 * Asks the media scanner to scan one file path and disconnects once that path's scan reports
 * completion.
 */
package app.blur;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    MediaScannerConnection connection;
    String path;

    public ScanListener(String path) {
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {
        // setConnection must run before the scanner connects, or connection is still null here.
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(this.path)) {
            connection.disconnect();
        }
    }

    public void setConnection(MediaScannerConnection connection) {
       this.connection = connection;
    }
}
