/*
 * Maps a stream of brief responses into segment items on the main-thread scheduler and pushes them
 * into the shared FeedTabViewModel. That view model also holds the current page, raw items, tab
 * and translations. A successful response stores the raw items in viewData before mapping, so
 * page-based analytics can later look them up by position. subscribePageChanges records the page
 * that showSectionItems reads to choose between a first load and a refresh update. Other methods
 * pass UI events on to analytics, the section handler, or the Cancellable that controls the
 * first-time swipe animation.
 */
package brief.presenter2

import app.brief.BriefItems
import app.brief.BriefResponse
import app.brief.analytics.BriefPullToRefresh
import app.brief.item.BriefItem
import app.brief.mapping2.BriefItemMapper
import app.brief.segments.BriefSegmentMapper
import tab.TabItem
import app.feed2.FeedTabViewModel
import app.lifecycle.Cancellable
import app.segment.BriefSegmentItems
import app.segment.SegmentItemHandler
import analytics.listener.AnalyticsListener2
import com.sybezo.brief.entity.BriefResponseException
import app.brief.BriefTranslations
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import ui.feed.actions.SectionActionHandler

class BriefSectionPresenter(
        val viewData: FeedTabViewModel,
        private val transformer: BriefSegmentMapper,
        private val briefAnalytics: AnalyticsListener2,
        private val briefSectionRouter: SectionActionHandler,
        private val briefAnimationInterActor: Cancellable,
        private val mainThread: Scheduler
) {
    /**
     * Because observeOn comes before map, both building and handling run on mainThread, including
     * the write to viewData.briefItems.
     */
    fun subscribeBriefResponse(response: Observable<BriefResponse<BriefItems>>): Disposable {
        return response
                .observeOn(mainThread)
                .map { buildBriefSegmentItems(it) }
                .subscribe { handleSegmentItems(it) }
    }

    /**
     * On success, stores the raw items and wraps the mapped segment handlers with the response's
     * translations and new-stories text; on failure, carries only the exception, with translations
     * and text null.
     */
    private fun buildBriefSegmentItems(briefResponse: BriefResponse<BriefItems>): BriefSegmentItems {
        return if (briefResponse.isSuccess) {
            // Keeps the unmapped items so trackPageSelected can look up analytics data by page
            // position.
            viewData.briefItems = briefResponse.data!!.contentItems
            val response = BriefResponse.success(transformer.createItems(briefResponse.data!!.contentItems))
            val translations = briefResponse.data!!.translations
            val newStoriesText = briefResponse.data!!.newStoriesText
            BriefSegmentItems(response, translations, newStoriesText)
        } else {
            // Re-types the failure to the segment-list type while keeping the same exception.
            val response = BriefResponse.failure<List<SegmentItemHandler>>(briefResponse.exception!!)
            BriefSegmentItems(response, null, null)
        }
    }

    fun trackTitle(title: CharSequence) {
        briefAnalytics.trackSectionView(title.toString())
    }

    fun showTab(tabItem: TabItem) {
        viewData.tabItem = tabItem
    }

    /**
     * The page indexes briefItems from the latest successful response, so page 2 maps the third
     * raw item to its analytics card.
     */
    fun trackPageSelected(page: Int) {
        val itemAnalyticsData = BriefItemMapper.toCard(viewData.briefItems[page])
        briefAnalytics.trackActionView(itemAnalyticsData)
    }

    /**
     * A success must carry non-null data and translations, and a failure a non-null exception.
     */
    private fun handleSegmentItems(briefSegmentItems: BriefSegmentItems) {
        if (briefSegmentItems.segmentResponse.isSuccess) {
            showSectionItems(
                    briefSegmentItems.segmentResponse.data!!,
                    briefSegmentItems.translations!!,
                    briefSegmentItems.newStoriesText)
        } else {
            showError(briefSegmentItems.segmentResponse.exception!!)
        }
    }

    private fun showError(exception: BriefResponseException) {
        // The cast throws unless the exception carries BriefTranslations.
        viewData.translations = exception.translations as BriefTranslations
        viewData.onLoadFailed(exception)
    }

    fun onRetry() {
        viewData.onCleared()
    }

    private fun showSectionItems(items: List<SegmentItemHandler>, translations: BriefTranslations, newStoriesText: String?) {
        viewData.translations = translations
        // On page 0 the items replace the content; on any other page they are handed over with the
        // new-stories text as a refresh update.
        if (viewData.page == 0) {
            viewData.loadItems(items)
        } else {
            viewData.updateRefreshedItems(items, newStoriesText)
        }
    }

    fun subscribeSectionItems(item: BriefItem, sectionItemsObservable: Observable<List<BriefItem>>): Disposable {
        return sectionItemsObservable
                .subscribe { briefSectionRouter.showSectionItems(item, it) }
    }

    /**
     * Swipe-to-refresh is shown only while page 0 is selected.
     */
    fun subscribePageChanges(pageChangeObservable: Observable<Int>): Disposable {
        return pageChangeObservable.subscribe {
            viewData.page = it
            if (it == 0) viewData.showSwipeToRefresh()
            else viewData.hideSwipeToRefresh()
        }
    }

    fun onResume() {
        viewData.updateLoaderState()
        updateAnimationState()
    }

    /**
     * The animation keeps showing on each resume until stopAnimation cancels the Cancellable.
     */
    private fun updateAnimationState() {
        if (!briefAnimationInterActor.isCancelled()) {
            viewData.showFirstTimeSwipeAnimation()
        } else {
            viewData.hideFirstTimeSwipeAnimation()
        }
    }

    fun stopAnimation() {
        briefAnimationInterActor.cancel()
    }

    fun onTabClick(tabItem: TabItem) {
        // A tab click is tracked as a pull-to-refresh event under the tab's section name.
        briefAnalytics.trackPullToRefresh(BriefPullToRefresh(tabItem.sectionName))
        viewData.resetLoadingState()
    }

    fun onTitleChanged(title: CharSequence) {
        briefAnalytics.trackSectionClick(title.toString())
        viewData.applyRefreshedItems()
    }

}
