/*
 * Broadcasts each page position given to publishPage to current subscribers; later subscribers
 * miss earlier positions.
 */
package brief.navigation

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class PagerNavigationPublisher {

    private val subject = PublishSubject.create<Int>()

    val pagerNavigationPublisher: Observable<Int>
        get() = subject

    fun publishPage(pos: Int) {
        subject.onNext(pos)
    }
}
