package com.sybezo.brief.view.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import brief.ads.BriefFooterAds
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Once the composite is disposed, adding disposes this subscription immediately instead of holding
 * it.
 */
private fun Disposable.disposeWith(
    disposables: CompositeDisposable
) {
    disposables.add(this)
}

private fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * The caller owns the returned subscription.
 */
private fun Observable<Unit>.bindDetailClicks(
    footerAds: BriefFooterAds
): Disposable = footerAds.bindDetailClicks(this)

private fun Observable<Unit>.bindShareClicks(
    footerAds: BriefFooterAds
): Disposable = footerAds.bindShareClicks(this)

private fun Observable<String>.onTextClick(
    footerAds: BriefFooterAds
): Disposable = footerAds.onTextClick(this)
