/*
 * These are the same private adapters, aimed at a FooterAdsBinder instead. Each click stream is
 * passed to the binder, and the Disposable it returns can be registered through disposeWith. Ad
 * clicks carry a String and go to subscribeToClicks, and observeOnMainThread switches delivery to
 * the Android main thread.
 */
package com.sybezo.brief.view.etimes.items

import app.brief.footer.BriefFooterAdsBinder as FooterAdsBinder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

private fun Observable<Unit>.bindDetailClicks(controller: FooterAdsBinder, userClicked: String): Disposable {
    return controller.bindDetailClicks(this, userClicked)
}

private fun Observable<Unit>.bindShareClicks(controller: FooterAdsBinder): Disposable {
    return controller.bindShareClicks(this)
}

private fun Observable<String>.bindAdClicks(controller: FooterAdsBinder): Disposable {
    return controller.subscribeToClicks(this)
}

private fun Disposable.disposeWith(disposables: CompositeDisposable) {
    disposables.add(this)
}

private fun <T> Observable<T>.observeOnMainThread(): Observable<T> {
    return this.observeOn(AndroidSchedulers.mainThread())
}
