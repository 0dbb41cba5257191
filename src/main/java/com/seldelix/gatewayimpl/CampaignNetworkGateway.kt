/*
 * Fetches the campaign list over HTTP on request and publishes each outcome on one shared subject.
 * Each getEventSubject call pushes a signal into requestSubject, and the subscription made in init
 * moves that signal onto networkScheduler. There, requestCampaign formats the URL with the project
 * id, fetches it and emits the response. On any exception it emits a response built from false and
 * -1 instead. Because responseSubject is a PublishSubject, a subscriber receives only the
 * responses emitted after it subscribes.
 */
package com.seldelix.gatewayimpl

import android.annotation.SuppressLint
import app.analytics.EventSubjectProvider
import app.analytics.ExtendedSessionPreferences
import app.analytics.ResourceGateway
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import io.reactivex.subjects.PublishSubject
import network.http.HttpTransport
import network.http.OkHttpTransport

class CampaignNetworkGateway(
    resourceGateway: ResourceGateway,
    private val networkScheduler: io.reactivex.Scheduler,
    private val preferenceGateway: ExtendedSessionPreferences
) : EventSubjectProvider {

    private val responseSubject: PublishSubject<NetworkResponse2>
    private val requestSubject: PublishSubject<Any>
    private var url = ""
    private val campaignApi: HttpTransport = OkHttpTransport()

    init {
        responseSubject = PublishSubject.create()
        requestSubject = PublishSubject.create()
        url = resourceGateway.getCampaignListUrl()
        // observeRequests runs after both subjects exist and after url is read, so the worker
        // always sees a formatted-ready pattern.
        observeRequests()
        DebugLog.debug("SeldeLixEvent", "Init CampaignNetworkGatewayImpl : $url")
    }

    override fun getEventSubject(): PublishSubject<NetworkResponse2> {
        DebugLog.debug("SeldeLixEvent", "Campaign Network fetchData: ")
        requestSubject.onNext(Any())
        return responseSubject
    }

    private fun requestCampaign() {
        DebugLog.debug(
            "SeldeLixEvent",
            "networkLayer: make Campaign Request for " + preferenceGateway.projectId + " and url: " + url
        )

        try {
            // url is a format pattern, and String.format puts the project id into its placeholder;
            // a pattern without a placeholder comes back unchanged, because extra arguments are
            // ignored.
            val extendedUrl = String.format(url, preferenceGateway.projectId)
            val response = campaignApi.fetch(extendedUrl)
            emitResponse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.debug("SeldeLixEvent", "networkLayer: response failure:")
            // The failure is sent as an ordinary onNext value, so a failed fetch never terminates
            // responseSubject.
            responseSubject.onNext(NetworkResponse2.createResponse(false, -1))
        }
    }

    private fun emitResponse(networkResponse: NetworkResponse2) {
        DebugLog.debug(
            "SeldeLixEvent",
            "networkLayer: Campaign response success:" + networkResponse.processedEventCount + " "
        )
        responseSubject.onNext(networkResponse)
    }

    @SuppressLint("CheckResult")
    private fun observeRequests() {
        // The subscription lasts as long as the gateway and its Disposable is dropped; observeOn
        // keeps the blocking fetch off the thread that called getEventSubject.
        requestSubject.observeOn(networkScheduler).subscribe { signal ->
            onRequestSignal(
                signal
            )
        }
    }

    private fun onRequestSignal(signal: Any) {
        DebugLog.debug("SeldeLixEvent", "Hello observeNetworkRequest 46")
        requestCampaign()
    }
}
