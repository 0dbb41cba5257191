package com.sybezo.brief.view.items

import b8.l_2
import e8.a_2
import app.di.section.FullScreenAdPresenter
import io.reactivex.disposables.Disposable

private fun <T> l_2<T>.observeOnMainThread(): l_2<T> = J(a_2.a())

/**
 * The returned subscription stays active until the caller disposes it.
 */
private fun l_2<String>.onTextClick(
    presenter: FullScreenAdPresenter
): Disposable = presenter.onTextClick(this)
