/*
 * Extension functions that hand primary, secondary and text click streams to an
 * ArticleWithMrecController, imported here as BriefController, each returning its Disposable to
 * the caller.
 */
package com.sybezo.brief.view.items

import io.reactivex.Observable
import app.brief.mrec.ArticleWithMrecController as BriefController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Observable<Unit>.bindPrimaryClicks(
    controller: BriefController
): Disposable = controller.bindPrimaryClicks(this)

fun Observable<Unit>.bindSecondaryClicks(
    controller: BriefController
): Disposable = controller.bindSecondaryClicks(this)

fun Observable<String>.onTextClick(
    controller: BriefController
): Disposable = controller.onTextClick(this)
