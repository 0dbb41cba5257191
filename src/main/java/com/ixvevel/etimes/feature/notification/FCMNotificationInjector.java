package com.ixvevel.etimes.feature.notification;

import seldelix.SeldeLixGateway;

public final class FCMNotificationInjector {
    /**
     * Sets the package-private field directly, without going through the application component.
     */
    public static void injectMessageHandler(FCMNotificationService service, SeldeLixGateway messageHandler) {
        service.messageHandler = messageHandler;
    }
}
