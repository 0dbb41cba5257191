package com.sybezo.brief.view.items

import b8.l_2
import e8.a_2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import textcontroller.TextController

/**
 * If the composite is already disposed, this subscription is disposed at once.
 */
private fun Disposable.disposeWith(
    disposables: CompositeDisposable
) {
    disposables.add(this)
}

private fun <T> l_2<T>.observeOnMainThread(): l_2<T> = J(a_2.a())

/**
 * Returns the controller's subscription.
 */
private fun l_2<Unit>.bindClicks(
    controllerText: TextController
): Disposable = controllerText.bindClicks(this)

private fun l_2<String>.onTextClick(
    controller: TextController
): Disposable = controller.onTextClick(this)
