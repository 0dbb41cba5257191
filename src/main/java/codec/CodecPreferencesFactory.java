/*
 * Dagger Factory for SeldeLixPreferences, which needs a DefaultCache and a Context. Unlike the
 * no-argument factories, create() returns a new factory holding both providers.
 */
package codec;

import android.content.Context;
import preferences.DefaultCache;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new SeldeLixPreferences on every get(), built from the given providers in order.
 */
public final class CodecPreferencesFactory implements Factory<SeldeLixPreferences> {
  private final Provider<DefaultCache> defaultCacheProvider;

  private final Provider<Context> contextProvider;

  public CodecPreferencesFactory(Provider<DefaultCache> defaultCacheProvider, Provider<Context> contextProvider) {
    this.defaultCacheProvider = defaultCacheProvider;
    this.contextProvider = contextProvider;
  }

  public static CodecPreferencesFactory create(Provider<DefaultCache> defaultCacheProvider, Provider<Context> contextProvider) {
    return new CodecPreferencesFactory(defaultCacheProvider, contextProvider);
  }

  /**
   * The constructor takes the cache before the context, the same order as the providers.
   */
  public static SeldeLixPreferences newInstance(DefaultCache defaultCache, Context context) {
    return new SeldeLixPreferences(defaultCache, context);
  }

  @Override
  public SeldeLixPreferences get() {
    // Each get() queries both providers anew, cache first and then context, and passes their
    // results to a new SeldeLixPreferences.
    return newInstance(defaultCacheProvider.get(), contextProvider.get());
  }
}
