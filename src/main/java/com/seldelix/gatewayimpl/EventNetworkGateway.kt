/*
 * Uploads batches of serialized events to the configured upload URL and reports each outcome on
 * one shared response stream. createEventSubject pushes a batch into requestSubject and returns
 * responseSubject. The subscription made in init handles each batch on the injected scheduler. It
 * decodes the byte arrays into an EventBatch, turns its dataList into JSON with Gson, and posts
 * the JSON through OkHttpTransport. Outcomes are published as NetworkResponse2 values that carry a
 * success flag and the batch size, so callers can match a response to its batch only by size.
 */
package com.seldelix.gatewayimpl

import android.text.TextUtils
import io.reactivex.Scheduler
import com.google.gson.Gson
import events.EventBatch
import app.analytics.EventBatchSubjectFactory
import app.analytics.ResourceGateway
import io.reactivex.subjects.PublishSubject
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import network.http.OkHttpTransport
import network.http.HttpTransport
import app.rx.observers.StubObserver
import java.net.UnknownHostException

class EventNetworkGateway(
    resourceGateway: ResourceGateway,
    private val scheduler: Scheduler
) : EventBatchSubjectFactory {

    /**
     * A single PublishSubject serves every batch, so each subscriber sees the outcomes of all
     * batches, and it misses any response emitted before it subscribed.
     */
    private val responseSubject = PublishSubject.create<NetworkResponse2>()
    private val requestSubject = PublishSubject.create<ArrayList<ByteArray>>()
    /**
     * The URL is read once at construction, so later changes in the ResourceGateway are not picked
     * up.
     */
    private val endpoint: String = resourceGateway.getUploadUrl()
    private val client: HttpTransport = OkHttpTransport()

    private fun publishResponse(success: Boolean, requestSize: Int) {
        DebugLog.debug(
            "SeldeLixEvent",
            "networkLayer: response success:$success size: $requestSize"
        )
        responseSubject.onNext(NetworkResponse2.createResponse(success, requestSize))
    }

    private fun performRequest(dataList: ArrayList<ByteArray>, request: String) {
        DebugLog.debug(
            "SeldeLixEvent",
            "networkLayer: submitted Request: $request" +
                    " and Size: " + dataList.size
        )
        try {
            // The boolean from postJson becomes the success flag. Any exception is turned into a
            // failure response with the same batch size, so the caller always hears back for a
            // batch that reached this point.
            publishResponse(client.postJson(endpoint, request), dataList.size)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            responseSubject.onNext(NetworkResponse2.createResponse(false, dataList.size))
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.debug("SeldeLixEvent", "networkLayer: response failure:" + dataList.size)
            responseSubject.onNext(NetworkResponse2.createResponse(false, dataList.size))
        }
    }

    private fun subscribeToRequests() {
        // observeOn moves decoding and the blocking HTTP call onto the scheduler instead of the
        // caller's thread. The subscription is kept for the whole lifetime of the gateway.
        requestSubject.observeOn(scheduler).subscribe(
            object : StubObserver<ArrayList<ByteArray>>() {
                override fun onNext(dataList: ArrayList<ByteArray>) {
                    val request = serializeEvents(dataList)
                    // An empty string means nothing could be decoded or serialized. The batch is
                    // then reported as failed without any request being sent.
                    if (!TextUtils.isEmpty(request)) {
                        performRequest(dataList, request)
                    } else {
                        responseSubject.onNext(NetworkResponse2.createResponse(false, dataList.size))
                    }
                }
            }
        )
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so the subjects, endpoint
     * and client already exist when this subscription is made.
     */
    init {
        subscribeToRequests()
    }

    /**
     * Returns "" for a null or empty EventBatch, or when the JSON is empty. The caller treats ""
     * as a failure.
     */
    private fun serializeEvents(eventsList: ArrayList<ByteArray>): String {
        val eventBatch: EventBatch? =
            EventBatch.transformByteArrayToEventModel(
                eventsList
            )
        if (eventBatch != null && eventBatch.dataList.size > 0) {
            val json = Gson().toJson(eventBatch.dataList)
            if (!TextUtils.isEmpty(json)) {
                return json
            }
        }
        return ""
    }

    override fun createEventSubject(dataList: ArrayList<ByteArray>): PublishSubject<NetworkResponse2> {
        requestSubject.onNext(dataList)
        return responseSubject
    }

}
