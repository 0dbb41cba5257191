/*
 * Holds brief tab state and drives loader and error visibility through two behavior subjects,
 * which replay their latest value to new subscribers and start as loader shown, error hidden.
 * startLoading shows the loader and hides the error; onTabsLoaded hides both, stores the tabs and
 * takes the first tab's position; onError hides the loader and shows the error only when no tabs
 * are held yet. The lateinit arguments, switch-tab and translations throw if read before they are
 * set.
 */
package brief.tabs

import io.reactivex.Observable
import app.brief.BriefSwitchTab
import deeplink.BriefArguments
import io.reactivex.subjects.BehaviorSubject
import app.list.controller.ItemListController
import app.list.controller.ItemSourceBase as ItemListSource
import translations2.TabItemTranslations

class BriefTabsPresenter {

    private val tabItems = ItemListController<BriefTabItem>()

    val tabItemSource: ItemListSource get() = tabItems

    fun getTabItems(): ItemListController<BriefTabItem> = tabItems

    lateinit var briefArguments: BriefArguments
        private set

    lateinit var briefSwitchTab: BriefSwitchTab
        private set

    var selectedSection = ""

    var tabPosition = 1
        private set

    lateinit var translations: TabItemTranslations

    private val loaderVisibilityPublisher = BehaviorSubject.createDefault(true)
    val loaderVisibility: Observable<Boolean> get() = loaderVisibilityPublisher

    private val errorVisibilityPublisher = BehaviorSubject.createDefault(false)
    val errorVisibility: Observable<Boolean> get() = errorVisibilityPublisher

    private fun hideError() {
        errorVisibilityPublisher.onNext(false)
    }

    private fun hideLoader() {
        loaderVisibilityPublisher.onNext(false)
    }

    private fun showError() {
        errorVisibilityPublisher.onNext(true)
    }

    private fun showLoader() {
        loaderVisibilityPublisher.onNext(true)
    }

    fun bindArgs(args: BriefArguments) {
        briefArguments = args
    }

    fun clearTabs() {
        tabItems.releaseItems()
    }

    fun onError(exception: Exception) {
        hideLoader()
        // With tabs already held, a failed reload leaves them in place and does not raise the
        // error.
        if (hasTabs()) return
        showError()
    }

    fun onTabsLoaded(data: List<BriefTabItem>) {
        hideLoader()
        hideError()
        setTabs(data)
        // Needs a non-empty list: data[0] throws on empty input, after setTabs has already stored
        // it.
        tabPosition = data[0].position
    }

    fun hasTabs(): Boolean {
        return tabItems.itemCount > 0
    }

    fun initSwitchTab(
        previousSelected: String,
        currentSelected: String,
        currentDefaultUrl: String
    ) {
        briefSwitchTab = BriefSwitchTab(previousSelected, currentSelected, currentDefaultUrl)
    }

    fun setTabs(tabs: List<BriefTabItem>) {
        tabItems.setItems(tabs)
    }

    fun startLoading() {
        showLoader()
        hideError()
    }

}
