/*
 * Builds CommonEventPropertiesInteractor instances for Dagger. Each get() pulls one value from
 * each of the five providers, from configuration through the scheduler, and passes them straight
 * to the interactor's constructor. Nothing is cached here, so each get() makes a new interactor.
 * Whether those interactors share their config, project id, location, string stream and scheduler
 * is decided by how the providers are scoped. SeldeLixEventCreatorFactory takes a provider of this
 * interactor, so this can be one of the steps run while an event creator is built.
 */
package com.seldelix.interactor;

import app.analytics.ConfigProvider;
import app.analytics.LocationProvider;
import app.analytics.ProjectIdProvider;
import app.analytics.StringStreamProvider;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new CommonEventPropertiesInteractor on every get(), built from the given providers in order.
 */
public final class CommonEventPropertiesInteractorFactory implements Factory<CommonEventPropertiesInteractor> {
  private final Provider<ConfigProvider> configProviderProvider;

  private final Provider<ProjectIdProvider> projectIdProviderProvider;

  private final Provider<LocationProvider> locationProviderProvider;

  private final Provider<StringStreamProvider> stringStreamProviderProvider;

  private final Provider<Scheduler> schedulerProvider;

  public CommonEventPropertiesInteractorFactory(Provider<ConfigProvider> configProviderProvider, Provider<ProjectIdProvider> projectIdProviderProvider, Provider<LocationProvider> locationProviderProvider, Provider<StringStreamProvider> stringStreamProviderProvider, Provider<Scheduler> schedulerProvider) {
    this.configProviderProvider = configProviderProvider;
    this.projectIdProviderProvider = projectIdProviderProvider;
    this.locationProviderProvider = locationProviderProvider;
    this.stringStreamProviderProvider = stringStreamProviderProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Static entry point used in place of the constructor. It only stores the providers and calls
   * none of them, so nothing is resolved until get().
   */
  public static CommonEventPropertiesInteractorFactory create(Provider<ConfigProvider> configProviderProvider, Provider<ProjectIdProvider> projectIdProviderProvider, Provider<LocationProvider> locationProviderProvider, Provider<StringStreamProvider> stringStreamProviderProvider, Provider<Scheduler> schedulerProvider) {
    return new CommonEventPropertiesInteractorFactory(configProviderProvider, projectIdProviderProvider, locationProviderProvider, stringStreamProviderProvider, schedulerProvider);
  }

  public static CommonEventPropertiesInteractor newInstance(ConfigProvider configProvider, ProjectIdProvider projectIdProvider, LocationProvider locationProvider, StringStreamProvider stringStreamProvider, Scheduler scheduler) {
    return new CommonEventPropertiesInteractor(configProvider, projectIdProvider, locationProvider, stringStreamProvider, scheduler);
  }

  @Override
  public CommonEventPropertiesInteractor get() {
    // Providers are asked in argument order, config first and scheduler last. If one throws, those
    // before it have already run and no interactor is made.
    return newInstance(configProviderProvider.get(), projectIdProviderProvider.get(), locationProviderProvider.get(), stringStreamProviderProvider.get(), schedulerProvider.get());
  }
}
