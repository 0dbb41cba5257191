/*
 * Signals a view-occupied event as a bare Unit to current subscribers each time
 * publishViewOccupied is called.
 */
package brief.navigation

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ViewOccupiedPublisher {
    private val viewOccupiedSubject = PublishSubject.create<Unit>()

    fun getViewOccupiedPublisher():Observable<Unit> = viewOccupiedSubject

    fun publishViewOccupied(){
        viewOccupiedSubject.onNext(Unit)
    }
}
