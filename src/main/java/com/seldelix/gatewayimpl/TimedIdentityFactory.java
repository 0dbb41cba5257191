/*
 * Creates TimeAndIdProvider objects, which take no dependencies; create() returns one lazily made
 * shared factory, yet each get() still constructs a new provider.
 */
package com.seldelix.gatewayimpl;


import dagger.internal.Factory;

/**
 * Supplies a new TimeAndIdProvider on every get().
 */
public final class TimedIdentityFactory implements Factory<TimeAndIdProvider> {
  private static final class InstanceHolder {
    /**
     * The JVM initializes this once, on the first create() call.
     */
    private static final TimedIdentityFactory INSTANCE = new TimedIdentityFactory();
  }

  public static TimedIdentityFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeAndIdProvider newInstance() {
    return new TimeAndIdProvider();
  }

  @Override
  public TimeAndIdProvider get() {
    return newInstance();
  }
}
