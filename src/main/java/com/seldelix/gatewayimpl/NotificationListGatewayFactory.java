/*
 * Supplies NotificationListGateway objects built from two Scheduler values, a ResourceGateway and
 * ExtendedSessionPreferences, each drawn from its provider on every get() call. The two scheduler
 * providers share a type, so only their position tells them apart. The first goes to the gateway's
 * first Scheduler parameter and the second to its second.
 */
package com.seldelix.gatewayimpl;

import app.analytics.ExtendedSessionPreferences;
import app.analytics.ResourceGateway;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new NotificationListGateway on every get(), built from the given providers in order.
 */
public final class NotificationListGatewayFactory implements Factory<NotificationListGateway> {
  private final Provider<Scheduler> schedulerProvider;

  /**
   * Second Scheduler source. It has the same type as schedulerProvider, so swapping the two
   * anywhere in this class still compiles but hands the gateway its schedulers the other way
   * round.
   */
  private final Provider<Scheduler> scheduler2Provider;

  private final Provider<ResourceGateway> resourceGatewayProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  public NotificationListGatewayFactory(Provider<Scheduler> schedulerProvider, Provider<Scheduler> scheduler2Provider, Provider<ResourceGateway> resourceGatewayProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scheduler2Provider = scheduler2Provider;
    this.resourceGatewayProvider = resourceGatewayProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  public static NotificationListGatewayFactory create(Provider<Scheduler> schedulerProvider, Provider<Scheduler> scheduler2Provider, Provider<ResourceGateway> resourceGatewayProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new NotificationListGatewayFactory(schedulerProvider, scheduler2Provider, resourceGatewayProvider, extendedSessionPreferencesProvider);
  }

  public static NotificationListGateway newInstance(Scheduler scheduler, Scheduler scheduler2, ResourceGateway resourceGateway, ExtendedSessionPreferences extendedSessionPreferences) {
    return new NotificationListGateway(scheduler, scheduler2, resourceGateway, extendedSessionPreferences);
  }

  @Override
  public NotificationListGateway get() {
    // Arguments follow the constructor order exactly; each call returns a new gateway.
    return newInstance(schedulerProvider.get(), scheduler2Provider.get(), resourceGatewayProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
