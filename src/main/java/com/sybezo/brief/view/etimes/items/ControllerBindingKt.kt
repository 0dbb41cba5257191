/*
 * Private adapters that hand a click stream to a BriefSectionController observe method and return
 * its Disposable, so a caller can chain the stream straight into the controller. disposeWith
 * registers that Disposable in a CompositeDisposable, so one dispose call ends every subscription.
 * observeOnMainThread moves delivery onto the Android main thread for view work.
 */
package com.sybezo.brief.view.etimes.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import video.BriefVideoController as BriefSectionController

private fun Observable<Unit>.bindDetailClicks(controller: BriefSectionController, userClicked: String): Disposable {
    return controller.observeUserClicks(this, userClicked)
}

private fun Observable<Unit>.bindShareClicks(controller: BriefSectionController): Disposable {
    return controller.observeShareClicks(this)
}

private fun Observable<String>.bindAdClicks(controller: BriefSectionController): Disposable {
    return controller.observeAdClicks(this)
}

private fun Disposable.disposeWith(disposables: CompositeDisposable) {
    disposables.add(this)
}

private fun <T> Observable<T>.observeOnMainThread(): Observable<T> {
    return this.observeOn(AndroidSchedulers.mainThread())
}
