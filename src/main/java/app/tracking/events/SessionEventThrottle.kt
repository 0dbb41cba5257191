/*
 * Forwards session project models to subscribers of sessionSubject and drops any model that
 * arrives too soon after the last one passed on.
 */
package app.tracking.events

import app.model.detail.SessionProjectIdModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SessionEventThrottle {
    val sessionSubject: Observable<SessionProjectIdModel>
        get() = subject

    private val subject: PublishSubject<SessionProjectIdModel> = PublishSubject.create()
    private var lastEmitTime: Long = 0

    // Passes the model on at most once every 20 minutes.
    fun emitThrottled(sessionProjectIdModel: SessionProjectIdModel) {
        // The first call always passes because lastEmitTime starts at 0. The window is 1,200,000
        // ms, so a call exactly at that mark is still dropped.
        if (lastEmitTime == 0L || (System.currentTimeMillis() - lastEmitTime) > 1000 * 60 * 20) {
            lastEmitTime = System.currentTimeMillis()
            subject.onNext(sessionProjectIdModel)
        }
    }
}
