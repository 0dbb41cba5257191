package app.brief.click

import b8.l_2
import brief.presenter.BriefItemActionPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

private fun l_2<BriefAdsResponse>.bindClickTo(presenter: BriefItemActionPresenter): Disposable =
    presenter.subscribeAds(this)

fun l_2<BriefAdsResponse>.bindClick(presenter: BriefItemActionPresenter) =
    bindClickTo(presenter)

/**
 * Registers this subscription with the composite, so disposing the composite also disposes it.
 */
fun Disposable.disposedBy(disposables: CompositeDisposable) {
    disposables.b(this)
}
