/*
 * Supplies app.analytics.LocationProvider for injection from a
 * com.seldelix.gatewayimpl.LocationProvider: get() resolves the latter and passes it to
 * GatewayModule.provideLocationProvider.
 */
package app.di.providers2;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideLocationProvider: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideLocationProviderFactory implements Factory<app.analytics.LocationProvider> {
  private final GatewayModule module;

  /**
   * Both types share the simple name LocationProvider, so neither is imported and each use is
   * written with its full package.
   */
  private final Provider<com.seldelix.gatewayimpl.LocationProvider> locationProviderProvider;

  public GatewayModule_ProvideLocationProviderFactory(GatewayModule module, Provider<com.seldelix.gatewayimpl.LocationProvider> locationProviderProvider) {
    this.module = module;
    this.locationProviderProvider = locationProviderProvider;
  }

  @Override
  public app.analytics.LocationProvider get() {
    return provideLocationProvider(module, locationProviderProvider.get());
  }

  public static GatewayModule_ProvideLocationProviderFactory create(GatewayModule module, Provider<com.seldelix.gatewayimpl.LocationProvider> locationProviderProvider) {
    return new GatewayModule_ProvideLocationProviderFactory(module, locationProviderProvider);
  }

  /**
   * The gatewayimpl value goes in, the analytics value comes out; only the latter is null-checked.
   */
  public static app.analytics.LocationProvider provideLocationProvider(GatewayModule instance, com.seldelix.gatewayimpl.LocationProvider locationProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationProvider(locationProvider));
  }
}
