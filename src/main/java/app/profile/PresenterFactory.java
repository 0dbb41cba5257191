/*
 * Builds an AddPushRefreshEventInteractor from seven dependencies: an RxJava Scheduler, a
 * preference-flag interactor, a queued-event interactor, a ProfileUpdater, session preferences, an
 * event filter and an event creator. The constructor and create only keep the providers, and
 * nothing is resolved until get() runs. get() reads each provider once, in field order, and
 * forwards the results by position to newInstance. That field order matches the parameter order of
 * the AddPushRefreshEventInteractor constructor.
 */
package app.profile;

import app.analytics.ExtendedSessionPreferences;

import analytics.filter.ProjectEventFilter;

import io.reactivex.Scheduler;
import com.seldelix.interactor.PreferenceFlagInteractor;
import com.seldelix.interactor.SeldeLixEventCreator;
import com.seldelix.interactor.EventInQueueInteractor;

import javax.inject.Provider;
public final class PresenterFactory implements dagger.internal.Factory<AddPushRefreshEventInteractor> {
  private final Provider<Scheduler> firstProvider;

  private final Provider<PreferenceFlagInteractor> secondProvider;

  private final Provider<EventInQueueInteractor> thirdProvider;

  private final Provider<ProfileUpdater> fourthProvider;

  private final Provider<ExtendedSessionPreferences> fifthProvider;

  private final Provider<ProjectEventFilter> sixthProvider;

  private final Provider<SeldeLixEventCreator> seventhProvider;

  /**
   * Parameters are taken by position, so provider2 through provider7 land in secondProvider
   * through seventhProvider; all seven types differ, so a swapped argument fails to compile.
   */
  public PresenterFactory(Provider<Scheduler> provider, Provider<PreferenceFlagInteractor> provider2, Provider<EventInQueueInteractor> provider3, Provider<ProfileUpdater> provider4, Provider<ExtendedSessionPreferences> provider5, Provider<ProjectEventFilter> provider6, Provider<SeldeLixEventCreator> provider7) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
    this.fourthProvider = provider4;
    this.fifthProvider = provider5;
    this.sixthProvider = provider6;
    this.seventhProvider = provider7;
  }

  public static PresenterFactory create(Provider<Scheduler> provider, Provider<PreferenceFlagInteractor> provider2, Provider<EventInQueueInteractor> provider3, Provider<ProfileUpdater> provider4, Provider<ExtendedSessionPreferences> provider5, Provider<ProjectEventFilter> provider6, Provider<SeldeLixEventCreator> provider7) {
    return new PresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
  }

  public static AddPushRefreshEventInteractor newInstance(Scheduler scheduler, PreferenceFlagInteractor preferenceFlagInteractor, EventInQueueInteractor eventInQueueInteractor, ProfileUpdater profileUpdater, ExtendedSessionPreferences extendedSessionPreferences, ProjectEventFilter projectEventFilter, SeldeLixEventCreator seldeLixEventCreator) {
    return new AddPushRefreshEventInteractor(scheduler, preferenceFlagInteractor, eventInQueueInteractor, profileUpdater, extendedSessionPreferences, projectEventFilter, seldeLixEventCreator);
  }

  @Override
  public AddPushRefreshEventInteractor get() {
    // A new interactor is made on each call; any sharing of its dependencies comes from the
    // providers, not from this factory.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get());
  }
}
