/*
 * Fetches a notification list for a time range and publishes the result on a subject. Callers
 * subscribe to getSessionSubject and then call deleteRange, which builds the URL and pushes it
 * into urlSubject. A one-shot observer takes that URL, performs the blocking HTTP fetch and emits
 * the NetworkResponse2, or a failure response on exception. responseSubject is a PublishSubject,
 * so a response emitted before anyone subscribes is lost.
 */
package com.seldelix.gatewayimpl

import app.analytics.ExtendedSessionPreferences
import app.analytics.ResourceGateway
import app.analytics.SessionRangeSource
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import app.rx.observers.StubObserver
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import network.http.HttpTransport
import network.http.OkHttpTransport

class NotificationListGateway(private val networkScheduler: Scheduler,
                                       private val backgroundThreadScheduler: Scheduler,
                                       resourceGateway: ResourceGateway,
                                       private val preferenceGateway: ExtendedSessionPreferences) : SessionRangeSource {
    /**
     * A URL emitted here reaches only an observer that is already subscribed; with no observer it
     * is dropped.
     */
    private val urlSubject = PublishSubject.create<String>()
    private val responseSubject = PublishSubject.create<NetworkResponse2>()
    private var urlFormat: String = resourceGateway.getNotificationCentreUrl()

    private val httpClient: HttpTransport = OkHttpTransport()

    init {
        subscribeToUrls()
    }

    /**
     * take(1) and dispose limit each subscription to one URL. The second observeOn overrides the
     * first for delivery, so makeNetworkRequest runs on networkScheduler.
     */
    fun subscribeToUrls() {
        urlSubject.take(1).observeOn(backgroundThreadScheduler)
                .observeOn(networkScheduler)
                .subscribe(object: StubObserver<String>() {
                    override fun onNext(url: String) {
                        makeNetworkRequest(url)
                        dispose()
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}

                })
    }

    private fun makeNetworkRequest(url: String) {
        try {
            val response = httpClient.fetch(url)
            DebugLog.debug("NotificationPermission", "makeNetworkRequest: response  is" + response)
            responseSubject.onNext(response)
        } catch (e: Exception) {
            e.printStackTrace()
            // The subscriber still gets a response on error: success false, the exception message,
            // and code -1.
            responseSubject.onNext(NetworkResponse2.createResponse(false, e.message, -1)) }
    }


    override fun getSessionSubject(): PublishSubject<NetworkResponse2> {
        return responseSubject
    }

    override fun deleteRange(from: Long, to: Long) {
        // Each observer disposes after one URL, so a fresh one is subscribed when none is waiting.
        if (!urlSubject.hasObservers()) subscribeToUrls()
        val url = String.format(urlFormat,preferenceGateway.projectId)+ preferenceGateway.userId +  "/list"  + "?from=" + from + "&to=" + to
        urlSubject.onNext(url)
    }
}
