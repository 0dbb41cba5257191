/*
 * Wraps a Context provider so that each get() builds a new ClientInfoProvider from whatever
 * Context the provider returns at that moment; the constructor resolves nothing.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new ClientInfoProvider on every get(), built from the given providers in order.
 */
public final class ClientInfoProviderFactory implements Factory<ClientInfoProvider> {
  private final Provider<Context> contextProvider;

  public ClientInfoProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ClientInfoProviderFactory create(Provider<Context> contextProvider) {
    return new ClientInfoProviderFactory(contextProvider);
  }

  public static ClientInfoProvider newInstance(Context context) {
    return new ClientInfoProvider(context);
  }

  @Override
  public ClientInfoProvider get() {
    // A null contextProvider surfaces here as a NullPointerException, not at construction.
    return newInstance(contextProvider.get());
  }
}
