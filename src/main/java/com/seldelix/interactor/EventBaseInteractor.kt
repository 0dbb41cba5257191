/*
 * Receives project events, picks a gate for each one, and turns those that pass into detail models
 * that are published and queued for upload. trackEvent pushes onto a subject that is observed on
 * the injected scheduler, so callers return at once and the handling happens later. The subclass's
 * processProjectEvent chooses the path. Auto-collected events need isAutoCollectionEnabled, and
 * user-initiated ones need isUserOptedIn. DEDUPE events are built with createEvent instead of
 * createProfileEvent.
 */
package com.seldelix.interactor

import app.seldelix.SeldeLixEventData
import app.seldelix.SeldeLixEventDetailModel
import app.seldelix.SeldeLixProjectEvent
import app.logging.DebugLog
import app.rx.observers.StubObserver
import com.google.gson.Gson
import com.seldelix.entity.keys.SeldeLixEventTypes
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

abstract class EventBaseInteractor(
    private val scheduler: Scheduler,
    private val settingsValidationInteractor: PreferenceFlagInteractor,
    private val eventInQueueInteractor: EventInQueueInteractor,
    private val eventCommonDataInteractor: SeldeLixEventCreator
) {
    /**
     * A PublishSubject drops items sent before anyone subscribes. The subscription is made in
     * init, so events tracked after construction are delivered.
     */
    private val projectEventSubject: PublishSubject<SeldeLixProjectEvent> = PublishSubject.create()
    private val detailModelSubject: PublishSubject<SeldeLixEventDetailModel> = PublishSubject.create()

    init {
        subscribeToProjectEvents()
    }

    private fun subscribeToProjectEvents() {
        projectEventSubject.observeOn(scheduler)
            .subscribe(object : StubObserver<SeldeLixProjectEvent>() {
                override fun onNext(seldeLixProjectEvent: SeldeLixProjectEvent) {
                    DebugLog.debug("SeldeLixEvent", "SeldeLixBaseEventInteractor: onNext " + seldeLixProjectEvent.seldeLixBaseEvent.eventName)
                    // Serializes the whole event with a fresh Gson instance on every item, used
                    // only for this log line.
                    DebugLog.debug("Profile", ">> " + Gson().toJson(seldeLixProjectEvent))
                    processProjectEvent(seldeLixProjectEvent)
                }
            })
    }

    /**
     * Runs on the scheduler for events that come from trackEvent. Subclasses may also call it
     * directly.
     */
    protected abstract fun processProjectEvent(seldeLixProjectEvent: SeldeLixProjectEvent)

    fun trackEvent(projectId: String, seldeLixBaseEvent: SeldeLixEventData, eventType: SeldeLixEventTypes) {
        DebugLog.debug("SeldeLixEvent", "SeldeLixBaseEventInteractor: " + seldeLixBaseEvent.eventName + " projectID: " + projectId)
        val seldeLixProjectEvent: SeldeLixProjectEvent = SeldeLixProjectEvent.create(projectId, seldeLixBaseEvent, eventType)
        projectEventSubject.onNext(seldeLixProjectEvent)
    }

    protected fun processAutoCollectedEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        DebugLog.debug("SeldeLixEvent", "SeldeLixBaseEventInteractor: processAutoCollectedEvent " + seldeLixProjectEvent.seldeLixBaseEvent.eventName)

        // Auto-collected events are gated by isAutoCollectionEnabled(). When it is false they are dropped
        // silently.
        if (settingsValidationInteractor.isAutoCollectionEnabled()) {
            // The detail model is published on detailModelSubject before it is queued. The two
            // save paths below use the same order.
            val eventDetailModel = eventCommonDataInteractor.createProfileEvent(seldeLixProjectEvent)
            detailModelSubject.onNext(eventDetailModel)
            eventInQueueInteractor.saveEvent(
                eventDetailModel
            )
        }
    }

    protected fun processUserInitiatedEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        DebugLog.debug("SeldeLixEvent", "SeldeLixBaseEventInteractor: processUserInitiatedEvent " + seldeLixProjectEvent.seldeLixBaseEvent.eventName)

        // User-initiated events use a separate gate, isUserOptedIn(), so either kind can be switched
        // off without the other.
        if (settingsValidationInteractor.isUserOptedIn()) {
            // The identity comparison works because enum constants are singletons. A DEDUPE event
            // skips the profile builder and goes through saveDedupeEvent.
            if (seldeLixProjectEvent.eventType === SeldeLixEventTypes.DEDUPE) {
                saveDedupeEvent(seldeLixProjectEvent)
            } else {
                val eventDetailModel = eventCommonDataInteractor.createProfileEvent(seldeLixProjectEvent)
                detailModelSubject.onNext(
                    eventDetailModel
                )
                eventInQueueInteractor.saveEvent(
                    eventDetailModel
                )
            }
        }
    }

    private fun saveDedupeEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        // Unlike the other user-initiated path, this uses createEvent. The result is still
        // published and queued the same way.
        val eventDetailModel = eventCommonDataInteractor.createEvent(seldeLixProjectEvent)
        detailModelSubject.onNext(eventDetailModel)
        eventInQueueInteractor.saveEvent(eventDetailModel)
    }
}
