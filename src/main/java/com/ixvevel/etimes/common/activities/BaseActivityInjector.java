/*
 * Static setters that write three collaborators straight into a BaseActivity's fields, one per
 * method, so the activity can be supplied with them outside a constructor; each call overwrites
 * the previous value.
 */
package com.ixvevel.etimes.common.activities;

import app.di.factory.PushEventListener;
import app.di.factory.PushNotificationBuilder;
import gateway.GrowthRxGateway;

public final class BaseActivityInjector {

  public static void setPresenterFactory(BaseActivity activity, GrowthRxGateway presenterFactory) {
    activity.presenterFactory = presenterFactory;
  }

  public static void setAnalyticsHelper(BaseActivity activity, PushEventListener analyticsHelper) {
    activity.analyticsHelper = analyticsHelper;
  }

  public static void setNavigationHelper(BaseActivity activity, PushNotificationBuilder navigationHelper) {
    activity.navigationHelper = navigationHelper;
  }
}
