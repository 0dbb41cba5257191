/*
 * Binds ImageLoader by handing an HttpImageLoader from its provider to
 * GatewayModule.provideImageLoader on each get(); the returned object comes straight from the
 * module.
 */
package app.di.providers2;

import app.network.image.ImageLoader;
import app.network3.HttpImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideImageLoader: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final GatewayModule module;

  /**
   * Asked for an HttpImageLoader only when get() runs, not at construction.
   */
  private final Provider<HttpImageLoader> httpImageLoaderProvider;

  public GatewayModule_ProvideImageLoaderFactory(GatewayModule module, Provider<HttpImageLoader> httpImageLoaderProvider) {
    this.module = module;
    this.httpImageLoaderProvider = httpImageLoaderProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(module, httpImageLoaderProvider.get());
  }

  /**
   * Static shorthand for the constructor; arguments are stored without checks.
   */
  public static GatewayModule_ProvideImageLoaderFactory create(GatewayModule module, Provider<HttpImageLoader> httpImageLoaderProvider) {
    return new GatewayModule_ProvideImageLoaderFactory(module, httpImageLoaderProvider);
  }

  /**
   * Static form for code that already holds an HttpImageLoader; it applies the same non-null check
   * as get().
   */
  public static ImageLoader provideImageLoader(GatewayModule instance, HttpImageLoader httpImageLoader) {
    return Preconditions.checkNotNullFromProvides(instance.provideImageLoader(httpImageLoader));
  }
}
