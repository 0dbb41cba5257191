/*
 * Open class that keeps an article item's state and relays footer ad responses through a
 * BehaviorSubject, so late subscribers still receive the latest one.
 */
package app.brief.ads2

import app.brief.item.ArticleItem
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

open class FooterAdPresenter : ItemState<ArticleItem>() {
    private val footerAdPublisher: BehaviorSubject<BriefAdsResponse> = BehaviorSubject.create()
    val footerAdsPublisher: Observable<BriefAdsResponse> = footerAdPublisher

    fun publishAdResponse(resp: BriefAdsResponse) {
        footerAdPublisher.onNext(resp)
    }
}
