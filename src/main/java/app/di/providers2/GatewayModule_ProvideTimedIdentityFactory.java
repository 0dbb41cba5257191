/*
 * Supplies TimedIdentity for injection: get() resolves a TimeAndIdProvider and passes it to
 * GatewayModule.provideTimedIdentity, whose result is returned without being stored.
 */
package app.di.providers2;

import app.analytics.TimedIdentity;
import com.seldelix.gatewayimpl.TimeAndIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideTimedIdentity: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideTimedIdentityFactory implements Factory<TimedIdentity> {
  private final GatewayModule module;

  /**
   * Read on each get(), so a TimeAndIdProvider is requested per TimedIdentity built.
   */
  private final Provider<TimeAndIdProvider> timeAndIdProviderProvider;

  /**
   * Stores module and provider as given; neither is used until get().
   */
  public GatewayModule_ProvideTimedIdentityFactory(GatewayModule module, Provider<TimeAndIdProvider> timeAndIdProviderProvider) {
    this.module = module;
    this.timeAndIdProviderProvider = timeAndIdProviderProvider;
  }

  @Override
  public TimedIdentity get() {
    return provideTimedIdentity(module, timeAndIdProviderProvider.get());
  }

  public static GatewayModule_ProvideTimedIdentityFactory create(GatewayModule module, Provider<TimeAndIdProvider> timeAndIdProviderProvider) {
    return new GatewayModule_ProvideTimedIdentityFactory(module, timeAndIdProviderProvider);
  }

  /**
   * Static form for a caller holding a TimeAndIdProvider; a null return from the module throws
   * NullPointerException.
   */
  public static TimedIdentity provideTimedIdentity(GatewayModule instance, TimeAndIdProvider timeAndIdProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideTimedIdentity(timeAndIdProvider));
  }
}
