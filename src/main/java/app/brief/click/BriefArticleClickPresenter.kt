/*
 * Controller for a card holding two articles. It binds footer-slot ads to the action presenter in
 * the same way as the footer ad controller. It also turns click streams into save or share calls
 * on the first or second article.
 */
package app.brief.click

import app.brief.ads.BriefAdsService
import app.brief.ads2.FooterAdContainer
import app.brief.item.DoubleArticleItem
import app.brief2.BriefListener
import io.reactivex.Observable
import brief.controller.BaseBriefController
import brief.presenter.BriefItemActionPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.Disposable

class BriefArticleClickPresenter(
    presenter: BriefItemActionPresenter,
    private val adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<DoubleArticleItem, FooterAdContainer, BriefItemActionPresenter>(
    presenter, adsService, briefAccessedInterActor
) {

    override fun createSubscription(): Disposable =
        adsService.fetchAds(BriefAdsResponse.AdSlot.FOOTER,
            viewData.item.footerAdItems.items).bindClick(presenter)

    /**
     * Each call starts a new subscription that the caller must dispose. viewData.item is read on
     * each click, so rebinding the item changes which article is saved.
     */
    fun onFirstArticleOpen(clickObservable: Observable<Unit>): Disposable =
        clickObservable.subscribe {
            presenter.onSaved(viewData.item.firstArticle)
        }

    fun onFirstArticleAlternate(clickObservable: Observable<Unit>): Disposable = clickObservable.subscribe {
        presenter.onShared(viewData.item.firstArticle)
    }

    fun onSecondArticleOpen(clickObservable: Observable<Unit>): Disposable =
        clickObservable.subscribe {
            presenter.onSaved(viewData.item.secondArticle)
        }

    /**
     * Each click shares the second article of the pair, not the first.
     */
    fun onFirstArticleRetry(clickObservable: Observable<Unit>): Disposable =
        clickObservable.subscribe {
            presenter.onShared(viewData.item.secondArticle)
        }
}
