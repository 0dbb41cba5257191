/*
 * Holds the state of a feed tab and exposes it to a view as RxJava streams: loader, error,
 * swipe-to-refresh, refresh-banner and first-swipe-animation flags, plus the current item source.
 * loadItems replaces the list wholesale. It resets paging, pushes a freshly built ItemSource,
 * clears the loader and error, and enables swipe-to-refresh. A background refresh is staged with
 * updateRefreshedItems, which only stores the list and toggles the banner, and is applied later
 * with applyRefreshedItems. updateRefreshedItems must run first, or reading the lateinit
 * refreshedItems throws. isFirstLoad and isRefreshStale combine the loader flag with
 * lastRefreshTime to decide whether a load should start.
 */
package app.feed2

import app.brief.item.BriefItem
import app.list.controller.ItemListController
import app.list.controller.ItemSource
import app.list.controller.ItemSourceBase
import app.segment.SegmentItemHandler
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList
import tab.TabItem
import app.brief.BriefTranslations

class FeedTabViewModel {
    /**
     * BehaviorSubjects replay their latest value, so a view that subscribes late still sees the
     * current state. The loader subject's default of false is also what makes value!! safe to use
     * in isFirstLoad and isRefreshStale.
     */
    private val errorVisibilityPublisher = BehaviorSubject.createDefault(false)
    private val firstTimeSwipeAnimation = BehaviorSubject.createDefault(false)
    /**
     * Holds one entry per addItemGroup call, and loadItems clears it first, so the shown methods
     * leave at most one group here. Its emptiness is what hasItems tests.
     */
    val itemGroups = LinkedList<List<SegmentItemHandler>>()
    private var itemSource = ItemSource()
    /**
     * loadItems emits every newly built source here, so subscribers must switch to the emitted
     * instance rather than keep the earlier one.
     */
    private val itemSourcePublisher = BehaviorSubject.createDefault<ItemSourceBase>(itemSource)
    private val loaderVisibility = BehaviorSubject.createDefault(false)
    private val manualRefreshStoriesMessage = BehaviorSubject.create<String>()
    /**
     * Unlike the other flags this is a PublishSubject, so a subscriber only sees banner changes
     * emitted after it subscribes; nothing is replayed.
     */
    private val manualRefreshStoriesVisibility = PublishSubject.create<Boolean>()
    private val swipeToRefreshEnabled = BehaviorSubject.createDefault(false)
    private val swipeToRefreshLoaderVisibility = BehaviorSubject.createDefault(false)
    lateinit var briefItems: Array<BriefItem>
    lateinit var translations: BriefTranslations

    private lateinit var currentTabItem: TabItem
    private lateinit var refreshedItems: List<SegmentItemHandler>

    private var lastRefreshTime: Long = 0L

    var page = 0

    var layoutType: Int = 1
        private set

    fun loadItems(segmentItemHandlers: List<SegmentItemHandler>) {
        // Stamped first so that isRefreshStale measures its 60 second window from this load.
        lastRefreshTime = System.currentTimeMillis()

        // A new ItemSource is built instead of reusing the old one, so the previously emitted
        // source is not changed and the new controller goes only into the fresh instance.
        itemSource = ItemSource()
        itemGroups.clear()
        page = 0

        addItemGroup(segmentItemHandlers)

        // Emitted after addItemGroup, so subscribers receive a source that already has its
        // controller set.
        itemSourcePublisher.onNext(itemSource)

        hideLoader()
        hideError()

        hideSwipeToRefreshLoader()
        showSwipeToRefresh()
    }

    fun resetLoadingState() {
        hideLoader()
        hideError()
        hideManualRefreshStories()
    }

    /**
     * The loader is shown only while itemGroups is empty, so a reload over existing items does not
     * turn the loader on.
     */
    fun updateLoaderState() {
        if (!hasItems()) {
            showLoader()
        } else {
            hideLoader()
        }

        hideError()
    }

    private fun showLoader() {
        loaderVisibility.onNext(true)
    }

    private fun hideLoader() {
        loaderVisibility.onNext(false)
    }

    /**
     * The exception is not inspected. The error state appears only when nothing is loaded, so a
     * failed refresh leaves existing items in place.
     */
    fun onLoadFailed(exception: Exception) {
        hideLoader()
        hideSwipeToRefreshLoader()

        if (!hasItems()) {
            showError()
        }
    }

    private fun showError() {
        errorVisibilityPublisher.onNext(true)
    }

    private fun hideError() {
        errorVisibilityPublisher.onNext(false)
    }

    /**
     * Only stores the list; nothing changes on screen until applyRefreshedItems. A null or empty
     * message hides the banner, and otherwise the visibility flag is emitted before the message.
     */
    fun updateRefreshedItems(refreshed: List<SegmentItemHandler>, newStoriesMessage: String?) {
        refreshedItems = refreshed

        if (newStoriesMessage.isNullOrEmpty()) {
            hideManualRefreshStories()
        } else {
            showManualRefreshStories()
            manualRefreshStoriesMessage.onNext(newStoriesMessage)
        }
    }

    /**
     * Going through loadItems also resets page and restamps lastRefreshTime.
     */
    fun applyRefreshedItems() {
        loadItems(refreshedItems)
        hideManualRefreshStories()
    }

    fun resetPage() {
        page = 0
    }

    fun isFirstLoad(): Boolean {
        val doesNotShowLoader = !loaderVisibility.value!!
        // True only before the first loadItems call, the only place that sets lastRefreshTime, and
        // only while the loader is off.
        return doesNotShowLoader && lastRefreshTime == 0L
    }

    fun isRefreshStale(): Boolean {
        // Example: loaded at 1,000,000 ms, the refresh becomes stale once the clock passes
        // 1,060,000 ms. With lastRefreshTime still 0 it is stale at once.
        val refreshIn60Seconds = lastRefreshTime + 60_000L
        val shouldRefreshNow = refreshIn60Seconds < System.currentTimeMillis()
        val doesNotShowLoader = !loaderVisibility.value!!

        return shouldRefreshNow && doesNotShowLoader
    }

    private fun hideSwipeToRefreshLoader() {
        swipeToRefreshLoaderVisibility.onNext(false)
    }

    private fun hasItems() = itemGroups.isNotEmpty()

    fun showFirstTimeSwipeAnimation() {
        firstTimeSwipeAnimation.onNext(true)
    }

    fun hideFirstTimeSwipeAnimation() {
        firstTimeSwipeAnimation.onNext(false)
    }

    /**
     * The controller gets the same list instance stored in itemGroups and is attached to the
     * current itemSource, so loadItems must replace itemSource before calling this.
     */
    private fun addItemGroup(items: List<SegmentItemHandler>) {
        itemGroups.add(items)

        val controller: ItemListController<SegmentItemHandler> = ItemListController()
        controller.setItems(items)

        itemSource.setListController(controller)
    }

    fun onCleared() {
    }

    fun hideSwipeToRefresh() {
        swipeToRefreshEnabled.onNext(false)
    }

    fun showSwipeToRefresh() {
        swipeToRefreshEnabled.onNext(true)
    }

    fun showManualRefreshStories() {
        manualRefreshStoriesVisibility.onNext(true)
    }

    fun hideManualRefreshStories() {
        manualRefreshStoriesVisibility.onNext(false)
    }

    fun getManualRefreshStoriesVisibility(): Observable<Boolean> {
        return manualRefreshStoriesVisibility
    }

    fun getLoaderVisibility(): Observable<Boolean> {
        return loaderVisibility
    }

    fun getErrorVisibility(): Observable<Boolean> {
        return errorVisibilityPublisher
    }

    fun getFirstTimeSwipeAnimation(): Observable<Boolean> {
        return firstTimeSwipeAnimation
    }

    fun getManualRefreshStoriesMessage(): Observable<String> {
        return manualRefreshStoriesMessage
    }

    fun getItemSourcePublisher(): Observable<ItemSourceBase> {
        return itemSourcePublisher
    }

    public final fun getSwipeToRefreshEnabled(): Observable<Boolean> {
        return swipeToRefreshEnabled
    }

    public final fun getSwipeToRefreshLoaderVisibility(): Observable<Boolean> {
        return swipeToRefreshLoaderVisibility
    }

    /**
     * Setting the tab also copies its layoutType. Reading before any assignment throws, because
     * the backing lateinit field is unset.
     */
    var tabItem: TabItem
        get() = currentTabItem
        set(item) {
            currentTabItem = item
            layoutType = item.layoutType
        }
}
