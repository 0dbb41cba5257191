/*
 * Queues user-profile events as encoded bytes and sends them in merged form after a short quiet
 * period. Profile events arrive through processProjectEvent, either from the base interactor or
 * from createProfileAutoEvent, which reacts to each project id that userIdCreationCommunicator
 * emits. Each arrival restarts a one-shot one-second timer and appends the encoded profile to
 * profileInQueueGateway. When the timer fires, the queued batches are read, merged, trimmed from
 * the queue and tracked one by one through addProfileEventInteractor. Both the timer and the
 * user-id subscription run on the injected scheduler, and the constructor starts them.
 */
package app.profile

import app.analytics.ByteBatchQueue
import app.analytics.EventBatchCodec
import app.seldelix.SeldeLixProjectEvent
import app.seldelix.SeldeLixUserProfile
import app.logging.DebugLog
import app.rx.observers.StubObserver
import app.tracking.events.StringEventSubjectHolder
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.google.gson.Gson
import com.seldelix.entity.keys.SeldeLixEventTypes
import com.seldelix.interactor.EventBaseInteractor
import com.seldelix.interactor.EventInQueueInteractor
import com.seldelix.interactor.SeldeLixEventCreator
import com.seldelix.interactor.PreferenceFlagInteractor
import java.util.concurrent.TimeUnit

class QueuedProfileInteractor(
    private val scheduler: Scheduler,
    private val addProfileEventInteractor: AddProfileEventInteractor,
    private val addPushRefreshEventInteractor: AddPushRefreshEventInteractor,
    private val profileInQueueGateway: ByteBatchQueue,
    private val profileToByteArrayGateway: EventBatchCodec,
    private val mergeQueuedProfileEventsToSingleEventInteractor:
    ProfileMerger,
    private val userIdCreationCommunicator: StringEventSubjectHolder,
    settingsValidationInteractor:
    PreferenceFlagInteractor,
    eventInQueueInteractor: EventInQueueInteractor,
    eventCommonDataInteractor: SeldeLixEventCreator
) : EventBaseInteractor(
    scheduler, settingsValidationInteractor,
    eventInQueueInteractor,
    eventCommonDataInteractor
) {
    /**
     * Holds the pending one-shot timer; it is replaced on every re-arm and is not reset to null
     * after it fires.
     */
    private var syncDisposable: StubObserver<Long>? = null

    init {
        // Arming the timer at construction lets profiles already in the queue be sent about one
        // second later, even if no new event arrives.
        observeProfileSync()
        observeUserIdCreation()
    }

    private fun createProfileAutoEvent(projectId: String) {
        DebugLog.debug("SeldeLixEvent", "createProfileAutoEvent")
        // The profile carries only the auto-collected flag; wrapping it with the project id and
        // PROFILE type sends it down the same queue path as any other profile.
        val profileEvent = SeldeLixUserProfile.builder()
            .setAutoCollectedEvent(true).build()
            .let { userProfile ->
            SeldeLixProjectEvent
                .create(
                    projectId,
                    userProfile,
                    SeldeLixEventTypes.PROFILE
                )
        }
        processProjectEvent(profileEvent)
    }

    private fun disposeSyncObserver() {
        // Does nothing when no timer is armed or when it is already disposed.
        syncDisposable?.let {
            if (!it.isDisposed) {
                syncDisposable?.dispose()
            }
        }
    }

    // Polls once per second; sends queued profiles if any are waiting.
    private fun observeProfileSync() {
        disposeSyncObserver()
        // Observable.timer emits a single 0 after one second and then completes, so state is
        // always 0.
        syncDisposable = Observable.timer(1, TimeUnit.SECONDS, scheduler)
            .subscribeWith(
                object : StubObserver<Long>() {
                    override fun onNext(state: Long) {
                        DebugLog.debug("observeProfileSync", "state: $state")
                        DebugLog.debug("Profile", "state: $state")
                        // Disposes this same observer on its first value, so each
                        // observeProfileSync call arms at most one send; processProjectEvent re-arms it.
                        disposeSyncObserver()
                        DebugLog.debug(
                            "Profile",
                            "getNumberOfQueuedEvents > : ${
                                profileInQueueGateway.size()}"
                        )
                        if (profileInQueueGateway.size() > 0) {
                            sendQueuedProfiles()
                        }
                    }
                }
            )
    }

    private fun observeUserIdCreation() {
        DebugLog.debug("SeldeLixEvent", "observerUserIdCreation")
        // The subscription is not stored or disposed here, so every emitted project id creates one
        // auto profile event for as long as the source emits.
        userIdCreationCommunicator.values
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .subscribe(
                object : StubObserver<String>() {
                    override fun onNext(projectId: String) {
                        createProfileAutoEvent(projectId)
                    }
                }
            )
    }

    private fun sendQueuedProfiles() {
        DebugLog.debug(
            "Profile",
            "QueueProfileInteractor: readProfilesFromFileAndMerge "
        )
        val batches = profileInQueueGateway.getBatches()
        // Merging runs before trim, so if mergeSavedEvents throws, the batches it read stay in the
        // queue.
        val events = mergeQueuedProfileEventsToSingleEventInteractor.mergeSavedEvents(batches)
        // Trims by the count of batches read, not by the number of merged events, which can
        // differ.
        profileInQueueGateway.trim(batches.size)
        DebugLog.debug(
            "SeldeLixEvent",
            "QueueProfileInteractor: readProfilesFromFileAndMerge " +
                    "size: ${events.size}"
        )
        DebugLog.debug(
            "Profile",
            "QueueProfileInteractor: readProfilesFromFileAndMerge " +
                    events.size
        )
        DebugLog.debug("Profile", "QueueProfileInteractor: readProfilesFromFileAndMerge $events")
        for (event in events) {
            DebugLog.debug("Profile", Gson().toJson(event))
            // Each merged event is tracked under the PROFILE type with its own project id.
            addProfileEventInteractor.trackEvent(
                event.projectId,
                event.getSeldeLixBaseEvent(), SeldeLixEventTypes.PROFILE
            )
        }
    }

    /**
     * The base event must be a SeldeLixUserProfile; anything else throws ClassCastException, first
     * in the debug line.
     */
    private fun saveProfileToFile(seldeLixProjectEvent: SeldeLixProjectEvent) {
        DebugLog.debug(
            "SeldeLixEvent",
            "QueueProfileInteractor: saveProfileToFile " +
            "${(seldeLixProjectEvent.getSeldeLixBaseEvent() as SeldeLixUserProfile).getProfileSummary()}" +
                    " projectID: ${seldeLixProjectEvent.projectId}"
        )
        val userProfile: SeldeLixUserProfile =
            seldeLixProjectEvent.getSeldeLixBaseEvent() as SeldeLixUserProfile
        // Encodes the profile together with its project id before the bytes are appended to the
        // queue.
        val profileInByteArray = profileToByteArrayGateway.encodeProfile(
            userProfile, seldeLixProjectEvent.projectId
        )
        profileInQueueGateway.add(profileInByteArray)
    }

    /**
     * Restarting the timer before enqueuing debounces bursts: events at 0, 0.5 and 0.9 seconds
     * each cancel the earlier timer, so one send check runs near 1.9 seconds.
     */
    override fun processProjectEvent(
        seldeLixProjectEvent: SeldeLixProjectEvent
    ) {
        DebugLog.debug("Profile", "QueueProfileInteractor <> " + Gson().toJson(seldeLixProjectEvent))
        observeProfileSync()
        saveProfileToFile(seldeLixProjectEvent)
    }
}
