/*
 * Writes the gateway into SplashActivity.configHelper, which onRootFeedSuccess later calls
 * setPushEnabled on.
 */
package com.ixvevel.etimes.common.activities;

import gateway.GrowthRxGateway;

public final class SplashActivityInjector {

  public static void setConfigHelper(SplashActivity activity, GrowthRxGateway configHelper) {
    activity.configHelper = configHelper;
  }
}
