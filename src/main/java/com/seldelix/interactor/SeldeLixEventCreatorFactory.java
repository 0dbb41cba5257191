/*
 * Builds SeldeLixEventCreator from eight dependencies: the user id and session id interactors,
 * configuration, the timed identity, the common event properties interactor, two event model
 * filters and the session preferences. Each get() resolves all eight providers in that order and
 * makes a new creator. Three of them are types built by other factories here
 * (UserIdCreationInteractor, SessionIdManager, CommonEventPropertiesInteractor), so one get() can
 * set off those factories too, each asking its own providers in turn. TimedIdentity and
 * ExtendedSessionPreferences are also inputs of SessionIdManager and UserIdCreationInteractor.
 * Whether the creator and those two see one instance depends on how those providers are scoped.
 */
package com.seldelix.interactor;

import analytics.filter.SeldeLixEventModelFilter;
import analytics.filter.SeldeLixEventModelFilterCopy;
import app.analytics.ConfigProvider;
import app.analytics.ExtendedSessionPreferences;
import app.analytics.TimedIdentity;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new SeldeLixEventCreator on every get(), built from the given providers in order.
 */
public final class SeldeLixEventCreatorFactory implements Factory<SeldeLixEventCreator> {
  /**
   * Resolved before every other dependency, so the user id interactor, and whatever its own
   * providers build, is constructed first within get().
   */
  private final Provider<UserIdCreationInteractor> userIdCreationInteractorProvider;

  private final Provider<SessionIdManager> sessionIdManagerProvider;

  private final Provider<ConfigProvider> configProviderProvider;

  private final Provider<TimedIdentity> timedIdentityProvider;

  private final Provider<CommonEventPropertiesInteractor> commonEventPropertiesInteractorProvider;

  /**
   * Kept apart from seldeLixEventModelFilterProvider. The two filter types come from different
   * providers and reach the creator as separate arguments, the copy first.
   */
  private final Provider<SeldeLixEventModelFilterCopy> seldeLixEventModelFilterCopyProvider;

  private final Provider<SeldeLixEventModelFilter> seldeLixEventModelFilterProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  public SeldeLixEventCreatorFactory(Provider<UserIdCreationInteractor> userIdCreationInteractorProvider, Provider<SessionIdManager> sessionIdManagerProvider, Provider<ConfigProvider> configProviderProvider, Provider<TimedIdentity> timedIdentityProvider, Provider<CommonEventPropertiesInteractor> commonEventPropertiesInteractorProvider, Provider<SeldeLixEventModelFilterCopy> seldeLixEventModelFilterCopyProvider, Provider<SeldeLixEventModelFilter> seldeLixEventModelFilterProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.userIdCreationInteractorProvider = userIdCreationInteractorProvider;
    this.sessionIdManagerProvider = sessionIdManagerProvider;
    this.configProviderProvider = configProviderProvider;
    this.timedIdentityProvider = timedIdentityProvider;
    this.commonEventPropertiesInteractorProvider = commonEventPropertiesInteractorProvider;
    this.seldeLixEventModelFilterCopyProvider = seldeLixEventModelFilterCopyProvider;
    this.seldeLixEventModelFilterProvider = seldeLixEventModelFilterProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  public static SeldeLixEventCreatorFactory create(Provider<UserIdCreationInteractor> userIdCreationInteractorProvider, Provider<SessionIdManager> sessionIdManagerProvider, Provider<ConfigProvider> configProviderProvider, Provider<TimedIdentity> timedIdentityProvider, Provider<CommonEventPropertiesInteractor> commonEventPropertiesInteractorProvider, Provider<SeldeLixEventModelFilterCopy> seldeLixEventModelFilterCopyProvider, Provider<SeldeLixEventModelFilter> seldeLixEventModelFilterProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new SeldeLixEventCreatorFactory(userIdCreationInteractorProvider, sessionIdManagerProvider, configProviderProvider, timedIdentityProvider, commonEventPropertiesInteractorProvider, seldeLixEventModelFilterCopyProvider, seldeLixEventModelFilterProvider, extendedSessionPreferencesProvider);
  }

  public static SeldeLixEventCreator newInstance(UserIdCreationInteractor userIdCreationInteractor, SessionIdManager sessionIdManager, ConfigProvider configProvider, TimedIdentity timedIdentity, CommonEventPropertiesInteractor commonEventPropertiesInteractor, SeldeLixEventModelFilterCopy seldeLixEventModelFilterCopy, SeldeLixEventModelFilter seldeLixEventModelFilter, ExtendedSessionPreferences extendedSessionPreferences) {
    return new SeldeLixEventCreator(userIdCreationInteractor, sessionIdManager, configProvider, timedIdentity, commonEventPropertiesInteractor, seldeLixEventModelFilterCopy, seldeLixEventModelFilter, extendedSessionPreferences);
  }

  @Override
  public SeldeLixEventCreator get() {
    // Eight provider calls run left to right before the constructor. An exception from any of
    // them, including one raised inside a nested factory, ends the call with no creator built.
    return newInstance(userIdCreationInteractorProvider.get(), sessionIdManagerProvider.get(), configProviderProvider.get(), timedIdentityProvider.get(), commonEventPropertiesInteractorProvider.get(), seldeLixEventModelFilterCopyProvider.get(), seldeLixEventModelFilterProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
