package com.seldelix.library.notifications;

import com.seldelix.interactor.NotificationCentreInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new NotificationCenterFetcher on every get(), built from the given providers in order.
 */
public final class NotificationCenterFetcherFactory implements Factory<NotificationCenterFetcher> {
  private final Provider<NotificationCentreInteractor> notificationCentreInteractorProvider;

  public NotificationCenterFetcherFactory(Provider<NotificationCentreInteractor> notificationCentreInteractorProvider) {
    this.notificationCentreInteractorProvider = notificationCentreInteractorProvider;
  }

  public static NotificationCenterFetcherFactory create(Provider<NotificationCentreInteractor> notificationCentreInteractorProvider) {
    return new NotificationCenterFetcherFactory(notificationCentreInteractorProvider);
  }

  public static NotificationCenterFetcher newInstance(NotificationCentreInteractor notificationCentreInteractor) {
    return new NotificationCenterFetcher(notificationCentreInteractor);
  }

  @Override
  public NotificationCenterFetcher get() {
    return newInstance(notificationCentreInteractorProvider.get());
  }
}
