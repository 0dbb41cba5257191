package video

import app.brief.ads.BriefAdsService
import app.brief.ads2.FooterAdTracker
import app.brief.item.VideoItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefFeedbackPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Controller of the etimes video card: its footer ad, and the taps its holder hands over (title,
 * description or "read more" tracked under that name and opening the video; share; a tap inside
 * the footer ad opens the ad's link).
 */
class BriefVideoController(
    presenter: BriefFeedbackPresenter,
    private val adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<VideoItem, FooterAdTracker, BriefFeedbackPresenter>(
    presenter, adsService, briefAccessedInterActor
) {

    override fun createSubscription(): Disposable =
        presenter.subscribeAds(adsService.fetchAds(BriefAdsResponse.AdSlot.FOOTER, viewData.item.footerAdItems.items))

    fun observeUserClicks(clicks: Observable<Unit>, userClicked: String): Disposable =
        clicks.subscribe { presenter.sendUserClick(userClicked) }

    fun observeShareClicks(clicks: Observable<Unit>): Disposable =
        clicks.subscribe { presenter.trackAdView() }

    fun observeAdClicks(clicks: Observable<String>): Disposable = subscribeToClicks(clicks)
}
