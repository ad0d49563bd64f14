/*
 * Reports whether a connected mobile network exists by OR-ing per-network flag bits over all
 * networks, and also builds query strings. A Wi-Fi connection alone makes isNetworkAvailable
 * return false.
 */
package app.ui.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class NetworkStateUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Before Lollipop the loop is skipped and the flags stay 0, so the result is false.
        int networkTypeFlag = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();

            for (Network network : networks) {
                networkTypeFlag |= getConnectedFlags(connectivityManager, network);
            }
        }

        // One connected mobile network among several is enough to make this true.
        return (networkTypeFlag & 0x1) != 0;
    }

    private static int getConnectedFlags(ConnectivityManager connectivityManager, Network network) {
        return getConnectedFlags(connectivityManager.getNetworkInfo(network));
    }

    // Only a connected mobile network sets the flag.
    private static int getConnectedFlags(NetworkInfo networkInfo) {
        int networkTypeFlag = 0;
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkInfo.isConnected();
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
            networkTypeFlag |= 0x1;
        }
        return networkTypeFlag;
    }

    /**
     * Appends "&key=value" without URL encoding; for example, "a?x=1" with y and 2 becomes
     * "a?x=1&y=2". The URL must already contain a "?".
     */
    public static void appendQueryParam(StringBuilder url, String key, String value) {
        url.append("&");
        url.append(key);
        url.append("=");
        url.append(value);
    }
}
