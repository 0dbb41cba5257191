/*
 * Hands an ads response stream to the presenter's subscribeAds and returns the Disposable it gives
 * back. The public subscribe goes through a private helper that adds no behaviour of its own.
 */
package app.brief.footer

import io.reactivex.Observable
import brief.presenter.BriefSwitchPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.Disposable

object BriefAdsSubscriptions {

    fun subscribe(
        observable: Observable<BriefAdsResponse>,
        presenter: BriefSwitchPresenter
    ): Disposable {
        return subscribeWithPresenter(observable, presenter)
    }

    private fun subscribeWithPresenter(
        observable: Observable<BriefAdsResponse>,
        presenter: BriefSwitchPresenter
    ): Disposable {
        return presenter.subscribeAds(observable)
    }
}
