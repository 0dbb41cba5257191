/*
 * Keeps a PhotoItem's state and pushes each ad response into a BehaviorSubject, which keeps the
 * latest response it was given.
 */
package app.brief.ads2

import app.brief.item.PhotoItem
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.subjects.BehaviorSubject

class AdResponseHolder : ItemState<PhotoItem>() {
    private val footerAdPublisher: BehaviorSubject<BriefAdsResponse> = BehaviorSubject.create()

    fun publishAdResponse(resp: BriefAdsResponse) {
        footerAdPublisher.onNext(resp)
    }
}
