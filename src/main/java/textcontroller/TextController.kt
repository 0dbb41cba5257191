package textcontroller

import app.brief.ads.BriefAdsService
import app.brief.ads2.FooterAdHandler
import app.brief.item.TextArticleItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefTopicPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Controller for the text-article card. Its footer ads come from the FOOTER slot of the item's
 * footer ad items; a tap on the share icon shares the article, a tap on an ad opens its url.
 */
class TextController(
    presenter: BriefTopicPresenter,
    private val adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<TextArticleItem, FooterAdHandler, BriefTopicPresenter>(
    presenter, adsService, briefAccessedInterActor
) {
    override fun createSubscription(): Disposable =
        presenter.subscribeAds(adsService.fetchAds(BriefAdsResponse.AdSlot.FOOTER, viewData.item.footerAdItems.items))

    fun bindClicks(clickObservable: Observable<Unit>): Disposable =
        clickObservable.subscribe { presenter.onTapped() }

    fun onTextClick(clickObservable: Observable<String>): Disposable = subscribeToClicks(clickObservable)
}
