/*
 * Defers building a CampaignNetworkGateway until get() is called. The constructor only keeps the
 * three providers, and get() reads a ResourceGateway, a Scheduler and ExtendedSessionPreferences
 * from them and passes them to newInstance. Callers that already hold the three values can call
 * newInstance directly and skip the providers.
 */
package com.seldelix.gatewayimpl;

import app.analytics.ExtendedSessionPreferences;
import app.analytics.ResourceGateway;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new CampaignNetworkGateway on every get(), built from the given providers in order.
 */
public final class CampaignNetworkGatewayFactory implements Factory<CampaignNetworkGateway> {
  private final Provider<ResourceGateway> resourceGatewayProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  /**
   * No null check is done here, so a null provider fails with NullPointerException only when get()
   * first calls it.
   */
  public CampaignNetworkGatewayFactory(Provider<ResourceGateway> resourceGatewayProvider, Provider<Scheduler> schedulerProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.resourceGatewayProvider = resourceGatewayProvider;
    this.schedulerProvider = schedulerProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  public static CampaignNetworkGatewayFactory create(Provider<ResourceGateway> resourceGatewayProvider, Provider<Scheduler> schedulerProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new CampaignNetworkGatewayFactory(resourceGatewayProvider, schedulerProvider, extendedSessionPreferencesProvider);
  }

  public static CampaignNetworkGateway newInstance(ResourceGateway resourceGateway, Scheduler scheduler, ExtendedSessionPreferences extendedSessionPreferences) {
    return new CampaignNetworkGateway(resourceGateway, scheduler, extendedSessionPreferences);
  }

  @Override
  public CampaignNetworkGateway get() {
    // Providers are queried once per call, in the same order as newInstance's parameters, and each
    // call returns a fresh gateway.
    return newInstance(resourceGatewayProvider.get(), schedulerProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
