/*
 * Supplies SessionPreferences for injection: get() takes a codec.SeldeLixPreferences from its
 * provider and passes it to GatewayModule.provideSessionPreferences, returning the module's
 * result.
 */
package app.di.providers2;

import app.analytics.SessionPreferences;
import codec.SeldeLixPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideSessionPreferences: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideSessionPreferencesFactory implements Factory<SessionPreferences> {
  private final GatewayModule module;

  /**
   * Typed as codec.SeldeLixPreferences; the extended session preferences factory in this package
   * depends on app.fenvalix.SeldeLixPreferences, a different type with the same simple name.
   */
  private final Provider<SeldeLixPreferences> seldeLixPreferencesProvider;

  public GatewayModule_ProvideSessionPreferencesFactory(GatewayModule module, Provider<SeldeLixPreferences> seldeLixPreferencesProvider) {
    this.module = module;
    this.seldeLixPreferencesProvider = seldeLixPreferencesProvider;
  }

  /**
   * No result is kept, so each call reaches the module again.
   */
  @Override
  public SessionPreferences get() {
    return provideSessionPreferences(module, seldeLixPreferencesProvider.get());
  }

  public static GatewayModule_ProvideSessionPreferencesFactory create(GatewayModule module, Provider<SeldeLixPreferences> seldeLixPreferencesProvider) {
    return new GatewayModule_ProvideSessionPreferencesFactory(module, seldeLixPreferencesProvider);
  }

  /**
   * The only check applied here is on the module's return value; a null input reaches the module
   * as is.
   */
  public static SessionPreferences provideSessionPreferences(GatewayModule instance, SeldeLixPreferences seldeLixPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionPreferences(seldeLixPreferences));
  }
}
