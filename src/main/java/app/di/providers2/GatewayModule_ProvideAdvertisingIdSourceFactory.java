/*
 * Adapts the module method to the Factory interface. get asks the gateway provider for an instance
 * and passes it, with the module, to the static provideAdvertisingIdSource, which can also be
 * called directly without a factory; create only wraps the constructor.
 */
package app.di.providers2;

import app.analytics.StringStreamProvider;
import com.seldelix.gatewayimpl.AdvertisingIdGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideAdvertisingIdSource: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideAdvertisingIdSourceFactory implements Factory<StringStreamProvider> {
  private final GatewayModule module;

  /**
   * Asked once on every get(), so whether the gateway is shared depends on that provider's own
   * scope, not on this factory.
   */
  private final Provider<AdvertisingIdGateway> advertisingIdGatewayProvider;

  public GatewayModule_ProvideAdvertisingIdSourceFactory(GatewayModule module, Provider<AdvertisingIdGateway> advertisingIdGatewayProvider) {
    this.module = module;
    this.advertisingIdGatewayProvider = advertisingIdGatewayProvider;
  }

  @Override
  public StringStreamProvider get() {
    return provideAdvertisingIdSource(module, advertisingIdGatewayProvider.get());
  }

  public static GatewayModule_ProvideAdvertisingIdSourceFactory create(GatewayModule module, Provider<AdvertisingIdGateway> advertisingIdGatewayProvider) {
    return new GatewayModule_ProvideAdvertisingIdSourceFactory(module, advertisingIdGatewayProvider);
  }

  public static StringStreamProvider provideAdvertisingIdSource(GatewayModule instance, AdvertisingIdGateway advertisingIdGateway) {
    // A null from the module becomes a NullPointerException here rather than a null binding.
    return Preconditions.checkNotNullFromProvides(instance.provideAdvertisingIdSource(advertisingIdGateway));
  }
}
