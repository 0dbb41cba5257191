/*
 * Hands a stream of ad tap strings to a BriefFooterAdController through subscribeToClicks. Two
 * private helpers add a subscription to a CompositeDisposable and move emissions to the Android
 * main thread.
 */
package com.sybezo.brief.view.etimes.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.brief.ads3.BriefFooterAdController

fun Observable<String>.bindText(
    controller: BriefFooterAdController,
) = controller.subscribeToClicks(this)


private fun Disposable.disposeOn(disposables: CompositeDisposable) {
    disposables.add(this)
}

private fun <T> Observable<T>.observeOnMain(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())
