/*
 * Creates a new ProfilePropertyDiffer on each get() call from the ExtendedSessionPreferences the
 * provider returns; newInstance builds one directly from a preferences object without a provider.
 */
package app.profile;

import app.analytics.ExtendedSessionPreferences;

import javax.inject.Provider;
public final class ConfigFactory implements dagger.internal.Factory<ProfilePropertyDiffer> {
  private final Provider<ExtendedSessionPreferences> firstProvider;

  public ConfigFactory(Provider<ExtendedSessionPreferences> provider) {
    this.firstProvider = provider;
  }

  public static ConfigFactory create(Provider<ExtendedSessionPreferences> provider) {
    return new ConfigFactory(provider);
  }

  public static ProfilePropertyDiffer newInstance(ExtendedSessionPreferences extendedSessionPreferences) {
    return new ProfilePropertyDiffer(extendedSessionPreferences);
  }

  @Override
  public ProfilePropertyDiffer get() {
    // The provider is queried on every call, so whether the preferences object is shared depends
    // on that provider.
    return newInstance(this.firstProvider.get());
  }
}
