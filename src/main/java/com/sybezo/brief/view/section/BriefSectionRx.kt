/*
 * Extension helpers that hand a Unit stream to the controller's try-again binding and an Int page
 * stream to its page-change binding, returning the Disposable the controller gives back.
 * observeOnMainThread delivers any stream's emissions on the Android main thread.
 */
package com.sybezo.brief.view.section

import app.brief5.BriefSectionController
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

fun Observable<Unit>.bindRetry(controller: BriefSectionController) =
    disposeRetry(controller)

fun Observable<Int>.bindPageIndicator(
    controller: BriefSectionController
) = disposePageIndicator(controller)

fun <T> Observable<T>.observeOnMainThread(): Observable<T> = applyMainThread()

private fun Observable<Unit>.disposeRetry(
    controller: BriefSectionController
): Disposable = controller.bindTryAgain(this)


private fun Observable<Int>.disposePageIndicator(
    controller: BriefSectionController
): Disposable = controller.bindPageChange(this)

/**
 * Only downstream operators and the subscriber move to the main thread; upstream subscription work
 * keeps its own scheduler.
 */
private fun <T> Observable<T>.applyMainThread(): Observable<T> =
    this
        .observeOn(AndroidSchedulers.mainThread())
