/*
 * Makes ResourceUrlProvider objects on demand: get() reads a Context from the stored provider and
 * constructs a new object from it, without caching.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new ResourceUrlProvider on every get(), built from the given providers in order.
 */
public final class ResourceUrlProviderFactory implements Factory<ResourceUrlProvider> {
  private final Provider<Context> contextProvider;

  public ResourceUrlProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ResourceUrlProviderFactory create(Provider<Context> contextProvider) {
    return new ResourceUrlProviderFactory(contextProvider);
  }

  /**
   * Build path for callers that already have a Context; get() goes through here too.
   */
  public static ResourceUrlProvider newInstance(Context context) {
    return new ResourceUrlProvider(context);
  }

  @Override
  public ResourceUrlProvider get() {
    return newInstance(contextProvider.get());
  }
}
