/*
 * Passes a String click stream to a FullScreenAdPresenter and returns the Disposable that the
 * presenter gives back.
 */
package com.sybezo.brief.view.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.di.section.FullScreenAdPresenter
import io.reactivex.disposables.Disposable

fun Observable<String>.onTextClick(
    presenter: FullScreenAdPresenter
): Disposable = presenter.onTextClick(this)
