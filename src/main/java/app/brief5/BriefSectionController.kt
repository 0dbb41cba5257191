/*
 * Runs one brief section tab: it exposes the presenter's current view model through the tab
 * interface and connects incoming streams to loading the section page. onCreate must run first,
 * because it creates the lateinit disposables and starts the item-routing and section-refresh
 * subscriptions; any earlier add would throw. onStart then loads once, with AUTO on first load or
 * BACKGROUND when the data is stale. Every load goes through SectionPageSource and is handed to
 * the presenter by bindSectionData. The resulting Disposables are collected in the composite until
 * onDestroy, while the bind* methods hand their outer subscriptions back to the caller.
 */
package app.brief5

import tab.TabItem
import io.reactivex.Observable
import com.sybezo.brief.entity.common.RefreshType
import com.sybezo.segment.controller.Storable
import brief.navigation.BriefRefreshPublisher
import brief.navigation.PagerNavigationPublisher
import brief.navigation.SectionItemRouter
import brief.navigation.ViewOccupiedPublisher
import app.brief.DeepLinkItem
import app.brief.SectionPageRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.brief.item.BriefItem
import app.sectionpage.SectionPageSource
import brief.presenter2.BriefSectionPresenter
import brief.tabs.BriefTabItem
import app.brief.mapping.BriefItemMapper
import app.feed2.FeedTabViewModel

class BriefSectionController(
    private val presenter: BriefSectionPresenter,
    private val pageLoader: SectionPageSource,
    private val itemsForDetailTransformer: BriefItemMapper,
    private val pagerNavigateCommunicator: PagerNavigationPublisher,
    private val briefSectionItemRoutingCommunicator: SectionItemRouter,
    private val sectionRefreshCommunicator: BriefRefreshPublisher,
    private val viewOccupiedCommunicator: ViewOccupiedPublisher
) : BriefTabItem {

    /**
     * Holds the routing, refresh, fetch and item-opening subscriptions. Once onDestroy disposes
     * it, RxJava's CompositeDisposable disposes anything added afterwards straight away.
     */
    private lateinit var disposables: CompositeDisposable

    /**
     * Read from the presenter on every access, so position, name, title, id and cache key always
     * reflect its current data.
     */
    val viewState: FeedTabViewModel
        get() = presenter.viewData

    override fun getType() = 1

    // The section id is a string; its hash gives the tab a stable numeric id.
    override fun getId() = viewState.tabItem.id.hashCode().toLong()

    override val position: Int
        get() = viewState.tabItem.position

    override val name: String
        get() = viewState.tabItem.name

    override val title: CharSequence
        get() = viewState.tabItem.title

    override fun restoreState(state: Storable?) {
    }

    fun shareTitle() {
        presenter.trackTitle(title)
    }

    fun navigateToDetail(args: TabItem) {
        presenter.showTab(args)
    }

    /**
     * Tells the presenter to resume before the request starts and passes the tab's deep-link cache
     * key along. The caller owns the returned Disposable and adds it to disposables.
     */
    private fun fetchSection(refreshType: RefreshType): Disposable {
        presenter.onResume()
        return pageLoader.fetchSectionPage(
            SectionPageRequest(viewState.tabItem, refreshType, createCacheKey())
        ).bindSectionData(presenter)
    }

    /**
     * The caller owns the returned outer subscription. Each emission starts a NETWORK refresh
     * whose Disposable goes into the composite, so emissions must not arrive before onCreate.
     */
    fun bindTryAgain(tryAgainObservable: Observable<Unit>): Disposable =
        tryAgainObservable.subscribe {
            disposables.add(refresh())
        }

    /**
     * Each emission only forwards the current title to the presenter and starts no load.
     */
    fun bindRefresh(refreshObservable: Observable<Unit>): Disposable =
        refreshObservable.subscribe {
            presenter.onTitleChanged(title)
        }

    fun bindPageChange(pageChangeObservable: Observable<Int>): Disposable =
        pageChangeObservable.bindPageSelection(presenter)

    fun onPageSelected(selectedChild: Int) {
        presenter.trackPageSelected(selectedChild)
    }

    /**
     * Maps the item groups as they are at the moment of the call, so the presenter receives a
     * snapshot rather than later updates.
     */
    fun openBriefItem(briefItem: BriefItem) {
        disposables.add(
            presenter.subscribeSectionItems(
                briefItem,
                itemsForDetailTransformer.mapItems(viewState.itemGroups)
            )
        )
    }

    fun getPageChangeObservable(): Observable<Int> = pagerNavigateCommunicator.pagerNavigationPublisher

    /**
     * Stops the presenter's animation before announcing that the view is occupied.
     */
    fun releaseView() {
        presenter.stopAnimation()
        viewOccupiedCommunicator.publishViewOccupied()
    }

    fun bindPullToRefresh(refreshObservable: Observable<Unit>): Disposable {
        return refreshObservable.subscribe {
            disposables.add(pullToRefresh())
        }
    }

    /**
     * Reports a click on this tab to the presenter before forcing a network refresh.
     */
    private fun pullToRefresh(): Disposable {
        presenter.onTabClick(viewState.tabItem)
        return refresh()
    }

    /**
     * The deep-linked item the tab carries; null when it has none.
     */
    private fun createCacheKey() = viewState.tabItem.updatedUrl?.let { url ->
        DeepLinkItem(url)
    }

    /**
     * Always uses NETWORK and builds the request from the tab item and refresh type only, with no
     * deep-link cache key, unlike fetchSection.
     */
    private fun refresh(): Disposable {
        presenter.onResume()
        return pageLoader.fetchSectionPage(
            SectionPageRequest(
                viewState.tabItem,
                RefreshType.NETWORK
            )
        ).bindSectionData(presenter)
    }

    override fun onCreate() {
        disposables = CompositeDisposable()
        disposables.add(subscribeItemRouting())
        disposables.add(subscribeSectionRefresh())
    }

    override fun onStart() {
        when {
            // The first-load check wins. A tab that is both on first load and stale gets only the
            // AUTO fetch, and a tab that is neither loads nothing.
            viewState.isFirstLoad() -> disposables.add(fetchSection(RefreshType.AUTO))
            viewState.isRefreshStale() -> disposables.add(fetchSection(RefreshType.BACKGROUND))
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStop() {
    }

    /**
     * Disposes every collected subscription before telling the presenter onRetry.
     */
    override fun onDestroy() {
        disposables.dispose()
        presenter.onRetry()
    }

    private fun subscribeItemRouting(): Disposable =
        briefSectionItemRoutingCommunicator.getSectionItemRoutingPublisherObservable().subscribe {
            openBriefItem(it)
        }

    /**
     * Each event from the section refresh publisher fetches in BACKGROUND mode, whatever the
     * first-load or stale state is.
     */
    private fun subscribeSectionRefresh(): Disposable =
        sectionRefreshCommunicator.getBriefSpecificSectionRefreshPublisher().subscribe {
            disposables.add(fetchSection(RefreshType.BACKGROUND))
        }
}
