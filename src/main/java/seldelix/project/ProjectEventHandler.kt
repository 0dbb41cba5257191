/*
 * Specializes EventBaseInteractor for project events and adds no processing of its own. What
 * happens to a project event, including any work on the given scheduler, is decided by the base
 * class's user-initiated path. This class also keeps the scheduler in a private property of its
 * own.
 */
package seldelix.project

import app.seldelix.SeldeLixProjectEvent

import io.reactivex.Scheduler

import com.seldelix.interactor.PreferenceFlagInteractor
import com.seldelix.interactor.SeldeLixEventCreator
import com.seldelix.interactor.EventInQueueInteractor
import com.seldelix.interactor.EventBaseInteractor

/**
 * All constructor arguments go to EventBaseInteractor exactly as given.
 */
class ProjectEventHandler(
    private val scheduler: Scheduler,
    settingsValidationInteractor: PreferenceFlagInteractor,
    eventInQueueInteractor: EventInQueueInteractor,
    eventCommonDataInteractor: SeldeLixEventCreator
) : EventBaseInteractor(scheduler, settingsValidationInteractor, eventInQueueInteractor, eventCommonDataInteractor) {

    /**
     * Every event is handed to processUserInitiatedEvent unchanged.
     */
    override fun processProjectEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        this.processUserInitiatedEvent(seldeLixProjectEvent)
    }

}
