/*
 * Handles video items. Each action sends an analytics event mapped from the item that viewData
 * holds when the method runs, then routes the item or its summary. Ad responses are streamed into
 * the view state by subscribeAds.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.FooterAdTracker
import app.brief.item.VideoItem
import app.brief.mapping2.BriefItemMapper
import app.brief.mapping2.BriefSummaryMapper
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ui.feed.actions.ItemActionHandler

class BriefFeedbackPresenter(viewData: FooterAdTracker,
                             router: ItemActionHandler,
                             private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<VideoItem, FooterAdTracker>(viewData, router) {

    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toVideoSummary(viewData.item))
    }

    /**
     * Sends the click label with the video card model, then routes a subscribe for the same item.
     */
    fun sendUserClick(userClicked: String) {
        briefAnalytics
                .trackActionClick(BriefItemMapper.toVideoCardModel(viewData.item), userClicked)
        router.subscribe(viewData.item)
    }

    /**
     * Logs a share event for the video card and routes a share of the video summary.
     */
    fun trackAdView() {
        briefAnalytics
                .trackShare(BriefItemMapper.toVideoCard(viewData.item))
        router.share(BriefSummaryMapper.toVideoItemSummary(viewData.item))
    }

    /**
     * The caller keeps the Disposable and must dispose it to stop pushing responses into viewData.
     */
    fun subscribeAds(observable: Observable<BriefAdsResponse>):Disposable{
        return observable.subscribe { viewData.publishAdResponse(it) }
    }

}
