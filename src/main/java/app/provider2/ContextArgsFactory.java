/*
 * Dagger factory that builds an InstallationDetector from a Context and
 * ExtendedSessionPreferences.
 */
package app.provider2;

import app.analytics.ExtendedSessionPreferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextArgsFactory implements Factory<InstallationDetector> {
  private final Provider<Context> contextProvider;

  private final Provider<ExtendedSessionPreferences> configProvider;

  public ContextArgsFactory(Provider<Context> contextProvider,
      Provider<ExtendedSessionPreferences> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public InstallationDetector get() {
    // Each call pulls fresh values from both providers and builds a new detector, with no caching
    // in this class.
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static ContextArgsFactory create(Provider<Context> contextProvider,
      Provider<ExtendedSessionPreferences> configProvider) {
    return new ContextArgsFactory(contextProvider, configProvider);
  }

  /**
   * Lets callers build a detector directly from values they already hold, without providers.
   */
  public static InstallationDetector newInstance(Context context, ExtendedSessionPreferences config) {
    return new InstallationDetector(context, config);
  }
}
