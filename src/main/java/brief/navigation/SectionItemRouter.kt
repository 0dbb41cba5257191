/*
 * Routes brief items to subscribers of the returned observable; publishItem pushes each item only
 * to those already subscribed, without buffering.
 */
package brief.navigation

import app.brief.item.BriefItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SectionItemRouter {

    private val sectionItemRoutingPublisher = PublishSubject.create<BriefItem>()


    fun publishItem(briefItem: BriefItem) {
        sectionItemRoutingPublisher.onNext(briefItem)
    }

    fun getSectionItemRoutingPublisherObservable(): Observable<BriefItem> =
        sectionItemRoutingPublisher
}
