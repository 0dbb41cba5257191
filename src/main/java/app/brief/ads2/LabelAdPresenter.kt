/*
 * Exposes two read-only streams for an article item with an mrec ad: a label visibility flag that
 * starts false, and the latest ads response, which stays empty until something emits to it.
 */
package app.brief.ads2

import app.brief.item.ArticleWithMrecItem
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class LabelAdPresenter : ItemState<ArticleWithMrecItem>() {
    private val labelVisibilityPublisher: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val labelVisibility: Observable<Boolean> = labelVisibilityPublisher

    private val adsResponsePublisher: BehaviorSubject<BriefAdsResponse> = BehaviorSubject.create()
    val adsResponse: Observable<BriefAdsResponse> = adsResponsePublisher
}
