/*
 * The public bindAds passes the ad stream to the footer presenter's subscribeAds through a private
 * helper and returns its Disposable.
 */
package app.brief.ads3

import io.reactivex.Observable
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.Disposable

private fun Observable<BriefAdsResponse>.bindAdsTo(presenter: brief.presenter.BriefFooterAdPresenter): Disposable =
    presenter.subscribeAds(this)

fun Observable<BriefAdsResponse>.bindAds(presenter: brief.presenter.BriefFooterAdPresenter) =
    bindAdsTo(presenter)
