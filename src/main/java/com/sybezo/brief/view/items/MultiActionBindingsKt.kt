package com.sybezo.brief.view.items

import app.brief.click.BriefArticleClickPresenter
import b8.l_2
import e8.a_2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * If the composite is already disposed, this subscription is disposed immediately rather than
 * kept.
 */
private fun Disposable.disposeWith(
    disposables: CompositeDisposable
) {
    disposables.add(this)
}

private fun <T> l_2<T>.observeOnMainThread(): l_2<T> = J(a_2.a())

private fun l_2<String>.onTextClick(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onTextClick(this)

/**
 * Each binder returns the presenter's subscription, which stays active until disposed, for example
 * through disposeWith.
 */
private fun l_2<Unit>.onFirstArticleOpen(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleOpen(this)

private fun l_2<Unit>.onFirstArticleAlternate(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleAlternate(this)

private fun l_2<Unit>.onSecondArticleOpen(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onSecondArticleOpen(this)

private fun l_2<Unit>.onFirstArticleRetry(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleRetry(this)
