/*
 * Open class that keeps a text article item's state and relays each footer ad response through a
 * BehaviorSubject, so late subscribers still receive the latest one.
 */
package app.brief.ads2

import app.brief.item.TextArticleItem
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

open class FooterAdHandler : ItemState<TextArticleItem>() {
    private val footerAdPublisher: BehaviorSubject<BriefAdsResponse> = BehaviorSubject.create()
    val footerAdsPublisher: Observable<BriefAdsResponse> = footerAdPublisher

    fun publishAdResponse(resp: BriefAdsResponse) {
        footerAdPublisher.onNext(resp)
    }
}
