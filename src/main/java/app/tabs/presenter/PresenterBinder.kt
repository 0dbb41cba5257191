package app.tabs.presenter

import app.brief.BriefResponse
import app.brief.items.BriefItem
import brief.presenter.TabsPresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Binds the tabs responses to the [TabsPresenter].
 *
 * @return [Disposable] of the binding
 */

fun Observable<BriefResponse<BriefItem>>.bind(presenter: TabsPresenter) : Disposable{
    // The Disposable comes from presenter.bindTabsResponse.
    return bindPresenter(presenter)
}

private fun Observable<BriefResponse<BriefItem>>.bindPresenter(presenter: TabsPresenter) = presenter.bindTabsResponse(this)
