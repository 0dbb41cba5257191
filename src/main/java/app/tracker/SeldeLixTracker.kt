/*
 * Sends events, profiles and dedupe records for one project id, passing that id and an event type
 * to a separate interactor for each kind of record. Construction does the setup in order: it
 * writes the project and optional sub-project to preferences, warms up the network interactor,
 * submits the project code, runs a profile refresh check and subscribes to campaign events. The
 * refresh check runs again before every profile is queued. `startTracker` only publishes a state
 * on the shared subject holder.
 */
package app.tracker

import app.analytics.ExtendedSessionPreferences
import app.analytics.ProfileRepository
import app.seldelix.FirstAppOpenEvent
import app.seldelix.SeldeLixEvent
import app.seldelix.SeldeLixUserProfile
import app.logging.DebugLog
import app.model.detail.ObservableResult
import app.profile.AddPushRefreshEventInteractor
import app.profile.QueuedProfileInteractor
import app.tracking.events.EventSubjectHolder
import app.tracking.events.TrackerStateSubjectHolder
import io.reactivex.Scheduler
import com.google.auto.factory.AutoFactory
import com.seldelix.entity.keys.SeldeLixEventTypes
import com.seldelix.entity.keys.TrackerState
import com.seldelix.interactor.AppLaunchEventInteractor
import com.seldelix.interactor.CampaignNetworkInteractor
import com.seldelix.interactor.CampaignValidationInteractor
import com.seldelix.interactor.NetworkInteractor
import com.seldelix.interactor.SessionIdManager
import com.seldelix.interactor.UserIdCreationInteractor
import seldelix.AppInstallTracker
import seldelix.project.ProjectEventHandler
import java.util.Calendar

class SeldeLixTracker @AutoFactory constructor(
    @param:com.google.auto.factory.Provided private val requestAddEventInteractor: AppLaunchEventInteractor,
    @param:com.google.auto.factory.Provided private val queueProfileInteractor: QueuedProfileInteractor,
    @param:com.google.auto.factory.Provided private val dedupeEventInteractor: ProjectEventHandler,
    @param:com.google.auto.factory.Provided private val networkInteractor: NetworkInteractor,
    @param:com.google.auto.factory.Provided private val campaignNetworkInteractor: CampaignNetworkInteractor,
    @param:com.google.auto.factory.Provided private val appInstallationEventInteractor: AppInstallTracker,
    @param:com.google.auto.factory.Provided private val userIdInteractor: UserIdCreationInteractor,
    @param:com.google.auto.factory.Provided private val sessionIdInteractor: SessionIdManager,
    @param:com.google.auto.factory.Provided private val configuration: TrackerStateSubjectHolder,
    @param:com.google.auto.factory.Provided private val inAppConfiguration: EventSubjectHolder,
    @param:com.google.auto.factory.Provided private val campaignValidationInteractor: CampaignValidationInteractor,
    @param:com.google.auto.factory.Provided private val addPushRefreshEventInteractor: AddPushRefreshEventInteractor,
    @param:com.google.auto.factory.Provided private val trackerProfileStorageGateway: ProfileRepository,
    @param:com.google.auto.factory.Provided private val scheduler: Scheduler,
    @param:com.google.auto.factory.Provided private val sharedPreferenceGateway: ExtendedSessionPreferences,
    private val projectId: String,
    private val subProjectId: String?
) {

    init {
        DebugLog.debug("SeldeLix", "Updated project id: $projectId")
        sharedPreferenceGateway.projectId = projectId
        // The sub-domain is written only when a sub-project id is given, so a null leaves any
        // earlier stored value in place.
        subProjectId?.let { sharedPreferenceGateway.subDomain = it }
        networkInteractor.warmUp()
        appInstallationEventInteractor.submitProjectCode(projectId)
        // Runs on every construction, so a refresh profile can go out as soon as a tracker is
        // created.
        sendProfileIfRefreshDue()
        // Every tracker shares the graph's campaign interactor; the first one tracks the campaign
        // events it publishes (delivered, opened, closed), so each is tracked once.
        if (!campaignValidationInteractor.eventSubject.hasObservers()) {
            // Because only the first tracker subscribes, every campaign event is tracked as EVENT
            // under that first tracker's project id.
            campaignValidationInteractor.eventSubject.subscribe { seldeLixEvent ->
                requestAddEventInteractor.trackEvent(projectId, seldeLixEvent, SeldeLixEventTypes.EVENT)
            }
        }
    }

    private fun sendProfileIfRefreshDue() {
        DebugLog.debug("Profile: ", "Push Refresh Time: ${sharedPreferenceGateway.isTimeToRefreshPush()}")
        // When preferences do not report a refresh as due, nothing is fetched or sent.
        if(sharedPreferenceGateway.isTimeToRefreshPush()) {
            val savedUserProfileResponse: ObservableResult<SeldeLixUserProfile.SeldeLixUserProfileBuilder> =
                trackerProfileStorageGateway.fetchProfileBuilder(projectId)

            DebugLog.debug("Profile: ", "Push Refresh Time: $trackerProfileStorageGateway")

            DebugLog.debug("Profile: ", "savedUserProfileResponse: $savedUserProfileResponse")
            // On a failed fetch, no profile is sent and the refresh time is not saved, so the next
            // check tries again.
            if (savedUserProfileResponse.isSuccessful) {
                val responseBuilder: SeldeLixUserProfile.SeldeLixUserProfileBuilder =
                    savedUserProfileResponse.value
                DebugLog.debug("Profile: ", "savedUserProfileResponse: ${responseBuilder.build().appVersion}")
                DebugLog.debug("Profile: ", "savedUserProfileResponse: ${responseBuilder.build().userId}")
                // The refresh profile carries only the stored user id and app version. Each
                // `build()` call above creates a new profile from the same builder.
                val seldeLixUserProfile: SeldeLixUserProfile =
                    SeldeLixUserProfile.builder().setUserId(responseBuilder.build().userId)
                        .setAppVersion(responseBuilder.build().appVersion)
                        .build()
                // The time is saved before `trackEvent` is called, so the next due check counts
                // from this moment.
                sharedPreferenceGateway.savePushRefreshEventTime(Calendar.getInstance().timeInMillis)
                addPushRefreshEventInteractor.trackEvent(
                    projectId,
                    seldeLixUserProfile,
                    SeldeLixEventTypes.PROFILE
                )
            }
        }
    }

    // Dedupe records go through the project event handler with type DEDUPE, not through the event
    // or profile interactors.
    fun dedupeUser(seldeLixDedupe: FirstAppOpenEvent) {
        val type: SeldeLixEventTypes = SeldeLixEventTypes.DEDUPE
        DebugLog.debug("SeldeLixEvent", "Tracker deDedupeUser: " + type.name + " projectID: " + projectId)

        dedupeEventInteractor.trackEvent(projectId, seldeLixDedupe, type)
    }

    fun getUserId(): String {
        DebugLog.debug("SeldeLix", "GetUserId")
        // Delegates to the user id interactor, keyed by this tracker's project id.
        return userIdInteractor.getOrCreateUserId(projectId)
    }

    fun trackEvent(seldeLixEvent: SeldeLixEvent) {
        DebugLog.debug("SeldeLixEvent", "Internal Sdk Tracker event: " + seldeLixEvent.eventName + " projectID: " + projectId)
        // The event is handed to the interactor before campaigns are checked. Any campaign events
        // this produces come back through the subscription set up in `init`.
        requestAddEventInteractor.trackEvent(
            projectId,
            seldeLixEvent,
            SeldeLixEventTypes.EVENT
        )
        // A tracked event may trigger a stored in-app campaign.
        campaignValidationInteractor.checkCampaigns(seldeLixEvent)
    }

    fun startTracker() {
        // Pushes STARTED onto the shared tracker-state subject; any subscribers of that holder
        // receive it.
        configuration.trackerStates.onNext(TrackerState.STARTED)
    }

    fun trackProfile(seldeLixUserProfile: SeldeLixUserProfile) {
        // The refresh check runs first, so a due refresh profile is sent ahead of the caller's
        // profile.
        sendProfileIfRefreshDue()
        DebugLog.debug("SeldeLixEvent", "Tracker profile: " + seldeLixUserProfile.eventName + " projectID: " + projectId)
        queueProfileInteractor.trackEvent(projectId, seldeLixUserProfile, SeldeLixEventTypes.PROFILE)
    }

}
