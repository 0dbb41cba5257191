/*
 * bindClick passes an ad stream to the action presenter's subscribeAds. disposedBy puts a
 * Disposable into a CompositeDisposable so it is cleared along with the others.
 */
package app.brief.click

import io.reactivex.Observable
import brief.presenter.BriefItemActionPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

private fun Observable<BriefAdsResponse>.bindClickTo(presenter: BriefItemActionPresenter): Disposable =
    presenter.subscribeAds(this)

fun Observable<BriefAdsResponse>.bindClick(presenter: BriefItemActionPresenter) =
    bindClickTo(presenter)

fun Disposable.disposedBy(disposables: CompositeDisposable) {
    disposables.add(this)
}
