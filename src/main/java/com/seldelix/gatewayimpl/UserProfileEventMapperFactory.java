/*
 * Builds UserProfileEventMapper objects from a UserProfileBuilderFactory taken from the stored
 * provider on each get() call. The factory keeps only the provider, so it holds no mapper or
 * builder factory between calls, and each get() returns a new mapper.
 */
package com.seldelix.gatewayimpl;

import app.analytics.UserProfileBuilderFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new UserProfileEventMapper on every get(), built from the given providers in order.
 */
public final class UserProfileEventMapperFactory implements Factory<UserProfileEventMapper> {
  private final Provider<UserProfileBuilderFactory> userProfileBuilderFactoryProvider;

  public UserProfileEventMapperFactory(Provider<UserProfileBuilderFactory> userProfileBuilderFactoryProvider) {
    this.userProfileBuilderFactoryProvider = userProfileBuilderFactoryProvider;
  }

  public static UserProfileEventMapperFactory create(Provider<UserProfileBuilderFactory> userProfileBuilderFactoryProvider) {
    return new UserProfileEventMapperFactory(userProfileBuilderFactoryProvider);
  }

  /**
   * Direct construction for callers that already hold a UserProfileBuilderFactory; get() delegates
   * here.
   */
  public static UserProfileEventMapper newInstance(UserProfileBuilderFactory userProfileBuilderFactory) {
    return new UserProfileEventMapper(userProfileBuilderFactory);
  }

  @Override
  public UserProfileEventMapper get() {
    return newInstance(userProfileBuilderFactoryProvider.get());
  }
}
