/*
 * Runs the footer ad card of a consumed-content brief item. Building the subscription requests
 * footer-slot ads for the item's own ad entries and passes that stream to the presenter. A footer
 * click sends the pager back to page 0, publishes a section refresh and then calls the presenter,
 * in that order.
 */
package app.brief.ads3

import app.brief.ads.BriefAdsService
import app.brief.ads2.FooterAdHolder
import app.brief.item.ContentConsumedItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.navigation.BriefRefreshPublisher
import brief.navigation.PagerNavigationPublisher
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.Disposable

class BriefFooterAdController(
    presenter: brief.presenter.BriefFooterAdPresenter,
    private val briefPagerNavigateCommunicator: PagerNavigationPublisher,
    private val briefSectionRefreshCommunicator: BriefRefreshPublisher,
    private val adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<ContentConsumedItem, FooterAdHolder, brief.presenter.BriefFooterAdPresenter>(
    presenter, adsService,briefAccessedInterActor
) {

    private fun navigateToFirstPage() {
        briefPagerNavigateCommunicator.publishPage(pos = 0)
    }

    /**
     * Reads viewData.item, so the item must already be bound when this runs.
     */
    override fun createSubscription(): Disposable =
        adsService.fetchAds(BriefAdsResponse.AdSlot.FOOTER, viewData.item.footerAdItems.items).bindAds(presenter)

    fun onFooterClick() {
        navigateToFirstPage()
        briefSectionRefreshCommunicator.publishSpecificSectionRefresh(isRefresh = true)
        presenter.trackAdView()
    }
}
