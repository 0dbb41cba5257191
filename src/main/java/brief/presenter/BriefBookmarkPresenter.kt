/*
 * Handles movie review items. Each action logs an analytics event mapped from the item in
 * viewData, then asks the router to act on that item or its summary. Ad responses reach the view
 * state through subscribeAds.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.FooterAdView
import app.brief.item.MovieReviewItem
import app.brief.mapping2.BriefItemMapper
import app.brief.mapping2.BriefSummaryMapper
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ui.feed.actions.ItemActionHandler

class BriefBookmarkPresenter(viewData: FooterAdView,
                                router: ItemActionHandler,
                                private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<MovieReviewItem, FooterAdView>(viewData, router) {

    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toMovieReviewSummary(viewData.item))
    }

    /**
     * Logs an action event for the review card before routing a bookmark of the same item.
     */
    fun onBookmarked() {
        briefAnalytics
                .trackAction(BriefItemMapper.toMovieReviewCard(viewData.item))
        router.bookmark(viewData.item)
    }

    /**
     * Logs a share of the review detail, then routes a share of the item's summary.
     */
    fun trackAdView() {
        briefAnalytics
                .trackShare(BriefItemMapper.toMovieReviewDetail(viewData.item))
        router.share(BriefSummaryMapper.toMovieItemSummary(viewData.item))
    }

    /**
     * Forwarding stops only once the caller disposes the returned Disposable.
     */
    fun subscribeAds(observable: Observable<BriefAdsResponse>):Disposable{
        return observable.subscribe { viewData.publishAdResponse(it) }
    }
}
