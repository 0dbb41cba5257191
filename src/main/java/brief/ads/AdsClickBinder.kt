/*
 * Hands an Observable of ad responses to the presenter's subscribeAds through a private extension
 * and returns the Disposable, which the caller owns.
 */
package brief.ads

import brief.presenter.BriefBookmarkPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object AdsClickBinder {
    fun bindPresenter(clickObservable: Observable<BriefAdsResponse>, presenter: BriefBookmarkPresenter): Disposable {
        return clickObservable.bindClicks(presenter)
    }

    private fun Observable<BriefAdsResponse>.bindClicks(presenter: BriefBookmarkPresenter): Disposable {
        return presenter.subscribeAds(this)
    }
}
