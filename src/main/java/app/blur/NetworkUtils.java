/*
 * Reports whether the device has an active, connected network, answering false for a null context,
 * a missing ConnectivityManager or no active network.
 */
package app.blur;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static boolean isOnline(Context context) {
        if(context == null) return false;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager != null ?
                connectivityManager.getActiveNetworkInfo() :
                null;
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
