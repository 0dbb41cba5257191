/*
 * Keeps a movie review item's state and relays each footer ad response through a BehaviorSubject,
 * so late subscribers still receive the most recent one.
 */
package app.brief.ads2

import app.brief.item.MovieReviewItem
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class FooterAdView : ItemState<MovieReviewItem>() {
    private val footerAdPublisher: BehaviorSubject<BriefAdsResponse> = BehaviorSubject.create()
    val footerAdsPublisher: Observable<BriefAdsResponse> = footerAdPublisher

    fun publishAdResponse(resp: BriefAdsResponse) {
        footerAdPublisher.onNext(resp)
    }
}
