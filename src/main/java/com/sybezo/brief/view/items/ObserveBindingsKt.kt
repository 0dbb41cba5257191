package com.sybezo.brief.view.items

import io.reactivex.Observable
import app.brief4.BriefController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Adding to an already disposed CompositeDisposable disposes this subscription at once, so binding
 * after teardown holds nothing open.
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
private fun Observable<Unit>.bindPrimaryClicks(
    controller: BriefController
): Disposable = controller.bindPrimaryClicks(this)

private fun Observable<Unit>.bindSecondaryClicks(
    controller: BriefController
): Disposable = controller.bindSecondaryClicks(this)

private fun Observable<String>.onTextClick(
    controller: BriefController
): Disposable = controller.onTextClick(this)
