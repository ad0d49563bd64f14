/*
 * Shows the communication-error toast when a connectivity broadcast arrives and no active network
 * is connected. The sticky broadcast delivered at registration is skipped, so registering does not
 * toast for the state at that moment. A missing ConnectivityManager counts as no network.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.olatv.mobile.R;

import app.ui.helpers.ToastUtils;

/** Registered by MainActivity. */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            ToastUtils.show(context, context.getString(R.string.communication_error));
        }
    }
}
