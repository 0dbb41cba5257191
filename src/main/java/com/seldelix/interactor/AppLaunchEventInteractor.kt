/*
 * Turns each session notification from the session throttle into an "app_launch" event and feeds
 * it into the event pipeline of the base class. The subscription is made in init, with the
 * injected scheduler used for both subscribing and observing, so each later session model produces
 * one event. processProjectEvent then routes each project event by its auto-collected flag, either
 * to the auto-collection path or to the user opt-in path of the base class.
 */
package com.seldelix.interactor

import app.seldelix.SeldeLixEvent
import app.seldelix.SeldeLixEventData
import app.seldelix.SeldeLixProjectEvent
import app.logging.DebugLog
import app.model.detail.SessionProjectIdModel
import app.rx.observers.StubObserver
import app.tracking.events.SessionEventThrottle
import com.seldelix.entity.keys.SeldeLixEventTypes
import io.reactivex.Scheduler

class AppLaunchEventInteractor(
    scheduler: Scheduler,
    settingsValidationInteractor: PreferenceFlagInteractor,
    eventInQueueInteractor: EventInQueueInteractor,
    eventCommonDataInteractor: SeldeLixEventCreator,
    sessionIdCreationCommunicator: SessionEventThrottle
) : EventBaseInteractor(scheduler, settingsValidationInteractor, eventInQueueInteractor, eventCommonDataInteractor) {

    /**
     * Property initializers and init blocks run in declaration order. Both fields must therefore
     * stay above the init block, because subscribeToAppLaunch reads them there.
     */
    private val scheduler: Scheduler = scheduler
    private val sessionIdCreationCommunicator: SessionEventThrottle = sessionIdCreationCommunicator

    init {
        subscribeToAppLaunch()
    }

    private fun createAppLaunchEvent(sessionProjectIdModel: SessionProjectIdModel) {
        DebugLog.debug("SeldeLixEvent", "created App launch event")
        // Marking the event as auto-collected routes it through processAutoCollectedEvent, so it
        // is gated by isAutoCollectionEnabled().
        val seldeLixBaseEvent: SeldeLixEventData = SeldeLixEvent.builder().setEventName("app_launch").setAutoCollectedEvent(true).setBackgroundEvent(false).build()
        val seldeLixEvent: SeldeLixProjectEvent = SeldeLixProjectEvent.create(sessionProjectIdModel.projectId, seldeLixBaseEvent, SeldeLixEventTypes.EVENT)
        // This is called directly instead of through trackEvent. The event therefore skips the
        // base class subject and its scheduler hop, and is handled on the session observer's
        // thread.
        processProjectEvent(seldeLixEvent)
    }

    private fun subscribeToAppLaunch() {
        DebugLog.debug("SeldeLixEvent", "subscribed App launch event")
        sessionIdCreationCommunicator.sessionSubject
            .subscribeOn(scheduler).observeOn(scheduler)
            .subscribe(object : StubObserver<SessionProjectIdModel>() {
                override fun onNext(sessionProjectIdModel: SessionProjectIdModel) {
                    DebugLog.debug("SeldeLixEvent", "received App launch event")
                    createAppLaunchEvent(sessionProjectIdModel)
                }
            })
    }

    override fun processProjectEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        if (seldeLixProjectEvent.seldeLixBaseEvent.isAutoCollectedEvent) {
            processAutoCollectedEvent(seldeLixProjectEvent)
        } else {
            processUserInitiatedEvent(seldeLixProjectEvent)
        }
    }
}
