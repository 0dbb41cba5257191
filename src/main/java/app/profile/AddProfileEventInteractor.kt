/*
 * Sends a profile event through ProfileUpdater and, when the update succeeds, forwards the
 * returned event to the base interactor's auto-collected or user-initiated path. If the GDPR
 * preference is set, the returned event first goes through the ProjectEventFilter. An unsuccessful
 * response is only logged and then dropped.
 */
package app.profile

import app.analytics.ExtendedSessionPreferences
import app.seldelix.SeldeLixProjectEvent
import app.logging.DebugLog
import analytics.filter.ProjectEventFilter
import io.reactivex.Scheduler
import com.google.gson.Gson
import com.seldelix.interactor.EventBaseInteractor
import com.seldelix.interactor.EventInQueueInteractor
import com.seldelix.interactor.SeldeLixEventCreator
import com.seldelix.interactor.PreferenceFlagInteractor

class AddProfileEventInteractor(
    private val scheduler: Scheduler,
    settingsValidationInteractor: PreferenceFlagInteractor,
    eventInQueueInteractor: EventInQueueInteractor,
    private val profileCreationInteractor: ProfileUpdater,
    private val preferenceGateway: ExtendedSessionPreferences,
    private val gdprProfileDataFilterInteractor: ProjectEventFilter,
    eventCommonDataInteractor: SeldeLixEventCreator
) : EventBaseInteractor(
        scheduler,
        settingsValidationInteractor,
        eventInQueueInteractor,
        eventCommonDataInteractor
    ) {
    override fun processProjectEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        // The whole incoming event is serialized with a new Gson instance on each call, just for
        // the debug log.
        DebugLog.debug("Profile", "AddProfileEventInteractor <> " + Gson().toJson(seldeLixProjectEvent))
        val profileEventResponse = profileCreationInteractor.processProfileEvent(seldeLixProjectEvent)
        DebugLog.debug("Profile", "AddProfileEventInteractor profileEventResponse: <> " + profileEventResponse.isSuccessful)
        if (profileEventResponse.isSuccessful) {

            if (preferenceGateway.isGdprCompliant) {
                // The !! assumes a successful response always carries a value, and a null value
                // here throws NullPointerException.
                val filteredEvent = gdprProfileDataFilterInteractor.filter(profileEventResponse.value!!)
                routeProfileEvent(filteredEvent)
            } else {
                routeProfileEvent(profileEventResponse.value!!)
            }
        }
    }

    /**
     * Branches on the base event's auto-collected flag, and both targets are inherited from
     * EventBaseInteractor.
     */
    private fun routeProfileEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        if (seldeLixProjectEvent.getSeldeLixBaseEvent().isAutoCollectedEvent()) {
            processAutoCollectedEvent(seldeLixProjectEvent)
        } else {
            processUserInitiatedEvent(seldeLixProjectEvent)
        }
    }
}
