package com.ixvevel.etimes.common.activities;

import popup.NotificationPermissionPopupGateway;
import presenter.PresenterProvider;

/**
 * Sets HomeActivity's presenter provider directly on its field.
 */
public final class HomeActivityInjector {

  public static void setPresenterProvider(HomeActivity activity,
      PresenterProvider<NotificationPermissionPopupGateway> presenterProvider) {
    activity.presenterProvider = presenterProvider;
  }
}
