/*
 * Creates CampaignValidationInteractor objects from a NetworkGateway, a TrackerStateSubjectHolder,
 * ExtendedSessionPreferences and a Scheduler, fetched from their providers on each get() call. The
 * Scheduler comes last in every parameter list, matching the interactor's constructor, whereas the
 * other interactor factories in this package take it first.
 */
package com.seldelix.interactor;

import app.analytics.ExtendedSessionPreferences;
import app.analytics.NetworkGateway;
import app.tracking.events.TrackerStateSubjectHolder;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new CampaignValidationInteractor on every get(), built from the given providers in order.
 */
public final class CampaignValidationInteractorFactory implements Factory<CampaignValidationInteractor> {
  private final Provider<NetworkGateway> networkGatewayProvider;

  private final Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * Keeps the four providers; none is called or null-checked until get().
   */
  public CampaignValidationInteractorFactory(Provider<NetworkGateway> networkGatewayProvider, Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider, Provider<Scheduler> schedulerProvider) {
    this.networkGatewayProvider = networkGatewayProvider;
    this.trackerStateSubjectHolderProvider = trackerStateSubjectHolderProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns a new factory on each call; the provider references are shared, not copied.
   */
  public static CampaignValidationInteractorFactory create(Provider<NetworkGateway> networkGatewayProvider, Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider, Provider<Scheduler> schedulerProvider) {
    return new CampaignValidationInteractorFactory(networkGatewayProvider, trackerStateSubjectHolderProvider, extendedSessionPreferencesProvider, schedulerProvider);
  }

  /**
   * Parameter order matches CampaignValidationInteractor's constructor, so callers with the four
   * values in hand can build one without any provider.
   */
  public static CampaignValidationInteractor newInstance(NetworkGateway networkGateway, TrackerStateSubjectHolder trackerStateSubjectHolder, ExtendedSessionPreferences extendedSessionPreferences, Scheduler scheduler) {
    return new CampaignValidationInteractor(networkGateway, trackerStateSubjectHolder, extendedSessionPreferences, scheduler);
  }

  @Override
  public CampaignValidationInteractor get() {
    // Looks up each provider once per call, Scheduler last; a throwing provider stops the call
    // before the interactor is created. No instance is cached, so every call returns a new
    // interactor.
    return newInstance(networkGatewayProvider.get(), trackerStateSubjectHolderProvider.get(), extendedSessionPreferencesProvider.get(), schedulerProvider.get());
  }
}
