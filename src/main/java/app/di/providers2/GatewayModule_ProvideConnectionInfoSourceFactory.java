/*
 * Wraps GatewayModule.provideConnectionInfoSource as a Factory of ProjectIdProvider. get fetches a
 * ConnectionInfoProvider from its provider, then the static method calls the module with it;
 * create builds the factory, and the static provide method lets the module be called without one.
 */
package app.di.providers2;

import app.analytics.ProjectIdProvider;
import com.seldelix.gatewayimpl.ConnectionInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideConnectionInfoSource: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideConnectionInfoSourceFactory implements Factory<ProjectIdProvider> {
  private final GatewayModule module;

  /**
   * Asked anew on every get(), so nothing obtained from it is kept between calls.
   */
  private final Provider<ConnectionInfoProvider> connectionInfoProviderProvider;

  public GatewayModule_ProvideConnectionInfoSourceFactory(GatewayModule module, Provider<ConnectionInfoProvider> connectionInfoProviderProvider) {
    this.module = module;
    this.connectionInfoProviderProvider = connectionInfoProviderProvider;
  }

  @Override
  public ProjectIdProvider get() {
    return provideConnectionInfoSource(module, connectionInfoProviderProvider.get());
  }

  public static GatewayModule_ProvideConnectionInfoSourceFactory create(GatewayModule module, Provider<ConnectionInfoProvider> connectionInfoProviderProvider) {
    return new GatewayModule_ProvideConnectionInfoSourceFactory(module, connectionInfoProviderProvider);
  }

  public static ProjectIdProvider provideConnectionInfoSource(GatewayModule instance, ConnectionInfoProvider connectionInfoProvider) {
    // The module's result goes through a null check that throws NullPointerException, so the
    // binding is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionInfoSource(connectionInfoProvider));
  }
}
