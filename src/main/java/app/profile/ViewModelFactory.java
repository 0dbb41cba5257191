/*
 * Builds an AddProfileEventInteractor from the same seven dependency types that PresenterFactory
 * uses for AddPushRefreshEventInteractor: a Scheduler, a preference-flag interactor, a
 * queued-event interactor, a ProfileUpdater, session preferences, an event filter and an event
 * creator. Providers are only stored at construction. get() resolves them once each, in field
 * order, and forwards the results by position to newInstance, whose argument order matches the
 * AddProfileEventInteractor constructor.
 */
package app.profile;

import app.analytics.ExtendedSessionPreferences;

import analytics.filter.ProjectEventFilter;

import io.reactivex.Scheduler;
import com.seldelix.interactor.PreferenceFlagInteractor;
import com.seldelix.interactor.SeldeLixEventCreator;
import com.seldelix.interactor.EventInQueueInteractor;

import javax.inject.Provider;
public final class ViewModelFactory implements dagger.internal.Factory<AddProfileEventInteractor> {
  private final Provider<Scheduler> firstProvider;

  private final Provider<PreferenceFlagInteractor> secondProvider;

  private final Provider<EventInQueueInteractor> thirdProvider;

  private final Provider<ProfileUpdater> fourthProvider;

  private final Provider<ExtendedSessionPreferences> fifthProvider;

  private final Provider<ProjectEventFilter> sixthProvider;

  private final Provider<SeldeLixEventCreator> seventhProvider;

  /**
   * All seven parameter types differ, so passing a provider in the wrong position is a compile
   * error rather than a silent miswiring.
   */
  public ViewModelFactory(Provider<Scheduler> provider, Provider<PreferenceFlagInteractor> provider2, Provider<EventInQueueInteractor> provider3, Provider<ProfileUpdater> provider4, Provider<ExtendedSessionPreferences> provider5, Provider<ProjectEventFilter> provider6, Provider<SeldeLixEventCreator> provider7) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
    this.fourthProvider = provider4;
    this.fifthProvider = provider5;
    this.sixthProvider = provider6;
    this.seventhProvider = provider7;
  }

  public static ViewModelFactory create(Provider<Scheduler> provider, Provider<PreferenceFlagInteractor> provider2, Provider<EventInQueueInteractor> provider3, Provider<ProfileUpdater> provider4, Provider<ExtendedSessionPreferences> provider5, Provider<ProjectEventFilter> provider6, Provider<SeldeLixEventCreator> provider7) {
    return new ViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
  }

  public static AddProfileEventInteractor newInstance(Scheduler scheduler, PreferenceFlagInteractor preferenceFlagInteractor, EventInQueueInteractor eventInQueueInteractor, ProfileUpdater profileUpdater, ExtendedSessionPreferences extendedSessionPreferences, ProjectEventFilter projectEventFilter, SeldeLixEventCreator seldeLixEventCreator) {
    return new AddProfileEventInteractor(scheduler, preferenceFlagInteractor, eventInQueueInteractor, profileUpdater, extendedSessionPreferences, projectEventFilter, seldeLixEventCreator);
  }

  @Override
  public AddProfileEventInteractor get() {
    // Nothing is cached: each call builds a new interactor, and each provider decides for itself
    // whether it returns a shared or a fresh dependency.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get());
  }
}
