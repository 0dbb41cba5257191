/*
 * Assembles an AppLaunchEventInteractor from five collaborators: a Scheduler, a
 * PreferenceFlagInteractor, an EventInQueueInteractor, a SeldeLixEventCreator and a
 * SessionEventThrottle. Each is looked up through its own provider only when get() runs, then
 * handed by position to newInstance, which calls the interactor's constructor. The five types all
 * differ, so an argument in the wrong slot fails to compile rather than being silently swapped.
 */
package com.seldelix.interactor;

import app.tracking.events.SessionEventThrottle;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new AppLaunchEventInteractor on every get(), built from the given providers in order.
 */
public final class AppLaunchEventInteractorFactory implements Factory<AppLaunchEventInteractor> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider;

  private final Provider<EventInQueueInteractor> eventInQueueInteractorProvider;

  private final Provider<SeldeLixEventCreator> seldeLixEventCreatorProvider;

  private final Provider<SessionEventThrottle> sessionEventThrottleProvider;

  /**
   * Stores the five providers as passed, without calling or null-checking them.
   */
  public AppLaunchEventInteractorFactory(Provider<Scheduler> schedulerProvider, Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider, Provider<EventInQueueInteractor> eventInQueueInteractorProvider, Provider<SeldeLixEventCreator> seldeLixEventCreatorProvider, Provider<SessionEventThrottle> sessionEventThrottleProvider) {
    this.schedulerProvider = schedulerProvider;
    this.preferenceFlagInteractorProvider = preferenceFlagInteractorProvider;
    this.eventInQueueInteractorProvider = eventInQueueInteractorProvider;
    this.seldeLixEventCreatorProvider = seldeLixEventCreatorProvider;
    this.sessionEventThrottleProvider = sessionEventThrottleProvider;
  }

  public static AppLaunchEventInteractorFactory create(Provider<Scheduler> schedulerProvider, Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider, Provider<EventInQueueInteractor> eventInQueueInteractorProvider, Provider<SeldeLixEventCreator> seldeLixEventCreatorProvider, Provider<SessionEventThrottle> sessionEventThrottleProvider) {
    return new AppLaunchEventInteractorFactory(schedulerProvider, preferenceFlagInteractorProvider, eventInQueueInteractorProvider, seldeLixEventCreatorProvider, sessionEventThrottleProvider);
  }

  /**
   * Direct path for callers that already hold all five values; get() routes through it.
   */
  public static AppLaunchEventInteractor newInstance(Scheduler scheduler, PreferenceFlagInteractor preferenceFlagInteractor, EventInQueueInteractor eventInQueueInteractor, SeldeLixEventCreator seldeLixEventCreator, SessionEventThrottle sessionEventThrottle) {
    return new AppLaunchEventInteractor(scheduler, preferenceFlagInteractor, eventInQueueInteractor, seldeLixEventCreator, sessionEventThrottle);
  }

  @Override
  public AppLaunchEventInteractor get() {
    // Providers are queried once each, left to right. If one throws, the providers after it are
    // not called and no interactor is built. Each call yields a new interactor.
    return newInstance(schedulerProvider.get(), preferenceFlagInteractorProvider.get(), eventInQueueInteractorProvider.get(), seldeLixEventCreatorProvider.get(), sessionEventThrottleProvider.get());
  }
}
