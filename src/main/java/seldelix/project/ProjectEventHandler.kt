package seldelix.project

import app.seldelix.SeldeLixProjectEvent

import io.reactivex.Scheduler

import com.seldelix.interactor.PreferenceFlagInteractor
import com.seldelix.interactor.SeldeLixEventCreator
import com.seldelix.interactor.EventInQueueInteractor
import com.seldelix.interactor.o_2

/**
 * All constructor arguments go to o_2 exactly as given.
 */
class ProjectEventHandler(
    private val scheduler: Scheduler,
    settingsValidationInteractor: PreferenceFlagInteractor,
    eventInQueueInteractor: EventInQueueInteractor,
    eventCommonDataInteractor: SeldeLixEventCreator
) : o_2(scheduler, settingsValidationInteractor, eventInQueueInteractor, eventCommonDataInteractor) {

    /**
     * Every event is handed to the inherited f unchanged.
     */
    override fun e(seldeLixProjectEvent: SeldeLixProjectEvent) {
        this.f(seldeLixProjectEvent)
    }

}
