/*
 * Extension functions that pass an article view's click streams to a BriefArticleClickPresenter,
 * one per action: text clicks carry a String, while the open, alternate and retry actions carry
 * Unit. Each returns the presenter's Disposable, which the caller keeps to end that binding.
 */
package com.sybezo.brief.view.items

import app.brief.click.BriefArticleClickPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Observable<String>.onTextClick(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.subscribeToClicks(this)

fun Observable<Unit>.onFirstArticleOpen(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleOpen(this)

fun Observable<Unit>.onFirstArticleAlternate(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleAlternate(this)

fun Observable<Unit>.onSecondArticleOpen(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onSecondArticleOpen(this)

fun Observable<Unit>.onFirstArticleRetry(
    presenter: BriefArticleClickPresenter
): Disposable = presenter.onFirstArticleRetry(this)
