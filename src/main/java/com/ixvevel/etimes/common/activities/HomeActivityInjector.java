/*
 * Stores a dagger Lazy in HomeActivity, so the popup gateway is created only on its first get().
 */
package com.ixvevel.etimes.common.activities;

import dagger.Lazy;
import permission.NotificationPermissionPopupGateway;

public final class HomeActivityInjector {

  public static void setPresenterProvider(HomeActivity activity,
      Lazy<NotificationPermissionPopupGateway> presenterProvider) {
    activity.presenterProvider = presenterProvider;
  }
}
