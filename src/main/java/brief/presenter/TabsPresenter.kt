/*
 * Drives the brief tabs screen. bindTabsResponse subscribes to a response stream on the main
 * thread. Each emission either fills viewData with translations, the selected section and the
 * mapped tabs, or reports an error. Only one subscription is held at a time.
 */
package brief.presenter

import app.brief.BriefResponse
import app.brief.items.BriefItem
import brief.tabs.BriefTabItemMapper
import brief.tabs.BriefTabsPresenter
import deeplink.BriefArguments
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import translations2.TabItemTranslations
import ui.feed.actions.ActionCallback

/**
 * Presents the brief tabs: a loaded response becomes the tabs (and the section to show), a failed
 * one shows the error unless tabs are already shown.
 */
class TabsPresenter(
    val viewData: BriefTabsPresenter,
    private val tabItemMapper: BriefTabItemMapper,
    private val homeNavigation: ActionCallback,
    private val mainThread: Scheduler
) {

    private var responseSubscription: Disposable? = null

    fun bindArgs(args: BriefArguments) {
        viewData.bindArgs(args)
    }

    fun selectTab(id: String) {
        viewData.selectedSection = id
    }

    fun navigateToHomeAsUp() {
        homeNavigation.execute()
    }

    fun showLoading() {
        viewData.startLoading()
    }

    fun bindTabsResponse(response: Observable<BriefResponse<BriefItem>>): Disposable {
        // A newly bound stream replaces the previous one, so an older response cannot land
        // afterwards.
        responseSubscription?.dispose()
        val disposable = response.observeOn(mainThread).subscribe { handleResponse(it) }
        responseSubscription = disposable
        return disposable
    }

    private fun handleResponse(response: BriefResponse<BriefItem>) {
        val data = response.data
        if (response.isSuccess && data != null) {
            viewData.translations = data.translations
            // Translations and section are set before the tabs are handed over, so onTabsLoaded
            // finds them already in place.
            viewData.selectedSection = data.currentSectionId
            viewData.onTabsLoaded(data.sections.map { tabItemMapper.create(it) })
        } else {
            val exception = response.exception
            (exception?.translations as? TabItemTranslations)?.let { viewData.translations = it }
            // A failure with no exception still reaches the view, as a generic Exception.
            viewData.onError(exception ?: Exception("Tabs failed to load"))
        }
    }

    fun detach() {
        responseSubscription?.dispose()
        responseSubscription = null
    }

    fun destroy() {
        // Disposing first means no late response can refill the tabs just cleared.
        detach()
        viewData.clearTabs()
    }
}
