/*
 * Validates in-app campaigns against a server endpoint, with one HTTP request per campaign.
 * validateCampaign pushes the campaign into requestSubject, and the observer subscribed in init
 * receives it on networkScheduler. That observer builds the URL from the project id, the
 * campaign's campaignType as segmentId and the stored user id as gid. The response, or a response
 * built from false and -1 when anything throws, goes out on responseSubject in a map that pairs it
 * with its campaign, so listeners can tell which campaign each result belongs to.
 */
package com.seldelix.gatewayimpl

import android.annotation.SuppressLint
import app.analytics.ExtendedSessionPreferences
import app.analytics.NetworkGateway
import app.analytics.ResourceGateway
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import app.rx.observers.StubObserver
import inapp.InAppMessage
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import network.http.HttpTransport
import network.http.OkHttpTransport

class CampaignValidationGateway(
    resourceGateway: ResourceGateway,
    private val networkScheduler: io.reactivex.Scheduler,
    private val preferenceGateway: ExtendedSessionPreferences
) : NetworkGateway {

    private val responseSubject: PublishSubject<MutableMap<NetworkResponse2, InAppMessage>>
    private val requestSubject: PublishSubject<InAppMessage>
    private var url = ""
    private val campaignApi: HttpTransport = OkHttpTransport()

    init {
        responseSubject = PublishSubject.create()
        requestSubject = PublishSubject.create()
        url = resourceGateway.getCampaignValidationUrl()
        observeCampaigns()
    }

    override fun validateCampaign(campaign: InAppMessage) {
        requestSubject.onNext(campaign)
    }

    override fun observeValidationResults(): Observable<MutableMap<NetworkResponse2, InAppMessage>> = responseSubject

    private fun requestCampaignValidation(campaign: InAppMessage) {
        DebugLog.debug("SeldeLixEvent", "networkLayer: make Campaign Validation Request")

        // A new map is made per request, so each emission carries only this campaign's result.
        val responses = HashMap<NetworkResponse2, InAppMessage>()
        try {
            var extendedUrl = String.format(url, preferenceGateway.projectId)
            // Example: with project id p1, campaignType 3 and userId u7, the URL formatted with p1
            // gets ?segmentId=3&gid=u7 appended.
            extendedUrl += "?segmentId=" + campaign.campaignType +
                    "&gid=" + preferenceGateway.userId
            val response = campaignApi.fetch(extendedUrl)
            responses[response] = campaign
            emitResults(responses)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.debug("SeldeLixEvent", "networkLayer: response failure:")
            responses[NetworkResponse2.createResponse(false, -1)] = campaign
            responseSubject.onNext(responses)
        }
    }

    private fun emitResults(networkResponse: MutableMap<NetworkResponse2, InAppMessage>) {
        DebugLog.debug(
            "SeldeLixEvent",
            "networkLayer: Campaign response success: $networkResponse "
        )
        responseSubject.onNext(networkResponse)
    }

    @SuppressLint("CheckResult")
    private fun observeCampaigns() {
        // Only onNext is overridden here; requestCampaignValidation catches its own exceptions, so
        // a failed request does not end this subscription.
        val nextSubscriber: StubObserver<InAppMessage> = object : StubObserver<InAppMessage>() {
            override fun onNext(campaign: InAppMessage) {
                requestCampaignValidation(campaign)
            }
        }
        requestSubject.observeOn(networkScheduler).subscribe(nextSubscriber)
    }
}
