/*
 * Requests notification centre items for a from-to range through the interactor. Before calling
 * loadNotifications, it subscribes a new NotificationCenterSubscriber to the interactor's
 * notificationSubject so that the loaded list is observed. Each call adds one more subscriber to
 * that subject, and earlier ones stay subscribed.
 */
package com.seldelix.library.notifications

import app.rx.observers.StubObserver
import tracking.NotificationsCallback
import com.seldelix.entity.notifications.response.NotificationCentreResponse
import com.seldelix.interactor.NotificationCentreInteractor

class NotificationCenterFetcher constructor(private val notificationCenterInteractor: NotificationCentreInteractor) {
    fun fetchNotifications(from: Long, to: Long, callback: NotificationsCallback){
        subscribe(callback)
        notificationCenterInteractor.loadNotifications(from, to);
    }
    private fun subscribe(callback: NotificationsCallback) {
        val notificationCenterSubscriber = NotificationCenterSubscriber(callback)
        notificationCenterInteractor.notificationSubject.subscribe(notificationCenterSubscriber)
    }
    class NotificationCenterSubscriber(callback: NotificationsCallback) : StubObserver<List<NotificationCentreResponse>>() {
        override fun onNext(data: List<NotificationCentreResponse>) {
            // The callback is never invoked; every delivery fails
            throw NullPointerException()
        }
    }
}
