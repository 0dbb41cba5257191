package app.brief5

import b8.l_2
import app.brief.BriefItems
import app.brief.BriefResponse
import io.reactivex.disposables.Disposable
import brief.presenter2.BriefSectionPresenter

/**
 * These are thin wrappers in which the presenter subscribes to the stream. Callers keep the
 * returned Disposable to cancel it.
 */
internal fun l_2<BriefResponse<BriefItems>>.bindSectionData(presenter: BriefSectionPresenter): Disposable =
    bindSectionResponse(presenter)

internal fun l_2<Int>.bindPageSelection(presenter: BriefSectionPresenter): Disposable =
    bindPageIndex(presenter)

private fun l_2<BriefResponse<BriefItems>>.bindSectionResponse(presenter: BriefSectionPresenter): Disposable =
    presenter.subscribeBriefResponse(this)

private fun l_2<Int>.bindPageIndex(presenter: BriefSectionPresenter): Disposable =
    presenter.subscribePageChanges(this)
