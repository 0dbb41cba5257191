/*
 * Passes a String click stream to a BriefMrecAdsBinder, so callers can write
 * clicks.onTextClick(binder) and keep the Disposable.
 */
package com.sybezo.brief.view.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.brief.mrec.BriefMrecAdsBinder

fun Observable<String>.onTextClick(
    presenter: BriefMrecAdsBinder
): Disposable = presenter.subscribeToClicks(this)
