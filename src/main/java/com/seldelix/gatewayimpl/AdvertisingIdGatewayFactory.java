/*
 * Adapts a Context provider and a Scheduler provider to Dagger's Factory interface for
 * AdvertisingIdGateway. Building the factory resolves nothing. Each get() asks both providers for
 * a value and hands the two values to newInstance, so this class never returns a shared gateway.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new AdvertisingIdGateway on every get(), built from the given providers in order.
 */
public final class AdvertisingIdGatewayFactory implements Factory<AdvertisingIdGateway> {
  private final Provider<Context> contextProvider;

  private final Provider<Scheduler> schedulerProvider;

  public AdvertisingIdGatewayFactory(Provider<Context> contextProvider, Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static AdvertisingIdGatewayFactory create(Provider<Context> contextProvider, Provider<Scheduler> schedulerProvider) {
    return new AdvertisingIdGatewayFactory(contextProvider, schedulerProvider);
  }

  public static AdvertisingIdGateway newInstance(Context context, Scheduler scheduler) {
    return new AdvertisingIdGateway(context, scheduler);
  }

  @Override
  public AdvertisingIdGateway get() {
    // Context is fetched before Scheduler; if a provider throws, the call ends before any gateway
    // exists.
    return newInstance(contextProvider.get(), schedulerProvider.get());
  }
}
