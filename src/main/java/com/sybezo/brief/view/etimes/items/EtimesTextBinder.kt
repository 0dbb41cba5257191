package com.sybezo.brief.view.etimes.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.brief.ads3.BriefFooterAdPresenter

/**
 * Each emitted string is forwarded to the controller's ad-click handling.
 */
private fun Observable<String>.bindText(
    controller: BriefFooterAdPresenter,
) = controller.observeAdClicks(this)


private fun Disposable.disposeOn(disposables: CompositeDisposable) {
    disposables.add(this)
}

/**
 * Switches delivery to the Android main thread.
 */
private fun <T> Observable<T>.observeOnMain(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())
