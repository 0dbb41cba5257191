/*
 * Produces a new ProfileQueueGateway on each get() call from the Context its provider returns at
 * that time; construction and create() only store the provider.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new ProfileQueueGateway on every get(), built from the given providers in order.
 */
public final class ProfileQueueGatewayFactory implements Factory<ProfileQueueGateway> {
  private final Provider<Context> contextProvider;

  /**
   * No null check: a null provider fails with a NullPointerException at the first get().
   */
  public ProfileQueueGatewayFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProfileQueueGatewayFactory create(Provider<Context> contextProvider) {
    return new ProfileQueueGatewayFactory(contextProvider);
  }

  public static ProfileQueueGateway newInstance(Context context) {
    return new ProfileQueueGateway(context);
  }

  @Override
  public ProfileQueueGateway get() {
    return newInstance(contextProvider.get());
  }
}
