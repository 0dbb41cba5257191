/*
 * Turns a Context provider and a Scheduler provider into LocationProvider objects. Every get()
 * queries both providers, Context first, and passes the results to newInstance. Nothing is cached,
 * so each call returns a distinct instance.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new LocationProvider on every get(), built from the given providers in order.
 */
public final class LocationProviderFactory implements Factory<LocationProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * Only keeps the providers; a null one goes unnoticed until get() dereferences it.
   */
  public LocationProviderFactory(Provider<Context> contextProvider, Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static LocationProviderFactory create(Provider<Context> contextProvider, Provider<Scheduler> schedulerProvider) {
    return new LocationProviderFactory(contextProvider, schedulerProvider);
  }

  public static LocationProvider newInstance(Context context, Scheduler scheduler) {
    return new LocationProvider(context, scheduler);
  }

  @Override
  public LocationProvider get() {
    return newInstance(contextProvider.get(), schedulerProvider.get());
  }
}
