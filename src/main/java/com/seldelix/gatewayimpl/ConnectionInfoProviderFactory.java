/*
 * Builds a fresh ConnectionInfoProvider on each get() call from the Context the stored provider
 * supplies, deferring that lookup until an instance is actually requested.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new ConnectionInfoProvider on every get(), built from the given providers in order.
 */
public final class ConnectionInfoProviderFactory implements Factory<ConnectionInfoProvider> {
  private final Provider<Context> contextProvider;

  public ConnectionInfoProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ConnectionInfoProviderFactory create(Provider<Context> contextProvider) {
    return new ConnectionInfoProviderFactory(contextProvider);
  }

  /**
   * Direct path for callers that already hold a Context; get() routes through it too, so both
   * paths build the object the same way.
   */
  public static ConnectionInfoProvider newInstance(Context context) {
    return new ConnectionInfoProvider(context);
  }

  @Override
  public ConnectionInfoProvider get() {
    return newInstance(contextProvider.get());
  }
}
