/*
 * Builds SessionIdManager from the session preferences, a session event throttle and the timed
 * identity, taking one value from each provider per get() and making a new manager each time.
 * SeldeLixEventCreatorFactory takes a provider of SessionIdManager, so event creators share a
 * manager only when that provider returns the same instance. Otherwise each creator gets its own
 * manager, while the preferences and identity it reads may still be shared.
 */
package com.seldelix.interactor;

import app.analytics.ExtendedSessionPreferences;
import app.analytics.TimedIdentity;
import app.tracking.events.SessionEventThrottle;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new SessionIdManager on every get(), built from the given providers in order.
 */
public final class SessionIdManagerFactory implements Factory<SessionIdManager> {
  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  private final Provider<SessionEventThrottle> sessionEventThrottleProvider;

  private final Provider<TimedIdentity> timedIdentityProvider;

  public SessionIdManagerFactory(Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider, Provider<SessionEventThrottle> sessionEventThrottleProvider, Provider<TimedIdentity> timedIdentityProvider) {
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
    this.sessionEventThrottleProvider = sessionEventThrottleProvider;
    this.timedIdentityProvider = timedIdentityProvider;
  }

  public static SessionIdManagerFactory create(Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider, Provider<SessionEventThrottle> sessionEventThrottleProvider, Provider<TimedIdentity> timedIdentityProvider) {
    return new SessionIdManagerFactory(extendedSessionPreferencesProvider, sessionEventThrottleProvider, timedIdentityProvider);
  }

  public static SessionIdManager newInstance(ExtendedSessionPreferences extendedSessionPreferences, SessionEventThrottle sessionEventThrottle, TimedIdentity timedIdentity) {
    return new SessionIdManager(extendedSessionPreferences, sessionEventThrottle, timedIdentity);
  }

  @Override
  public SessionIdManager get() {
    // Preferences, throttle and identity are requested in that order. The manager is constructed
    // only after all three return.
    return newInstance(extendedSessionPreferencesProvider.get(), sessionEventThrottleProvider.get(), timedIdentityProvider.get());
  }
}
