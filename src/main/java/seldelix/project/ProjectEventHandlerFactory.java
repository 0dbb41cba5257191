/*
 * Dagger factory for ProjectEventHandler. It stores four providers and resolves them on each
 * get(), then passes the values to newInstance. newInstance hands them to the ProjectEventHandler
 * constructor in the same order: scheduler, preference flags, event queue, then event creator.
 */
package seldelix.project;

import com.seldelix.interactor.EventInQueueInteractor;
import com.seldelix.interactor.PreferenceFlagInteractor;
import com.seldelix.interactor.SeldeLixEventCreator;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new ProjectEventHandler on every get(), built from the given providers in order.
 */
public final class ProjectEventHandlerFactory implements Factory<ProjectEventHandler> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider;

  private final Provider<EventInQueueInteractor> eventInQueueInteractorProvider;

  private final Provider<SeldeLixEventCreator> seldeLixEventCreatorProvider;

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public ProjectEventHandlerFactory(Provider<Scheduler> schedulerProvider, Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider, Provider<EventInQueueInteractor> eventInQueueInteractorProvider, Provider<SeldeLixEventCreator> seldeLixEventCreatorProvider) {
    this.schedulerProvider = schedulerProvider;
    this.preferenceFlagInteractorProvider = preferenceFlagInteractorProvider;
    this.eventInQueueInteractorProvider = eventInQueueInteractorProvider;
    this.seldeLixEventCreatorProvider = seldeLixEventCreatorProvider;
  }

  /**
   * Static form of the constructor, taking the providers in the same order.
   */
  public static ProjectEventHandlerFactory create(Provider<Scheduler> schedulerProvider, Provider<PreferenceFlagInteractor> preferenceFlagInteractorProvider, Provider<EventInQueueInteractor> eventInQueueInteractorProvider, Provider<SeldeLixEventCreator> seldeLixEventCreatorProvider) {
    return new ProjectEventHandlerFactory(schedulerProvider, preferenceFlagInteractorProvider, eventInQueueInteractorProvider, seldeLixEventCreatorProvider);
  }

  /**
   * Builds the handler from values already resolved. The argument order must stay in step with
   * ProjectEventHandler's constructor.
   */
  public static ProjectEventHandler newInstance(Scheduler scheduler, PreferenceFlagInteractor preferenceFlagInteractor, EventInQueueInteractor eventInQueueInteractor, SeldeLixEventCreator seldeLixEventCreator) {
    return new ProjectEventHandler(scheduler, preferenceFlagInteractor, eventInQueueInteractor, seldeLixEventCreator);
  }

  @Override
  public ProjectEventHandler get() {
    // The providers are asked left to right. If one throws, the later providers are not asked and
    // no handler is built.
    return newInstance(schedulerProvider.get(), preferenceFlagInteractorProvider.get(), eventInQueueInteractorProvider.get(), seldeLixEventCreatorProvider.get());
  }
}
