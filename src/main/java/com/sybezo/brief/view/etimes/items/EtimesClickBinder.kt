/*
 * Public helpers that hand click streams to a BriefClickController: labelled taps go to
 * observeUserClicks, unlabelled taps to observeShareClicks, and ad tap strings to observeAdClicks.
 * Each helper returns whatever its controller call returns.
 */
package com.sybezo.brief.view.etimes.items

import controller.BriefClickController
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Observable<Unit>.bindUserClick(
    controller: BriefClickController,
    userClicked: String
) = controller.observeUserClicks(this, userClicked)

fun Observable<Unit>.bindClick(
    controller: BriefClickController,
) = controller.observeShareClicks(this)

fun Observable<String>.bindTextClick(
    controller: BriefClickController,
) = controller.observeAdClicks(this)

/**
 * Adds the subscription to the given CompositeDisposable.
 */
private fun Disposable.disposeOn(disposables: CompositeDisposable) {
    disposables.add(this)
}

private fun <T> Observable<T>.observeOnMain(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())
