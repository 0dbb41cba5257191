package com.sybezo.brief.view.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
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

private fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Returns the controller's subscription.
 */
private fun Observable<Unit>.bindClicks(
    controllerText: TextController
): Disposable = controllerText.bindClicks(this)

private fun Observable<String>.onTextClick(
    controller: TextController
): Disposable = controller.onTextClick(this)
