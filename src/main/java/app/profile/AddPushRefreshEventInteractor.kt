/*
 * Runs an event through ProfileUpdater.processProfileEventForced. On success, the returned event
 * goes to EventBaseInteractor's auto-collected or user-initiated handling, after filtering by
 * ProjectEventFilter when the session is GDPR compliant. On failure nothing happens beyond the
 * debug log.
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

class AddPushRefreshEventInteractor(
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
        DebugLog.debug("Profile", "AddPushRefreshEventInteractor <> " + Gson().toJson(seldeLixProjectEvent))
        // Unlike AddProfileEventInteractor, this calls processProfileEventForced, and the rest of
        // the flow matches it step for step.
        val profileEventResponse = profileCreationInteractor.processProfileEventForced(seldeLixProjectEvent)
        DebugLog.debug("Profile", "AddPushRefreshEventInteractor profileEventResponse: <> " + profileEventResponse.isSuccessful)
        if (profileEventResponse.isSuccessful) {
            if (preferenceGateway.isGdprCompliant) {
                // Filtering applies to the updater's returned value, not to the incoming event,
                // and !! throws if a successful response has no value.
                val filteredEvent = gdprProfileDataFilterInteractor.filter(profileEventResponse.value!!)
                routeProfileEvent(filteredEvent)
            } else {
                routeProfileEvent(profileEventResponse.value!!)
            }
        }
    }

    /**
     * Routing depends only on isAutoCollectedEvent of the wrapped base event.
     */
    private fun routeProfileEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        if (seldeLixProjectEvent.getSeldeLixBaseEvent().isAutoCollectedEvent()) {
            processAutoCollectedEvent(seldeLixProjectEvent)
        } else {
            processUserInitiatedEvent(seldeLixProjectEvent)
        }
    }
}
