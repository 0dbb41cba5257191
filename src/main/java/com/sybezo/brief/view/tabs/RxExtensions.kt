/*
 * Extension wrappers that wire Rx streams to the tabs screen. Unit click streams are passed to the
 * controller's try-again and home-up binders. Their disposables are collected in a
 * CompositeDisposable, and any stream can be switched to deliver on the Android main thread.
 */
package com.sybezo.brief.view.tabs

import app.tabs.presenter.TabsScreenController

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Observable<Unit>.subscribeTryAgainClick(controller: TabsScreenController): Disposable =
    subscribeToController(controller)

fun Observable<Unit>.subscribeHomeUpClick(controller: TabsScreenController): Disposable =
    subscribeToTrigger(controller)

/**
 * Once added to the composite, the subscription ends when the composite is cleared or disposed.
 */
fun Disposable.disposeByComposite(disposables: CompositeDisposable) = disposeWith(disposables)


fun <T> Observable<T>.observeOnMain() = observeOnMainThread()

private fun Observable<Unit>.subscribeToController(controller: TabsScreenController): Disposable {
    return controller.bindTryAgain(this)
}

private fun Observable<Unit>.subscribeToTrigger(controller: TabsScreenController): Disposable {
    return controller.bindHomeUp(this)
}

private fun Disposable.disposeWith(disposables: CompositeDisposable) {
    disposables.add(this)
}

private fun <T> Observable<T>.observeOnMainThread(): Observable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}
