package app.profile;

import app.analytics.ExtendedSessionPreferences;

import analytics.filter.ProjectEventFilter;

import b8.q_2;

import com.seldelix.interactor.B_2;
import com.seldelix.interactor.g_2;
import com.seldelix.interactor.m_2;

import m8.a_2;

/**
 * Builds an AddProfileEventInteractor from seven providers, which create and the constructor take
 * in the same order as the parameters of newInstance.
 */
public final class ViewModelFactory implements dagger.internal.Factory<AddProfileEventInteractor> {
  private final a_2<q_2> firstProvider;

  private final a_2<B_2> secondProvider;

  private final a_2<m_2> thirdProvider;

  private final a_2<ProfileUpdater> fourthProvider;

  private final a_2<ExtendedSessionPreferences> fifthProvider;

  private final a_2<ProjectEventFilter> sixthProvider;

  private final a_2<g_2> seventhProvider;

  public ViewModelFactory(a_2<q_2> provider, a_2<B_2> provider2, a_2<m_2> provider3, a_2<ProfileUpdater> provider4, a_2<ExtendedSessionPreferences> provider5, a_2<ProjectEventFilter> provider6, a_2<g_2> provider7) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
    this.fourthProvider = provider4;
    this.fifthProvider = provider5;
    this.sixthProvider = provider6;
    this.seventhProvider = provider7;
  }

  public static ViewModelFactory create(a_2<q_2> provider, a_2<B_2> provider2, a_2<m_2> provider3, a_2<ProfileUpdater> provider4, a_2<ExtendedSessionPreferences> provider5, a_2<ProjectEventFilter> provider6, a_2<g_2> provider7) {
    return new ViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
  }

  /**
   * Builds the interactor directly without providers, so callers must pass all seven dependencies
   * positionally in exactly this order.
   */
  public static AddProfileEventInteractor newInstance(q_2 scheduler, B_2 preferenceFlagInteractor, m_2 eventInQueueInteractor, ProfileUpdater profileUpdater, ExtendedSessionPreferences extendedSessionPreferences, ProjectEventFilter projectEventFilter, g_2 seldeLixEventCreator) {
    return new AddProfileEventInteractor(scheduler, preferenceFlagInteractor, eventInQueueInteractor, profileUpdater, extendedSessionPreferences, projectEventFilter, seldeLixEventCreator);
  }

  @Override
  public AddProfileEventInteractor get() {
    // Calls get() on every provider each time, so each call returns a new interactor.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get());
  }
}
