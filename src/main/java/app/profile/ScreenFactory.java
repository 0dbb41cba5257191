package app.profile;

import app.analytics.ByteBatchQueue;
import app.analytics.EventBatchCodec;
import app.tracking.events.StringEventSubjectHolder;

import b8.q_2;

import com.seldelix.interactor.B_2;
import com.seldelix.interactor.g_2;
import com.seldelix.interactor.m_2;

import m8.a_2;

/**
 * Supplies QueuedProfileInteractor from ten providers. These include the two event interactors
 * built by ViewModelFactory and PresenterFactory, and ProfileMerger from RepositoryFactory.
 */
public final class ScreenFactory implements dagger.internal.Factory<QueuedProfileInteractor> {
  private final a_2<q_2> firstProvider;

  private final a_2<AddProfileEventInteractor> secondProvider;

  private final a_2<AddPushRefreshEventInteractor> thirdProvider;

  private final a_2<ByteBatchQueue> fourthProvider;

  private final a_2<EventBatchCodec> fifthProvider;

  private final a_2<ProfileMerger> sixthProvider;

  private final a_2<StringEventSubjectHolder> seventhProvider;

  private final a_2<B_2> eighthProvider;

  private final a_2<m_2> ninthProvider;

  private final a_2<g_2> tenthProvider;

  public ScreenFactory(a_2<q_2> provider, a_2<AddProfileEventInteractor> provider2, a_2<AddPushRefreshEventInteractor> provider3, a_2<ByteBatchQueue> provider4, a_2<EventBatchCodec> provider5, a_2<ProfileMerger> provider6, a_2<StringEventSubjectHolder> provider7, a_2<B_2> provider8, a_2<m_2> provider9, a_2<g_2> provider10) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
    this.fourthProvider = provider4;
    this.fifthProvider = provider5;
    this.sixthProvider = provider6;
    this.seventhProvider = provider7;
    this.eighthProvider = provider8;
    this.ninthProvider = provider9;
    this.tenthProvider = provider10;
  }

  public static ScreenFactory create(a_2<q_2> provider, a_2<AddProfileEventInteractor> provider2, a_2<AddPushRefreshEventInteractor> provider3, a_2<ByteBatchQueue> provider4, a_2<EventBatchCodec> provider5, a_2<ProfileMerger> provider6, a_2<StringEventSubjectHolder> provider7, a_2<B_2> provider8, a_2<m_2> provider9, a_2<g_2> provider10) {
    return new ScreenFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
  }

  /**
   * Builds the interactor without providers. The ten arguments must follow this exact order, which
   * matches create and the constructor.
   */
  public static QueuedProfileInteractor newInstance(q_2 scheduler, AddProfileEventInteractor addProfileEventInteractor, AddPushRefreshEventInteractor addPushRefreshEventInteractor, ByteBatchQueue byteBatchQueue, EventBatchCodec eventBatchCodec, ProfileMerger profileMerger, StringEventSubjectHolder stringEventSubjectHolder, B_2 preferenceFlagInteractor, m_2 eventInQueueInteractor, g_2 seldeLixEventCreator) {
    return new QueuedProfileInteractor(scheduler, addProfileEventInteractor, addPushRefreshEventInteractor, byteBatchQueue, eventBatchCodec, profileMerger, stringEventSubjectHolder, preferenceFlagInteractor, eventInQueueInteractor, seldeLixEventCreator);
  }

  @Override
  public QueuedProfileInteractor get() {
    // Calls get() on all ten providers each time. The add-profile and push-refresh interactors it
    // receives are therefore whatever those providers return per call, new instances if they are
    // plain factories.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get(), this.eighthProvider.get(), this.ninthProvider.get(), this.tenthProvider.get());
  }
}
