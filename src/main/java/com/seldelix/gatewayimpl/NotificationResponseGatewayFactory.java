/*
 * Builds NotificationResponseGateway objects from five dependencies: two Schedulers, a Context, a
 * ResourceGateway and ExtendedSessionPreferences. The constructor and create() only store the
 * providers. get() queries each provider once, in that order, and passes the values to newInstance
 * by position. Which Scheduler fills which argument depends on position alone.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;
import app.analytics.ExtendedSessionPreferences;
import app.analytics.ResourceGateway;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new NotificationResponseGateway on every get(), built from the given providers in order.
 */
public final class NotificationResponseGatewayFactory implements Factory<NotificationResponseGateway> {
  private final Provider<Scheduler> schedulerProvider;

  /**
   * Same type as schedulerProvider. Keep the two in step across the constructor, create(),
   * newInstance and get(), because a swap compiles without error.
   */
  private final Provider<Scheduler> scheduler2Provider;

  private final Provider<Context> contextProvider;

  private final Provider<ResourceGateway> resourceGatewayProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  public NotificationResponseGatewayFactory(Provider<Scheduler> schedulerProvider, Provider<Scheduler> scheduler2Provider, Provider<Context> contextProvider, Provider<ResourceGateway> resourceGatewayProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scheduler2Provider = scheduler2Provider;
    this.contextProvider = contextProvider;
    this.resourceGatewayProvider = resourceGatewayProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  public static NotificationResponseGatewayFactory create(Provider<Scheduler> schedulerProvider, Provider<Scheduler> scheduler2Provider, Provider<Context> contextProvider, Provider<ResourceGateway> resourceGatewayProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new NotificationResponseGatewayFactory(schedulerProvider, scheduler2Provider, contextProvider, resourceGatewayProvider, extendedSessionPreferencesProvider);
  }

  /**
   * Takes the five values in the gateway's constructor order, so callers that already hold them
   * can skip the providers.
   */
  public static NotificationResponseGateway newInstance(Scheduler scheduler, Scheduler scheduler2, Context context, ResourceGateway resourceGateway, ExtendedSessionPreferences extendedSessionPreferences) {
    return new NotificationResponseGateway(scheduler, scheduler2, context, resourceGateway, extendedSessionPreferences);
  }

  @Override
  public NotificationResponseGateway get() {
    // No instance is kept; two calls give two gateways, each built from whatever the providers
    // return at that moment.
    return newInstance(schedulerProvider.get(), scheduler2Provider.get(), contextProvider.get(), resourceGatewayProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
