/*
 * Reports connectivity changes to a NetworkListener while the owning screen is resumed. The
 * constructor casts the context to a LifecycleOwner and observes it. ON_RESUME registers a
 * broadcast receiver and ON_PAUSE unregisters it. Each broadcast is reduced by getConnectionType
 * to 1 or 2 before being passed on.
 */
package com.list.controls.network;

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

import connectivity.NetworkListener;

public class NetworkStateManager implements LifecycleObserver {
    private Context context;
    private NetworkListener listener;

    /**
     * Reached by either registered action; the listener gets the state read again from
     * ConnectivityManager, not data taken from the intent.
     */
    protected BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int connType = getConnectionType(context);
            listener.onNetworkStateChanged(connType);
        }
    };

    public NetworkStateManager(Context context, NetworkListener listener) {
        this.context = context;
        this.listener = listener;
        // The context has to be a LifecycleOwner, or this cast throws ClassCastException.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void registerListener() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(this.connectivityReceiver, filter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void unRegisterListener() {
        context.unregisterReceiver(this.connectivityReceiver);
    }

    // 1 when a network is connected or connecting, 2 otherwise
    public static int getConnectionType(Context context) {
        if (isNetworkConnected(context)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * False when there is no active network; a network that is still connecting counts as
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
}
