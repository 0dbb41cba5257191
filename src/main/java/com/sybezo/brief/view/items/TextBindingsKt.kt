package com.sybezo.brief.view.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.di.section.FullScreenAdPresenter
import io.reactivex.disposables.Disposable

private fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * The returned subscription stays active until the caller disposes it.
 */
private fun Observable<String>.onTextClick(
    presenter: FullScreenAdPresenter
): Disposable = presenter.onTextClick(this)
