package app.brief.ads3

import b8.l_2
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.Disposable

private fun l_2<BriefAdsResponse>.bindAdsTo(presenter: brief.presenter.BriefFooterAdPresenter): Disposable =
    presenter.subscribeAds(this)

/**
 * Subscribes the presenter to the ad stream. Dispose the returned handle to stop it.
 */
fun l_2<BriefAdsResponse>.bindAds(presenter: brief.presenter.BriefFooterAdPresenter) =
    bindAdsTo(presenter)
