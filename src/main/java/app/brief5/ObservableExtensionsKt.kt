/*
 * Internal extensions let the controller hand section-response and page-index observables to the
 * presenter. Each public function delegates to a private one, which passes the stream to the
 * matching presenter subscribe method and returns that method's Disposable unchanged.
 */
package app.brief5

import io.reactivex.Observable
import app.brief.BriefItems
import app.brief.BriefResponse
import io.reactivex.disposables.Disposable
import brief.presenter2.BriefSectionPresenter

internal fun Observable<BriefResponse<BriefItems>>.bindSectionData(presenter: BriefSectionPresenter): Disposable =
    bindSectionResponse(presenter)

internal fun Observable<Int>.bindPageSelection(presenter: BriefSectionPresenter): Disposable =
    bindPageIndex(presenter)

private fun Observable<BriefResponse<BriefItems>>.bindSectionResponse(presenter: BriefSectionPresenter): Disposable =
    presenter.subscribeBriefResponse(this)

private fun Observable<Int>.bindPageIndex(presenter: BriefSectionPresenter): Disposable =
    presenter.subscribePageChanges(this)
