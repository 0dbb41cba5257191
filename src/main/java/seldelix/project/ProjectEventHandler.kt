package seldelix.project

import app.seldelix.SeldeLixProjectEvent

import b8.q_2

import com.seldelix.interactor.B_2
import com.seldelix.interactor.g_2
import com.seldelix.interactor.m_2
import com.seldelix.interactor.o_2

/**
 * All constructor arguments go to o_2 exactly as given.
 */
class ProjectEventHandler(
    private val scheduler: q_2,
    settingsValidationInteractor: B_2,
    eventInQueueInteractor: m_2,
    eventCommonDataInteractor: g_2
) : o_2(scheduler, settingsValidationInteractor, eventInQueueInteractor, eventCommonDataInteractor) {

    /**
     * Every event is handed to the inherited f unchanged.
     */
    override fun e(seldeLixProjectEvent: SeldeLixProjectEvent) {
        this.f(seldeLixProjectEvent)
    }

}
