/*
 * Extension functions that let click streams be handed to a BriefFooterAds receiver-first, plus
 * helpers for collecting disposables and switching emissions to the Android main thread.
 */
package com.sybezo.brief.view.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import brief.ads.BriefFooterAds
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Adds the receiver to the given composite, so clearing that composite also ends this
 * subscription.
 */
fun Disposable.disposeWith(
    disposables: CompositeDisposable
) {
    disposables.add(this)
}

fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun Observable<Unit>.bindDetailClicks(
    footerAds: BriefFooterAds
): Disposable = footerAds.bindDetailClicks(this)

fun Observable<Unit>.bindShareClicks(
    footerAds: BriefFooterAds
): Disposable = footerAds.bindShareClicks(this)

fun Observable<String>.onTextClick(
    footerAds: BriefFooterAds
): Disposable = footerAds.subscribeToClicks(this)
