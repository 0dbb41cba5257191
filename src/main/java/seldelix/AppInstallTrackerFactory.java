/*
 * Dagger factory for AppInstallTracker. The constructor and create() only store the five
 * providers. Each get() then asks every provider once and passes the results to newInstance, which
 * calls the AppInstallTracker constructor with the arguments in the same order. Whether two
 * trackers share a scheduler or an interactor depends only on what each provider returns.
 */
package seldelix;

import app.analytics.ExtendedSessionPreferences;
import app.analytics.InstallationEventSource;
import com.seldelix.interactor.AppLaunchEventInteractor;
import com.seldelix.interactor.PreferenceFlagInteractor;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new AppInstallTracker on every get(), built from the given providers in order.
 */
public final class AppInstallTrackerFactory implements Factory<AppInstallTracker> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AppLaunchEventInteractor> appLaunchEventInteractorProvider;

  private final Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider;

  private final Provider<InstallationEventSource> installationEventSourceProvider;

  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  /**
   * Stores the providers without calling them, so no dependency is built until get() runs.
   */
  public AppInstallTrackerFactory(Provider<Scheduler> schedulerProvider, Provider<AppLaunchEventInteractor> appLaunchEventInteractorProvider, Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider, Provider<InstallationEventSource> installationEventSourceProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    this.schedulerProvider = schedulerProvider;
    this.appLaunchEventInteractorProvider = appLaunchEventInteractorProvider;
    this.preferenceFlagInteractorProvider = preferenceFlagInteractorProvider;
    this.installationEventSourceProvider = installationEventSourceProvider;
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
  }

  /**
   * Static form of the constructor, taking the providers in the same order.
   */
  public static AppInstallTrackerFactory create(Provider<Scheduler> schedulerProvider, Provider<AppLaunchEventInteractor> appLaunchEventInteractorProvider, Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider, Provider<InstallationEventSource> installationEventSourceProvider, Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider) {
    return new AppInstallTrackerFactory(schedulerProvider, appLaunchEventInteractorProvider, preferenceFlagInteractorProvider, installationEventSourceProvider, extendedSessionPreferencesProvider);
  }

  /**
   * Builds a tracker from values already resolved, with no providers. The argument order must
   * match AppInstallTracker's constructor, which takes the scheduler first and the extended
   * session preferences last.
   */
  public static AppInstallTracker newInstance(Scheduler scheduler, AppLaunchEventInteractor appLaunchEventInteractor, PreferenceFlagInteractor preferenceFlagInteractor, InstallationEventSource installationEventSource, ExtendedSessionPreferences extendedSessionPreferences) {
    return new AppInstallTracker(scheduler, appLaunchEventInteractor, preferenceFlagInteractor, installationEventSource, extendedSessionPreferences);
  }

  @Override
  public AppInstallTracker get() {
    // Java evaluates arguments left to right, so the scheduler provider is asked first and the
    // extended session preferences provider last. If one provider throws, the providers after it
    // are not asked and no tracker is built.
    return newInstance(schedulerProvider.get(), appLaunchEventInteractorProvider.get(), preferenceFlagInteractorProvider.get(), installationEventSourceProvider.get(), extendedSessionPreferencesProvider.get());
  }
}
