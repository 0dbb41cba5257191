/*
 * Dagger Factory for SessionEventThrottle. One shared, stateless factory returns a new throttle on
 * every get(), so two callers never share a throttle through it.
 */
package app.tracking.events;


import dagger.internal.Factory;

/**
 * Supplies a new SessionEventThrottle on every get().
 */
public final class SessionEventThrottleFactory implements Factory<SessionEventThrottle> {
  private static final class InstanceHolder {
    private static final SessionEventThrottleFactory INSTANCE = new SessionEventThrottleFactory();
  }

  public static SessionEventThrottleFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * This can be called without Dagger. get() delegates here, so both paths build identical new
   * throttles.
   */
  public static SessionEventThrottle newInstance() {
    return new SessionEventThrottle();
  }

  @Override
  public SessionEventThrottle get() {
    return newInstance();
  }
}
