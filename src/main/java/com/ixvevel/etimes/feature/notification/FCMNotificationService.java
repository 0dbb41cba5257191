/*
 * Handles incoming FCM data messages and token refreshes. onCreate injects the messageHandler
 * gateway from the application component before calling super, so the field is set before any
 * message or token callback reads it. Messages carrying the af-uinstall-tracking key are dropped,
 * and only those whose source data value is seldeLix are passed to the gateway. A new token goes
 * both to the gateway and to AppsFlyer as the uninstall token.
 */
package com.ixvevel.etimes.feature.notification;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvevel.etimes.common.application.ETimesApplication;

import javax.inject.Inject;

import gateway.GrowthRxGateway;

/**
 * Receives FCM messages and token refreshes and routes them to the SeldeLix gateway and AppsFlyer.
 */
public class FCMNotificationService extends FirebaseMessagingService {

    @Inject
    GrowthRxGateway messageHandler;

    @Override
    public void onCreate() {

        ETimesApplication.getInstance().getComponent().injectFcmService(this);
        super.onCreate();
    }

    private void forwardMessage(RemoteMessage message) {
        messageHandler.handleRemoteMessage(message);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FCM:Notification", "onMessageReceived, remoteMessage : " + remoteMessage);
        // Any message with this key returns early, even one whose source is seldeLix.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            return;
        }
        // Only a source of exactly "seldeLix" is forwarded. A null, empty or any other source is
        // ignored.
        String source = remoteMessage.getData().get("source");
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("seldeLix")) {
                forwardMessage(remoteMessage);
                return;
            }

        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM:Notification", "onNewToken :" + token);
        messageHandler.onTokenRefresh(token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }


}
