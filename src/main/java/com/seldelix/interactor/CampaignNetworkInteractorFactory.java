/*
 * Produces CampaignNetworkInteractor objects from six dependencies: a Scheduler, an
 * EventSubjectProvider, a TrackerStateSubjectHolder, an EventInQueueInteractor, an
 * IntEventSubjectHolder and ExtendedSessionPreferences. The constructor and create() only keep the
 * providers. get() resolves all six, in that order, and passes them by position to newInstance.
 * The six types all differ, so an argument placed in the wrong slot is a compile error rather than
 * a silent swap.
 */
package com.seldelix.interactor;

import app.analytics.EventSubjectProvider;
import app.analytics.ExtendedSessionPreferences;
import app.tracking.events.IntEventSubjectHolder;
import app.tracking.events.TrackerStateSubjectHolder;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new CampaignNetworkInteractor on every get(), built from the given providers in order.
 */
public final class CampaignNetworkInteractorFactory implements Factory<CampaignNetworkInteractor> {
  private final Provider<Scheduler> schedulerProvider;

  /**
   * Provider of an EventSubjectProvider: its get() yields the EventSubjectProvider object itself,
   * and the interactor receives that object, not this provider.
   */
  private final Provider<EventSubjectProvider> eventSubjectProviderProvider;

  private final Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider;

  private final Provider<EventInQueueInteractor> eventInQueueInteractorProvider;

  private final Provider<IntEventSubjectHolder> intEventSubjectHolderProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  /**
   * No provider is invoked here, so building the factory cannot fail on a dependency; problems
   * surface at the first get().
   */
  public CampaignNetworkInteractorFactory(Provider<Scheduler> schedulerProvider, Provider<EventSubjectProvider> eventSubjectProviderProvider, Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider, Provider<EventInQueueInteractor> eventInQueueInteractorProvider, Provider<IntEventSubjectHolder> intEventSubjectHolderProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.schedulerProvider = schedulerProvider;
    this.eventSubjectProviderProvider = eventSubjectProviderProvider;
    this.trackerStateSubjectHolderProvider = trackerStateSubjectHolderProvider;
    this.eventInQueueInteractorProvider = eventInQueueInteractorProvider;
    this.intEventSubjectHolderProvider = intEventSubjectHolderProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  /**
   * Each call returns a new factory over the same providers.
   */
  public static CampaignNetworkInteractorFactory create(Provider<Scheduler> schedulerProvider, Provider<EventSubjectProvider> eventSubjectProviderProvider, Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider, Provider<EventInQueueInteractor> eventInQueueInteractorProvider, Provider<IntEventSubjectHolder> intEventSubjectHolderProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new CampaignNetworkInteractorFactory(schedulerProvider, eventSubjectProviderProvider, trackerStateSubjectHolderProvider, eventInQueueInteractorProvider, intEventSubjectHolderProvider, extendedSessionPreferencesProvider);
  }

  /**
   * Builds the interactor straight from six values already in hand, skipping the providers; get()
   * delegates here.
   */
  public static CampaignNetworkInteractor newInstance(Scheduler scheduler, EventSubjectProvider eventSubjectProvider, TrackerStateSubjectHolder trackerStateSubjectHolder, EventInQueueInteractor eventInQueueInteractor, IntEventSubjectHolder intEventSubjectHolder, ExtendedSessionPreferences extendedSessionPreferences) {
    return new CampaignNetworkInteractor(scheduler, eventSubjectProvider, trackerStateSubjectHolder, eventInQueueInteractor, intEventSubjectHolder, extendedSessionPreferences);
  }

  @Override
  public CampaignNetworkInteractor get() {
    // Each call asks every provider once and returns a new interactor. If, for example, the fourth
    // provider throws, the fifth and sixth are never queried.
    return newInstance(schedulerProvider.get(), eventSubjectProviderProvider.get(), trackerStateSubjectHolderProvider.get(), eventInQueueInteractorProvider.get(), intEventSubjectHolderProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
