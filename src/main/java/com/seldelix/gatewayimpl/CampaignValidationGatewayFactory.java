/*
 * Resolves the three dependencies of CampaignValidationGateway lazily. Construction just keeps the
 * providers, and each get() pulls a ResourceGateway, a Scheduler and ExtendedSessionPreferences
 * and builds a gateway through newInstance.
 */
package com.seldelix.gatewayimpl;

import app.analytics.ExtendedSessionPreferences;
import app.analytics.ResourceGateway;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new CampaignValidationGateway on every get(), built from the given providers in order.
 */
public final class CampaignValidationGatewayFactory implements Factory<CampaignValidationGateway> {
  private final Provider<ResourceGateway> resourceGatewayProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  public CampaignValidationGatewayFactory(Provider<ResourceGateway> resourceGatewayProvider, Provider<Scheduler> schedulerProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.resourceGatewayProvider = resourceGatewayProvider;
    this.schedulerProvider = schedulerProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  /**
   * Each call makes a separate factory; two factories over the same providers still produce
   * independent gateways.
   */
  public static CampaignValidationGatewayFactory create(Provider<ResourceGateway> resourceGatewayProvider, Provider<Scheduler> schedulerProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new CampaignValidationGatewayFactory(resourceGatewayProvider, schedulerProvider, extendedSessionPreferencesProvider);
  }

  /**
   * Lets callers that already hold the three values build a gateway without any provider.
   */
  public static CampaignValidationGateway newInstance(ResourceGateway resourceGateway, Scheduler scheduler, ExtendedSessionPreferences extendedSessionPreferences) {
    return new CampaignValidationGateway(resourceGateway, scheduler, extendedSessionPreferences);
  }

  @Override
  public CampaignValidationGateway get() {
    // Returns a new gateway per call; nothing is cached, so keeping one instance is up to the
    // caller.
    return newInstance(resourceGatewayProvider.get(), schedulerProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
