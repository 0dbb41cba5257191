/*
 * Provides ExtendedSessionPreferences for injection from an app.fenvalix.SeldeLixPreferences,
 * which get() takes from its provider and passes to
 * GatewayModule.provideExtendedSessionPreferences.
 */
package app.di.providers2;

import app.analytics.ExtendedSessionPreferences;
import app.fenvalix.SeldeLixPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideExtendedSessionPreferences: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideExtendedSessionPreferencesFactory implements Factory<ExtendedSessionPreferences> {
  private final GatewayModule module;

  /**
   * Typed as the SeldeLixPreferences from app.fenvalix; the session preferences factory in this
   * package depends on a different type of the same simple name from the codec package.
   */
  private final Provider<SeldeLixPreferences> seldeLixPreferencesProvider;

  public GatewayModule_ProvideExtendedSessionPreferencesFactory(GatewayModule module, Provider<SeldeLixPreferences> seldeLixPreferencesProvider) {
    this.module = module;
    this.seldeLixPreferencesProvider = seldeLixPreferencesProvider;
  }

  /**
   * No result is kept, so each call yields whatever the module returns for the preferences object
   * the provider gives at that moment.
   */
  @Override
  public ExtendedSessionPreferences get() {
    return provideExtendedSessionPreferences(module, seldeLixPreferencesProvider.get());
  }

  public static GatewayModule_ProvideExtendedSessionPreferencesFactory create(GatewayModule module, Provider<SeldeLixPreferences> seldeLixPreferencesProvider) {
    return new GatewayModule_ProvideExtendedSessionPreferencesFactory(module, seldeLixPreferencesProvider);
  }

  /**
   * A null result from the module ends in NullPointerException rather than being injected.
   */
  public static ExtendedSessionPreferences provideExtendedSessionPreferences(GatewayModule instance, SeldeLixPreferences seldeLixPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideExtendedSessionPreferences(seldeLixPreferences));
  }
}
