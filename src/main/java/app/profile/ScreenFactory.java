/*
 * Wires a QueuedProfileInteractor out of ten dependencies. They include the
 * AddProfileEventInteractor and AddPushRefreshEventInteractor that ViewModelFactory and
 * PresenterFactory build, a ProfileMerger, a byte batch queue with its codec, and a string event
 * subject holder. The rest are the scheduler, preference-flag, queued-event and event-creator
 * dependencies that the other profile factories also take. The constructor and create store the
 * providers without resolving them. Only get() resolves them, once each and in field order, and
 * hands the values to newInstance in the order the QueuedProfileInteractor constructor declares
 * them.
 */
package app.profile;

import app.analytics.ByteBatchQueue;
import app.analytics.EventBatchCodec;
import app.tracking.events.StringEventSubjectHolder;

import io.reactivex.Scheduler;
import com.seldelix.interactor.PreferenceFlagInteractor;
import com.seldelix.interactor.SeldeLixEventCreator;
import com.seldelix.interactor.EventInQueueInteractor;

import javax.inject.Provider;
public final class ScreenFactory implements dagger.internal.Factory<QueuedProfileInteractor> {
  private final Provider<Scheduler> firstProvider;

  private final Provider<AddProfileEventInteractor> secondProvider;

  private final Provider<AddPushRefreshEventInteractor> thirdProvider;

  private final Provider<ByteBatchQueue> fourthProvider;

  private final Provider<EventBatchCodec> fifthProvider;

  private final Provider<ProfileMerger> sixthProvider;

  private final Provider<StringEventSubjectHolder> seventhProvider;

  private final Provider<PreferenceFlagInteractor> eighthProvider;

  private final Provider<EventInQueueInteractor> ninthProvider;

  private final Provider<SeldeLixEventCreator> tenthProvider;

  /**
   * Each argument is stored as given and none is called, so building the factory never creates any
   * dependency.
   */
  public ScreenFactory(Provider<Scheduler> provider, Provider<AddProfileEventInteractor> provider2, Provider<AddPushRefreshEventInteractor> provider3, Provider<ByteBatchQueue> provider4, Provider<EventBatchCodec> provider5, Provider<ProfileMerger> provider6, Provider<StringEventSubjectHolder> provider7, Provider<PreferenceFlagInteractor> provider8, Provider<EventInQueueInteractor> provider9, Provider<SeldeLixEventCreator> provider10) {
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

  public static ScreenFactory create(Provider<Scheduler> provider, Provider<AddProfileEventInteractor> provider2, Provider<AddPushRefreshEventInteractor> provider3, Provider<ByteBatchQueue> provider4, Provider<EventBatchCodec> provider5, Provider<ProfileMerger> provider6, Provider<StringEventSubjectHolder> provider7, Provider<PreferenceFlagInteractor> provider8, Provider<EventInQueueInteractor> provider9, Provider<SeldeLixEventCreator> provider10) {
    return new ScreenFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
  }

  /**
   * Takes dependencies that are already built, so callers can create a QueuedProfileInteractor
   * without any providers.
   */
  public static QueuedProfileInteractor newInstance(Scheduler scheduler, AddProfileEventInteractor addProfileEventInteractor, AddPushRefreshEventInteractor addPushRefreshEventInteractor, ByteBatchQueue byteBatchQueue, EventBatchCodec eventBatchCodec, ProfileMerger profileMerger, StringEventSubjectHolder stringEventSubjectHolder, PreferenceFlagInteractor preferenceFlagInteractor, EventInQueueInteractor eventInQueueInteractor, SeldeLixEventCreator seldeLixEventCreator) {
    return new QueuedProfileInteractor(scheduler, addProfileEventInteractor, addPushRefreshEventInteractor, byteBatchQueue, eventBatchCodec, profileMerger, stringEventSubjectHolder, preferenceFlagInteractor, eventInQueueInteractor, seldeLixEventCreator);
  }

  @Override
  public QueuedProfileInteractor get() {
    // All ten providers are queried on every call, so each call yields a distinct
    // QueuedProfileInteractor; an exception from any provider stops the work before the
    // constructor runs.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get(), this.eighthProvider.get(), this.ninthProvider.get(), this.tenthProvider.get());
  }
}
