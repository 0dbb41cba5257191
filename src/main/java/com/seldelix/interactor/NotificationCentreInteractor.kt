/*
 * Fetches the notification-centre list and republishes it, parsed, on notificationSubject.
 * loadNotifications starts the fetch and then calls deleteRange with the given bounds without
 * waiting, because the fetch subscribes on the background scheduler. A failed response publishes
 * an empty list instead of an error, so subscribers receive a list in both cases.
 */
package com.seldelix.interactor

import app.analytics.SessionRangeSource
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import app.rx.observers.StubObserver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seldelix.entity.notifications.response.NotificationCentreResponse
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Type

class NotificationCentreInteractor(
    private val notificationCentreNetworkGateway: SessionRangeSource,
    private val bgscheduler: Scheduler
) {

    private val notificationCentreSubject: PublishSubject<List<NotificationCentreResponse>> = PublishSubject.create()
    /**
     * Exposes the same subject instance, so callers can also push items into it.
     */
    val notificationSubject: PublishSubject<List<NotificationCentreResponse>> = notificationCentreSubject

    private fun fetchNotifications() {
        notificationCentreNetworkGateway.getSessionSubject()
            .subscribeOn(bgscheduler)
            .subscribe(object : StubObserver<NetworkResponse2>() {
                override fun onNext(response: NetworkResponse2) {
                    DebugLog.debug("NotificationCenter", response.response)
                    if (response.isSuccessful) {
                        // The TypeToken keeps the generic element type, which erasure would
                        // otherwise lose. This makes Gson build NotificationCentreResponse objects
                        // instead of maps.
                        val notificationCentreType: Type = object : TypeToken<List<NotificationCentreResponse?>?>() {
                        }.type
                        val notifications: List<NotificationCentreResponse> = Gson().fromJson(response.response, notificationCentreType)
                        notificationCentreSubject.onNext(notifications)
                    } else {
                        notificationCentreSubject.onNext(emptyList())
                    }

                    dispose()
                }
            })
    }


    fun loadNotifications(from: Long, to: Long) {
        fetchNotifications()
        notificationCentreNetworkGateway.deleteRange(from, to)
    }

}
