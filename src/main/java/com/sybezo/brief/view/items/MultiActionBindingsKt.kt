package com.sybezo.brief.view.items

import app.brief.click.BriefArticleClickPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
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

private fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

private fun Observable<String>.onTextClick(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onTextClick(this)

/**
 * Each binder returns the presenter's subscription, which stays active until disposed, for example
 * through disposeWith.
 */
private fun Observable<Unit>.onFirstArticleOpen(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleOpen(this)

private fun Observable<Unit>.onFirstArticleAlternate(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleAlternate(this)

private fun Observable<Unit>.onSecondArticleOpen(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onSecondArticleOpen(this)

private fun Observable<Unit>.onFirstArticleRetry(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleRetry(this)
