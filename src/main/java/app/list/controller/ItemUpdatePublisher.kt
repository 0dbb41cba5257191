/*
 * Exposes a BehaviorSubject of item wrappers as an Observable, so new subscribers also receive the
 * latest wrapper.
 */
package app.list.controller

import com.sybezo.segment.controller.common.ItemControllerWrapper
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ItemUpdatePublisher {
    private val subject = BehaviorSubject.create<ItemControllerWrapper>()

    fun getUpdates():Observable<ItemControllerWrapper>  = subject

}
