/*
 * Builds NetworkInteractor from six dependencies: a scheduler, an event batch subject factory, an
 * EventInQueueInteractor, the int event and tracker state subject holders, and the session
 * preferences. Each get() asks every provider once and makes a new interactor. The
 * EventInQueueInteractor arrives through its own provider, so when that provider is
 * EventInQueueInteractorFactory, each network interactor triggers the construction of a fresh
 * queue interactor. The int event subject holder reaches both objects, so they share it only when
 * its provider hands out one instance.
 */
package com.seldelix.interactor;

import app.analytics.EventBatchSubjectFactory;
import app.analytics.ExtendedSessionPreferences;
import app.tracking.events.IntEventSubjectHolder;
import app.tracking.events.TrackerStateSubjectHolder;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new NetworkInteractor on every get(), built from the given providers in order.
 */
public final class NetworkInteractorFactory implements Factory<NetworkInteractor> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<EventBatchSubjectFactory> eventBatchSubjectFactoryProvider;

  /**
   * Resolved only inside get(), never in the constructor or create.
   */
  private final Provider<EventInQueueInteractor> eventInQueueInteractorProvider;

  private final Provider<IntEventSubjectHolder> intEventSubjectHolderProvider;

  private final Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  public NetworkInteractorFactory(Provider<Scheduler> schedulerProvider, Provider<EventBatchSubjectFactory> eventBatchSubjectFactoryProvider, Provider<EventInQueueInteractor> eventInQueueInteractorProvider, Provider<IntEventSubjectHolder> intEventSubjectHolderProvider, Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.schedulerProvider = schedulerProvider;
    this.eventBatchSubjectFactoryProvider = eventBatchSubjectFactoryProvider;
    this.eventInQueueInteractorProvider = eventInQueueInteractorProvider;
    this.intEventSubjectHolderProvider = intEventSubjectHolderProvider;
    this.trackerStateSubjectHolderProvider = trackerStateSubjectHolderProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  /**
   * Keeps the providers without calling them, so building the factory does not depend on any
   * dependency being constructible yet.
   */
  public static NetworkInteractorFactory create(Provider<Scheduler> schedulerProvider, Provider<EventBatchSubjectFactory> eventBatchSubjectFactoryProvider, Provider<EventInQueueInteractor> eventInQueueInteractorProvider, Provider<IntEventSubjectHolder> intEventSubjectHolderProvider, Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new NetworkInteractorFactory(schedulerProvider, eventBatchSubjectFactoryProvider, eventInQueueInteractorProvider, intEventSubjectHolderProvider, trackerStateSubjectHolderProvider, extendedSessionPreferencesProvider);
  }

  public static NetworkInteractor newInstance(Scheduler scheduler, EventBatchSubjectFactory eventBatchSubjectFactory, EventInQueueInteractor eventInQueueInteractor, IntEventSubjectHolder intEventSubjectHolder, TrackerStateSubjectHolder trackerStateSubjectHolder, ExtendedSessionPreferences extendedSessionPreferences) {
    return new NetworkInteractor(scheduler, eventBatchSubjectFactory, eventInQueueInteractor, intEventSubjectHolder, trackerStateSubjectHolder, extendedSessionPreferences);
  }

  @Override
  public NetworkInteractor get() {
    // An exception from any provider stops the call before NetworkInteractor is constructed.
    // Providers listed before it have already been asked.
    return newInstance(schedulerProvider.get(), eventBatchSubjectFactoryProvider.get(), eventInQueueInteractorProvider.get(), intEventSubjectHolderProvider.get(), trackerStateSubjectHolderProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
