/*
 * Builds UserProfileMapper objects, which need no dependencies, through Dagger's Factory
 * interface; create() hands out one shared factory, while get() still makes a new mapper on each
 * call.
 */
package com.seldelix.gatewayimpl;


import dagger.internal.Factory;

/**
 * Supplies a new UserProfileMapper on every get().
 */
public final class BuilderSourceFactory implements Factory<UserProfileMapper> {
  private static final class InstanceHolder {
    private static final BuilderSourceFactory INSTANCE = new BuilderSourceFactory();
  }

  public static BuilderSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserProfileMapper newInstance() {
    return new UserProfileMapper();
  }

  @Override
  public UserProfileMapper get() {
    return newInstance();
  }
}
