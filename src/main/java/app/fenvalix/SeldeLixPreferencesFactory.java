/*
 * A Dagger factory for SeldeLixPreferences. get() asks the context provider for a context on every
 * call and passes it to the constructor, so this factory keeps no instance of its own.
 */
package app.fenvalix;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new SeldeLixPreferences on every get(), built from the given providers in order.
 */
public final class SeldeLixPreferencesFactory implements Factory<SeldeLixPreferences> {
  private final Provider<Context> contextProvider;

  public SeldeLixPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SeldeLixPreferencesFactory create(Provider<Context> contextProvider) {
    return new SeldeLixPreferencesFactory(contextProvider);
  }

  /**
   * Builds an instance straight from a context, without going through a provider.
   */
  public static SeldeLixPreferences newInstance(Context context) {
    return new SeldeLixPreferences(context);
  }

  @Override
  public SeldeLixPreferences get() {
    return newInstance(contextProvider.get());
  }
}
