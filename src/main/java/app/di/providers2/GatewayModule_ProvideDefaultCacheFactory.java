package app.di.providers2;

import preferences.DefaultCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binding of GatewayModule.provideDefaultCache: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideDefaultCacheFactory implements Factory<DefaultCache> {
  private final GatewayModule module;

  public GatewayModule_ProvideDefaultCacheFactory(GatewayModule module) {
    this.module = module;
  }

  @Override
  public DefaultCache get() {
    return provideDefaultCache(module);
  }

  public static GatewayModule_ProvideDefaultCacheFactory create(GatewayModule module) {
    return new GatewayModule_ProvideDefaultCacheFactory(module);
  }

  public static DefaultCache provideDefaultCache(GatewayModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultCache());
  }
}
