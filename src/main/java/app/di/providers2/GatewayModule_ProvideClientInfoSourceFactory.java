/*
 * get pulls a ClientInfoProvider from its provider and gives it to the module through the static
 * provideClientInfoSource, whose result is the ConfigProvider binding; create just calls the
 * constructor.
 */
package app.di.providers2;

import app.analytics.ConfigProvider;
import com.seldelix.gatewayimpl.ClientInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideClientInfoSource: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideClientInfoSourceFactory implements Factory<ConfigProvider> {
  private final GatewayModule module;

  /**
   * Consulted on each get(); this factory holds no instance of its own, so any sharing comes from
   * this provider's scope.
   */
  private final Provider<ClientInfoProvider> clientInfoProviderProvider;

  public GatewayModule_ProvideClientInfoSourceFactory(GatewayModule module, Provider<ClientInfoProvider> clientInfoProviderProvider) {
    this.module = module;
    this.clientInfoProviderProvider = clientInfoProviderProvider;
  }

  @Override
  public ConfigProvider get() {
    return provideClientInfoSource(module, clientInfoProviderProvider.get());
  }

  public static GatewayModule_ProvideClientInfoSourceFactory create(GatewayModule module, Provider<ClientInfoProvider> clientInfoProviderProvider) {
    return new GatewayModule_ProvideClientInfoSourceFactory(module, clientInfoProviderProvider);
  }

  public static ConfigProvider provideClientInfoSource(GatewayModule instance, ClientInfoProvider clientInfoProvider) {
    // Throws NullPointerException when the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideClientInfoSource(clientInfoProvider));
  }
}
