package app.brief.mrec

import app.brief.ads.BriefAdsService
import app.brief.ads2.LabelAdPresenter
import app.brief.item.ArticleWithMrecItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefHeaderPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Controller for the article card with an MREC ad: a tap on the article goes to the presenter's
 * onTapped (comments of the inner article), the share icon to its share, an ad tap opens its url.
 * The card's AdItem carries no ad codes, so no MREC request is made.
 */
class ArticleWithMrecController(
    presenter: BriefHeaderPresenter,
    adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<ArticleWithMrecItem, LabelAdPresenter, BriefHeaderPresenter>(
    presenter, adsService, briefAccessedInterActor
) {
    override fun createSubscription(): Disposable = CompositeDisposable()

    fun bindPrimaryClicks(clickObservable: Observable<Unit>): Disposable =
        clickObservable.subscribe { presenter.onTapped() }

    fun bindSecondaryClicks(clickObservable: Observable<Unit>): Disposable =
        clickObservable.subscribe { presenter.trackAdView() }

    fun onTextClick(clickObservable: Observable<String>): Disposable = subscribeToClicks(clickObservable)
}
