package com.sybezo.brief.view.items

import b8.l_2
import e8.a_2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.brief.mrec.BriefMrecAdsBinder

/**
 * Clearing or disposing the composite disposes this subscription too.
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
private fun l_2<String>.onTextClick(
    presenter: BriefMrecAdsBinder
): Disposable = presenter.onTextClick(this)
