/*
 * Turns a system connectivity broadcast into an app-local broadcast that carries one boolean:
 * whether an active network is connected.
 */
package in.slike.player.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SlikeNetworkChangeReceiver extends BroadcastReceiver {
    public static final String NETWORK_AVAILABLE_ACTION = "in.slike.player.network.NetworkAvailable";
    public static final String IS_NETWORK_AVAILABLE = "isNetworkAvailable";

    /**
     * Gives false for a null context, no active network, a network that is not connected, or any
     * exception.
     */
    private boolean isConnectedToInternet(Context context) {
        boolean result = false;
        try {
            if (context == null) {
                return false;
            }

            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                result = true;
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sent through LocalBroadcastManager, so only in-process receivers registered for
        // NETWORK_AVAILABLE_ACTION get the flag under IS_NETWORK_AVAILABLE.
        Intent i = new Intent(NETWORK_AVAILABLE_ACTION);
        i.putExtra(IS_NETWORK_AVAILABLE, isConnectedToInternet(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }
}
