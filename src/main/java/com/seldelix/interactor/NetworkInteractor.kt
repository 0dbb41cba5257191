/*
 * Uploads the queued event batches when triggered by a repeating timer or by the queue's threshold
 * signal, and trims the queue on success. Both triggers end in startUploadProcess. That method
 * sends one request with all saved events, but only when no upload is in flight, the queue is not
 * empty, and a STARTED tracker state has been seen. canStartUpload keeps a single request in
 * flight. uploadRequested remembers a threshold signal so that processNetworkResponse can start
 * another upload once the current one finishes.
 */
package com.seldelix.interactor

import app.analytics.EventBatchSubjectFactory
import app.analytics.ExtendedSessionPreferences
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import app.rx.observers.StubObserver
import app.tracking.events.IntEventSubjectHolder
import app.tracking.events.TrackerStateSubjectHolder
import com.seldelix.entity.keys.TrackerState
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class NetworkInteractor constructor(
    private val backgroundThreadScheduler: Scheduler,
    private val networkGateway: EventBatchSubjectFactory,
    private val eventInQueueInteractor: EventInQueueInteractor,
    private val eventNetworkCommunicator: IntEventSubjectHolder,
    private val configuration: TrackerStateSubjectHolder,
    preferenceGateway: ExtendedSessionPreferences
) {
    /**
     * Stays false until a STARTED state arrives, so no upload happens before that.
     */
    private var trackerStarted: Boolean = false
    private val uploadTimer: Observable<Long>

    private val uploadIntervalMillis: Long
    private val uploadTimerSubject: PublishSubject<Int>
    private var canStartUpload: Boolean = true
    private var uploadRequested: Boolean = false

    init {

        this.uploadIntervalMillis = preferenceGateway.syncInterval
        uploadTimerSubject = PublishSubject.create()
        // The first tick comes after 10 seconds, then one every intervalMillis. intervalMillis is
        // read here, so uploadIntervalMillis must be assigned first.
        this.uploadTimer = Observable.interval(10000, intervalMillis, TimeUnit.MILLISECONDS)

        subscribeToUploadTimer()
        observeTrackerState()
        observeNetworkUploadRequests()
        observeUploadTimer()
    }

    /**
     * Clamps the stored sync interval to at least ten seconds. For example, 5000 becomes 10000,
     * while 60000 stays 60000.
     */
    private val intervalMillis: Long
        get() = if (uploadIntervalMillis < 10000L) 10000L else uploadIntervalMillis

    private fun makeNetworkRequest(savedEvents: ArrayList<ByteArray>) {
        DebugLog.debug("SeldeLixEvent", "NetworkInteractor: makeNetworkRequest")
        // Cleared as the request starts. Only a threshold signal that arrives during this upload
        // sets it again and causes a follow-up upload.
        uploadRequested = false
        val networkSyncEvent = networkGateway.createEventSubject(savedEvents)
        networkSyncEvent.observeOn(backgroundThreadScheduler).subscribe(object : StubObserver<NetworkResponse2>() {
            override fun onNext(networkResponse: NetworkResponse2) {
                DebugLog.debug("SeldeLixEvent", "NetworkInteractor: makeNetworkRequest response")
                processNetworkResponse(networkResponse)
                // The observer is disposed after it handles its first response.
                dispose()
            }
        })
    }

    private fun subscribeToUploadTimer(): StubObserver<Long?> {
        return uploadTimer.subscribeWith(object : StubObserver<Long?>() {
            override fun onNext(state: Long) {

                uploadTimerSubject.onNext(0)
            }
        })
    }

    private fun observeNetworkUploadRequests() {
        eventNetworkCommunicator.values.observeOn(backgroundThreadScheduler).subscribe(object : StubObserver<Int?>() {
            override fun onNext(value: Int) {
                DebugLog.debug("SeldeLixEvent", "NetworkInteractor: observeNetworkUploadRequest")
                // Unlike timer ticks, threshold signals set this flag. A signal that lands while
                // an upload is in flight is therefore retried after the response.
                uploadRequested = true
                startUploadProcess()
            }
        })
    }

    private fun observeUploadTimer() {
        uploadTimerSubject.observeOn(backgroundThreadScheduler).subscribe(object : StubObserver<Int?>() {
            override fun onNext(value: Int) {
                DebugLog.debug("SeldeLixEvent", "NetworkInteractor: timerUploadRequest")
                startUploadProcess()
            }
        })
    }

    private fun observeTrackerState() {
        configuration.trackerStates.subscribe(object : StubObserver<TrackerState?>() {
            override fun onNext(state: TrackerState) {
                DebugLog.debug("SeldeLixEvent", "NetworkInteractor: trackerState")
                if (state === TrackerState.STARTED) {
                    trackerStarted = true
                } else if (state === TrackerState.STOPPED) {
                    trackerStarted = false
                }
            }
        })
    }


    private fun processNetworkResponse(networkResponse: NetworkResponse2) {
        DebugLog.debug("SeldeLixEvent", "NetworkInteractor: makeNetworkRequest processNetworkResponse: " + networkResponse.isSuccessful)
        if (networkResponse.isSuccessful) {
            // On failure nothing is removed, so the same events remain queued for the next
            // trigger.
            eventInQueueInteractor.removeEvents(networkResponse.processedEventCount)
        }

        // The gate is reopened on both success and failure. Without this step, no further upload
        // could start.
        canStartUpload = true
        if (uploadRequested) {
            startUploadProcess()
        }
    }

    fun warmUp() {
        // Intentionally left empty
    }

    private fun startUploadProcess() {
        DebugLog.debug("SeldeLixEvent", "NetworkInteractor: startUploadProcess")

        if (canStartUpload && eventInQueueInteractor.eventCount > 0 && trackerStarted) {
            DebugLog.debug("SeldeLixEvent", "NetworkInteractor: startUploadProcess started")
            canStartUpload = false

            val savedEvents: ArrayList<ByteArray> = eventInQueueInteractor.allEvents
            // If the read returns no batches, the gate is reopened at once so later triggers can
            // still upload.
            if (savedEvents.size > 0) {
                makeNetworkRequest(savedEvents)
            } else {
                canStartUpload = true
            }
        }
    }


}
