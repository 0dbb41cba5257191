/*
 * File-private helpers that forward click streams to a BriefVideoController: a labelled stream
 * goes to observeUserClicks and an unlabelled one to observeShareClicks.
 */
package com.sybezo.brief.view.etimes.items

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import video.BriefVideoController

private fun Observable<Unit>.bindUserClick(
    controller: BriefVideoController,
    userClicked: String
) = controller.observeUserClicks(this, userClicked)

private fun Observable<Unit>.bindClick(
    controller: BriefVideoController,
) = controller.observeShareClicks(this)

/**
 * Adds the subscription to the given CompositeDisposable.
 */
private fun Disposable.disposeOn(disposables: CompositeDisposable) {
    disposables.add(this)
}
