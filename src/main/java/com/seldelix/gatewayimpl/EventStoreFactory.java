/*
 * Defers building an EventStore until get(). On each call the stored Context and ErrorCallback
 * providers are asked once, and the results go to newInstance, which constructs the store.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;
import app.fonts.callback.ErrorCallback;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new EventStore on every get(), built from the given providers in order.
 */
public final class EventStoreFactory implements Factory<EventStore> {
  private final Provider<Context> contextProvider;

  private final Provider<ErrorCallback> errorCallbackProvider;

  public EventStoreFactory(Provider<Context> contextProvider, Provider<ErrorCallback> errorCallbackProvider) {
    this.contextProvider = contextProvider;
    this.errorCallbackProvider = errorCallbackProvider;
  }

  public static EventStoreFactory create(Provider<Context> contextProvider, Provider<ErrorCallback> errorCallbackProvider) {
    return new EventStoreFactory(contextProvider, errorCallbackProvider);
  }

  /**
   * Callers that already hold a Context and an ErrorCallback can call this directly and bypass
   * both providers.
   */
  public static EventStore newInstance(Context context, ErrorCallback errorCallback) {
    return new EventStore(context, errorCallback);
  }

  @Override
  public EventStore get() {
    // No instance is kept, so two get() calls give two separate stores.
    return newInstance(contextProvider.get(), errorCallbackProvider.get());
  }
}
