package app.profile;

import app.analytics.ExtendedSessionPreferences;

import analytics.filter.ProjectEventFilter;

import b8.q_2;

import com.seldelix.interactor.B_2;
import com.seldelix.interactor.g_2;
import com.seldelix.interactor.m_2;

import m8.a_2;

/**
 * Takes the same seven dependencies, in the same order, as ViewModelFactory, but builds an
 * AddPushRefreshEventInteractor instead.
 */
public final class PresenterFactory implements dagger.internal.Factory<AddPushRefreshEventInteractor> {
  private final a_2<q_2> firstProvider;

  private final a_2<B_2> secondProvider;

  private final a_2<m_2> thirdProvider;

  private final a_2<ProfileUpdater> fourthProvider;

  private final a_2<ExtendedSessionPreferences> fifthProvider;

  private final a_2<ProjectEventFilter> sixthProvider;

  private final a_2<g_2> seventhProvider;

  public PresenterFactory(a_2<q_2> provider, a_2<B_2> provider2, a_2<m_2> provider3, a_2<ProfileUpdater> provider4, a_2<ExtendedSessionPreferences> provider5, a_2<ProjectEventFilter> provider6, a_2<g_2> provider7) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
    this.fourthProvider = provider4;
    this.fifthProvider = provider5;
    this.sixthProvider = provider6;
    this.seventhProvider = provider7;
  }

  public static PresenterFactory create(a_2<q_2> provider, a_2<B_2> provider2, a_2<m_2> provider3, a_2<ProfileUpdater> provider4, a_2<ExtendedSessionPreferences> provider5, a_2<ProjectEventFilter> provider6, a_2<g_2> provider7) {
    return new PresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
  }

  /**
   * Builds the interactor without providers, so arguments must follow this exact parameter order.
   */
  public static AddPushRefreshEventInteractor newInstance(q_2 scheduler, B_2 preferenceFlagInteractor, m_2 eventInQueueInteractor, ProfileUpdater profileUpdater, ExtendedSessionPreferences extendedSessionPreferences, ProjectEventFilter projectEventFilter, g_2 seldeLixEventCreator) {
    return new AddPushRefreshEventInteractor(scheduler, preferenceFlagInteractor, eventInQueueInteractor, profileUpdater, extendedSessionPreferences, projectEventFilter, seldeLixEventCreator);
  }

  @Override
  public AddPushRefreshEventInteractor get() {
    // Every call pulls all seven dependencies again and returns a new interactor, even if an
    // earlier one still exists.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get());
  }
}
