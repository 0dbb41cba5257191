/*
 * Sets the messageHandler field of a FCMNotificationService directly to the given gateway, without
 * going through its onCreate injection.
 */
package com.ixvevel.etimes.feature.notification;

import gateway.GrowthRxGateway;

public final class FCMNotificationInjector {
    public static void injectMessageHandler(FCMNotificationService service, GrowthRxGateway messageHandler) {
        service.messageHandler = messageHandler;
    }
}
