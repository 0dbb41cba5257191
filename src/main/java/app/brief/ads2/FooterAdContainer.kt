/*
 * Keeps a double-article item's state and relays each footer ad response through a
 * BehaviorSubject, so a view that subscribes late still receives the most recent one.
 */
package app.brief.ads2

import app.brief.item.DoubleArticleItem
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class FooterAdContainer : ItemState<DoubleArticleItem>() {
    private val footerAdPublisher: BehaviorSubject<BriefAdsResponse> = BehaviorSubject.create()
    val footerAdsPublisher: Observable<BriefAdsResponse> = footerAdPublisher

    fun publishAdResponse(resp: BriefAdsResponse) {
        footerAdPublisher.onNext(resp)
    }
}
