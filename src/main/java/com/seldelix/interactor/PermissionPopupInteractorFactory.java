/*
 * Builds PermissionPopupInteractor from the project config store and the session preferences,
 * taking one value from each provider per get() and returning a new interactor every time.
 * ExtendedSessionPreferences is also requested by several other factories in this package. Whether
 * this interactor reads the same preferences object as, for example, PreferenceFlagInteractor
 * rests on that provider's scope.
 */
package com.seldelix.interactor;

import app.analytics.ExtendedSessionPreferences;
import app.analytics.ProjectConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new PermissionPopupInteractor on every get(), built from the given providers in order.
 */
public final class PermissionPopupInteractorFactory implements Factory<PermissionPopupInteractor> {
  private final Provider<ProjectConfigStore> projectConfigStoreProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  public PermissionPopupInteractorFactory(Provider<ProjectConfigStore> projectConfigStoreProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.projectConfigStoreProvider = projectConfigStoreProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  /**
   * Only stores the providers; none is called until get().
   */
  public static PermissionPopupInteractorFactory create(Provider<ProjectConfigStore> projectConfigStoreProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new PermissionPopupInteractorFactory(projectConfigStoreProvider, extendedSessionPreferencesProvider);
  }

  public static PermissionPopupInteractor newInstance(ProjectConfigStore projectConfigStore, ExtendedSessionPreferences extendedSessionPreferences) {
    return new PermissionPopupInteractor(projectConfigStore, extendedSessionPreferences);
  }

  @Override
  public PermissionPopupInteractor get() {
    return newInstance(projectConfigStoreProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
