/*
 * Provides InstallationEventSource for injection: get() takes an InstallationDetector from its
 * provider and passes it to GatewayModule.provideInstallationEventSource, returning the module's
 * result without storing it.
 */
package app.di.providers2;

import app.analytics.InstallationEventSource;
import app.provider2.InstallationDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideInstallationEventSource: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideInstallationEventSourceFactory implements Factory<InstallationEventSource> {
  private final GatewayModule module;

  /**
   * Read on every get(); if that binding is unscoped, each call gets a new detector, otherwise a
   * shared one.
   */
  private final Provider<InstallationDetector> installationDetectorProvider;

  public GatewayModule_ProvideInstallationEventSourceFactory(GatewayModule module, Provider<InstallationDetector> installationDetectorProvider) {
    this.module = module;
    this.installationDetectorProvider = installationDetectorProvider;
  }

  /**
   * The detector is resolved before the module method is entered, so an exception from the
   * provider means the module is not called.
   */
  @Override
  public InstallationEventSource get() {
    return provideInstallationEventSource(module, installationDetectorProvider.get());
  }

  public static GatewayModule_ProvideInstallationEventSourceFactory create(GatewayModule module, Provider<InstallationDetector> installationDetectorProvider) {
    return new GatewayModule_ProvideInstallationEventSourceFactory(module, installationDetectorProvider);
  }

  public static InstallationEventSource provideInstallationEventSource(GatewayModule instance, InstallationDetector installationDetector) {
    return Preconditions.checkNotNullFromProvides(instance.provideInstallationEventSource(installationDetector));
  }
}
