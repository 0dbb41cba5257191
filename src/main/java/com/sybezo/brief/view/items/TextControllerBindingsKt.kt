/*
 * Extension functions that hand Unit clicks and String text clicks to a TextController; the
 * onTextClick overloads in this package differ only by argument type.
 */
package com.sybezo.brief.view.items

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import textcontroller.TextController

fun Observable<Unit>.bindClicks(
    controllerText: TextController
): Disposable = controllerText.bindClicks(this)

fun Observable<String>.onTextClick(
    controller: TextController
): Disposable = controller.onTextClick(this)
