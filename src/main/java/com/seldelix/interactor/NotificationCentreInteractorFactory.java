/*
 * Builds NotificationCentreInteractor from a session range source and a scheduler. It asks each
 * provider once per get() and keeps nothing between calls, so every get() yields a separate
 * interactor.
 */
package com.seldelix.interactor;

import app.analytics.SessionRangeSource;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new NotificationCentreInteractor on every get(), built from the given providers in order.
 */
public final class NotificationCentreInteractorFactory implements Factory<NotificationCentreInteractor> {
  private final Provider<SessionRangeSource> sessionRangeSourceProvider;

  private final Provider<Scheduler> schedulerProvider;

  public NotificationCentreInteractorFactory(Provider<SessionRangeSource> sessionRangeSourceProvider, Provider<Scheduler> schedulerProvider) {
    this.sessionRangeSourceProvider = sessionRangeSourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static NotificationCentreInteractorFactory create(Provider<SessionRangeSource> sessionRangeSourceProvider, Provider<Scheduler> schedulerProvider) {
    return new NotificationCentreInteractorFactory(sessionRangeSourceProvider, schedulerProvider);
  }

  /**
   * Lets code outside Dagger build the interactor from values it already holds.
   */
  public static NotificationCentreInteractor newInstance(SessionRangeSource sessionRangeSource, Scheduler scheduler) {
    return new NotificationCentreInteractor(sessionRangeSource, scheduler);
  }

  @Override
  public NotificationCentreInteractor get() {
    // The session range source is obtained before the scheduler. A provider that throws leaves no
    // interactor built.
    return newInstance(sessionRangeSourceProvider.get(), schedulerProvider.get());
  }
}
