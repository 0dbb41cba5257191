package com.sybezo.brief.view.items

import b8.l_2
import e8.a_2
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

private fun <T> l_2<T>.observeOnMainThread(): l_2<T> = J(a_2.a())

/**
 * The caller owns the returned subscription.
 */
private fun l_2<Unit>.bindDetailClicks(
    footerAds: BriefFooterAds
): Disposable = footerAds.bindDetailClicks(this)

private fun l_2<Unit>.bindShareClicks(
    footerAds: BriefFooterAds
): Disposable = footerAds.bindShareClicks(this)

private fun l_2<String>.onTextClick(
    footerAds: BriefFooterAds
): Disposable = footerAds.onTextClick(this)
