package app.profile;

import app.analytics.ExtendedSessionPreferences;

import m8.a_2;

/**
 * Supplies ProfilePropertyDiffer, whose only dependency is the session preferences.
 */
public final class ConfigFactory implements dagger.internal.Factory<ProfilePropertyDiffer> {
  private final a_2<ExtendedSessionPreferences> firstProvider;

  public ConfigFactory(a_2<ExtendedSessionPreferences> provider) {
    this.firstProvider = provider;
  }

  public static ConfigFactory create(a_2<ExtendedSessionPreferences> provider) {
    return new ConfigFactory(provider);
  }

  public static ProfilePropertyDiffer newInstance(ExtendedSessionPreferences extendedSessionPreferences) {
    return new ProfilePropertyDiffer(extendedSessionPreferences);
  }

  @Override
  public ProfilePropertyDiffer get() {
    // Each call returns a new differ built from the provider's current value.
    return newInstance(this.firstProvider.get());
  }
}
