/*
 * Builds UserIdCreationInteractor from the session preferences, the timed identity and a string
 * event subject holder, asking each provider once per get() and returning a new interactor every
 * time. Its type is the first dependency SeldeLixEventCreatorFactory resolves, so when that
 * provider is this factory, building an event creator begins here. The timed identity and
 * preferences are the same types SessionIdManager takes; whether both receive one shared instance
 * is set by the providers, not by this class.
 */
package com.seldelix.interactor;

import app.analytics.ExtendedSessionPreferences;
import app.analytics.TimedIdentity;
import app.tracking.events.StringEventSubjectHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new UserIdCreationInteractor on every get(), built from the given providers in order.
 */
public final class UserIdCreationInteractorFactory implements Factory<UserIdCreationInteractor> {
  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  private final Provider<TimedIdentity> timedIdentityProvider;

  private final Provider<StringEventSubjectHolder> stringEventSubjectHolderProvider;

  public UserIdCreationInteractorFactory(Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider, Provider<TimedIdentity> timedIdentityProvider, Provider<StringEventSubjectHolder> stringEventSubjectHolderProvider) {
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
    this.timedIdentityProvider = timedIdentityProvider;
    this.stringEventSubjectHolderProvider = stringEventSubjectHolderProvider;
  }

  public static UserIdCreationInteractorFactory create(Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider, Provider<TimedIdentity> timedIdentityProvider, Provider<StringEventSubjectHolder> stringEventSubjectHolderProvider) {
    return new UserIdCreationInteractorFactory(extendedSessionPreferencesProvider, timedIdentityProvider, stringEventSubjectHolderProvider);
  }

  /**
   * Constructs the interactor from values already in hand. get() goes through this method, so
   * changing the constructor call here changes both paths.
   */
  public static UserIdCreationInteractor newInstance(ExtendedSessionPreferences extendedSessionPreferences, TimedIdentity timedIdentity, StringEventSubjectHolder stringEventSubjectHolder) {
    return new UserIdCreationInteractor(extendedSessionPreferences, timedIdentity, stringEventSubjectHolder);
  }

  @Override
  public UserIdCreationInteractor get() {
    return newInstance(extendedSessionPreferencesProvider.get(), timedIdentityProvider.get(), stringEventSubjectHolderProvider.get());
  }
}
