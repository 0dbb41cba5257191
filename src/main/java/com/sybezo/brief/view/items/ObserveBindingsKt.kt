package com.sybezo.brief.view.items

import b8.l_2
import app.brief4.BriefController
import e8.a_2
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

private fun <T> l_2<T>.observeOnMainThread(): l_2<T> = J(a_2.a())

/**
 * The caller owns the returned subscription.
 */
private fun l_2<Unit>.bindPrimaryClicks(
    controller: BriefController
): Disposable = controller.bindPrimaryClicks(this)

private fun l_2<Unit>.bindSecondaryClicks(
    controller: BriefController
): Disposable = controller.bindSecondaryClicks(this)

private fun l_2<String>.onTextClick(
    controller: BriefController
): Disposable = controller.onTextClick(this)
