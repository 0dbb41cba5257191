/*
 * Creates an EventNetworkGateway from a ResourceGateway and a Scheduler, each taken from its
 * provider only when get() runs. Unlike the campaign gateway factories, it involves no
 * ExtendedSessionPreferences.
 */
package com.seldelix.gatewayimpl;

import app.analytics.ResourceGateway;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new EventNetworkGateway on every get(), built from the given providers in order.
 */
public final class EventNetworkGatewayFactory implements Factory<EventNetworkGateway> {
  private final Provider<ResourceGateway> resourceGatewayProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * Providers are stored as given; nothing is called and nothing is null-checked until get().
   */
  public EventNetworkGatewayFactory(Provider<ResourceGateway> resourceGatewayProvider, Provider<Scheduler> schedulerProvider) {
    this.resourceGatewayProvider = resourceGatewayProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static EventNetworkGatewayFactory create(Provider<ResourceGateway> resourceGatewayProvider, Provider<Scheduler> schedulerProvider) {
    return new EventNetworkGatewayFactory(resourceGatewayProvider, schedulerProvider);
  }

  public static EventNetworkGateway newInstance(ResourceGateway resourceGateway, Scheduler scheduler) {
    return new EventNetworkGateway(resourceGateway, scheduler);
  }

  @Override
  public EventNetworkGateway get() {
    // ResourceGateway is requested first, then Scheduler, matching newInstance; each call yields a
    // new gateway.
    return newInstance(resourceGatewayProvider.get(), schedulerProvider.get());
  }
}
