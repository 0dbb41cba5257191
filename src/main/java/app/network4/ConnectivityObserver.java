/*
 * Reports changes in network availability to a listener while the lifecycle owner is resumed. The
 * constructor subscribes to the owner's lifecycle. Resuming registers a broadcast receiver for the
 * connectivity and Wi-Fi state actions, pausing unregisters it, and each broadcast is turned into
 * a network type code.
 */
package app.network4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class ConnectivityObserver implements LifecycleObserver {

    private Context context;
    private ConnectivityListener listener;

    /**
     * context must also be a LifecycleOwner, such as an activity, or the cast throws
     * ClassCastException.
     */
    public ConnectivityObserver(Context context, ConnectivityListener listener) {
        this.context = context;
        this.listener = listener;
        ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }

    // 1 when a network is available, 2 otherwise
    public static int getNetworkType(Context context) {
        int networkType;
        if (isNetworkAvailable(context))
            networkType = 1;
        else
            networkType = 2;

        return networkType;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // With no active network this returns false; a network that is still connecting counts as
        // available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered actions can fire for one change, so the listener may get the same
            // code more than once.
            int type = getNetworkType(context);
            listener.onNetworkTypeChanged(type);
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void registerListener() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void unRegisterListener() {
        context.unregisterReceiver(receiver);
    }
}
