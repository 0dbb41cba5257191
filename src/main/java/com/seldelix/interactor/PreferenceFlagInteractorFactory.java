/*
 * Builds PreferenceFlagInteractor around the session preferences alone. Each get() takes one value
 * from that provider and wraps it in a new interactor, so the interactor's only input is whatever
 * preferences object the provider returns.
 */
package com.seldelix.interactor;

import app.analytics.ExtendedSessionPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new PreferenceFlagInteractor on every get(), built from the given providers in order.
 */
public final class PreferenceFlagInteractorFactory implements Factory<PreferenceFlagInteractor> {
  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  public PreferenceFlagInteractorFactory(Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  public static PreferenceFlagInteractorFactory create(Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new PreferenceFlagInteractorFactory(extendedSessionPreferencesProvider);
  }

  public static PreferenceFlagInteractor newInstance(ExtendedSessionPreferences extendedSessionPreferences) {
    return new PreferenceFlagInteractor(extendedSessionPreferences);
  }

  @Override
  public PreferenceFlagInteractor get() {
    // A null provider passed to the constructor is not checked there. It surfaces here as a
    // NullPointerException on the first get().
    return newInstance(extendedSessionPreferencesProvider.get());
  }
}
