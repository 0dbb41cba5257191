/*
 * Defers building a UserProfileFileStore until get(). That call reads a Context, a
 * UserProfileCodec and a Scheduler from their providers, in that order, and passes them to
 * newInstance. The constructor and create() just keep the providers.
 */
package com.seldelix.gatewayimpl;

import android.content.Context;
import app.analytics.UserProfileCodec;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new UserProfileFileStore on every get(), built from the given providers in order.
 */
public final class UserProfileFileStoreFactory implements Factory<UserProfileFileStore> {
  private final Provider<Context> contextProvider;

  private final Provider<UserProfileCodec> userProfileCodecProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * No provider is called or null-checked here, so a missing binding shows up only when get()
   * runs.
   */
  public UserProfileFileStoreFactory(Provider<Context> contextProvider, Provider<UserProfileCodec> userProfileCodecProvider, Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.userProfileCodecProvider = userProfileCodecProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static UserProfileFileStoreFactory create(Provider<Context> contextProvider, Provider<UserProfileCodec> userProfileCodecProvider, Provider<Scheduler> schedulerProvider) {
    return new UserProfileFileStoreFactory(contextProvider, userProfileCodecProvider, schedulerProvider);
  }

  public static UserProfileFileStore newInstance(Context context, UserProfileCodec userProfileCodec, Scheduler scheduler) {
    return new UserProfileFileStore(context, userProfileCodec, scheduler);
  }

  @Override
  public UserProfileFileStore get() {
    // Makes a fresh store per call and reuses nothing from an earlier call; a provider that throws
    // ends the call before the store exists.
    return newInstance(contextProvider.get(), userProfileCodecProvider.get(), schedulerProvider.get());
  }
}
