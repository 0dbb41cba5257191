package controller

import app.brief.ads.BriefAdsService
import app.brief.ads2.FooterAdPresenter
import app.brief.item.ArticleItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefStoryPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Controller of the etimes article card: its footer ad, and the taps its holder hands over (a tap
 * on the image, title, description or "read more" is tracked under that name and opens the
 * article; share shares it; a tap inside the footer ad opens the ad's link).
 */
class BriefClickController(
    presenter: BriefStoryPresenter,
    private val adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<ArticleItem, FooterAdPresenter, BriefStoryPresenter>(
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
