package com.sybezo.brief.view.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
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

private fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * The caller owns the returned subscription.
 */
private fun Observable<String>.onTextClick(
    presenter: BriefMrecAdsBinder
): Disposable = presenter.onTextClick(this)
