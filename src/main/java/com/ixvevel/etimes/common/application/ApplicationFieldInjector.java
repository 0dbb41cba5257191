/*
 * Static setters that store a push gateway, a push notification builder and a push event listener
 * into the package-visible fields of an ETimesApplication; the application's push setup reads
 * these fields, so they must be set before it runs.
 */
package com.ixvevel.etimes.common.application;

import app.di.factory.PushEventListener;
import app.di.factory.PushNotificationBuilder;
import gateway.GrowthRxGateway;

// Sets the injected fields of ETimesApplication.
public final class ApplicationFieldInjector {

  public static void setNotificationHandler(ETimesApplication instance, GrowthRxGateway value) {
    instance.notificationHandler = value;
  }

  public static void setPushAdapter(ETimesApplication instance, PushEventListener value) {
    instance.pushAdapter = value;
  }

  public static void setPushProvider(ETimesApplication instance, PushNotificationBuilder value) {
    instance.pushProvider = value;
  }
}
