/*
 * A segment view holder that connects a FeedTabViewModel's Rx streams and a BriefSectionController
 * to a stories pager layout. When the controller is ready, it subscribes to the loader, error,
 * refresh and item-source streams on the main thread. It also feeds pager flips, scrolls, clicks
 * and pull-to-refresh back into the controller. Every subscription goes into one
 * CompositeDisposable that onDestroyed disposes before the pager adapter is cleared. A
 * BehaviorSubject, fed by a lifecycle observer, holds back page-change reports while the host is
 * paused.
 */
package com.sybezo.brief.view.section

import adapter.SegmentPagerAdapter
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.transition.TransitionManager
import animation.FirstTimeSwipeAnimation
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import com.sybezo.segment.manager.SegmentViewHolder
import app.brief5.BriefSectionController
import app.brief.binding.AbstractCountTitleBinding
import app.brief.binding.LoaderBaseBinding
import app.brief.binding.AbstractStoriesPagerBinding
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import app.list.controller.ItemSourceBase
import app.brief.click.disposedBy
import segment.ViewHolderFactory
import app.feed2.FeedTabViewModel
import views.flips
import views.scrolls
import utils.updateVisibility

@AutoFactory
class EtimesBriefSectionViewHolder(@Provided context: Context,
                                   @Provided layoutInflater: LayoutInflater,
                                   parentView: ViewGroup?,
                                   @Provided private val segmentProvider: ViewHolderFactory) :
    SegmentViewHolder(context, layoutInflater, parentView) {
    /**
     * Disposed once in onDestroyed; a disposed CompositeDisposable disposes anything added later
     * right away, so streams bound after that never stay live.
     */
    private val disposables = CompositeDisposable()

    /**
     * Inflated on first access without attaching to parentView; createView returns its root, and
     * every observe method reaches views through it.
     */
    protected val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AbstractStoriesPagerBinding.inflate(layoutInflater, parentView, false)
    }

    /**
     * Starts false, so a page flip before any onResume is held until the host resumes; new
     * subscribers get the latest value at once.
     */
    private val resumeStatePublisher: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    // Tracks whether the hosting lifecycle is currently resumed
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            resumeStatePublisher.onNext(true)
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            resumeStatePublisher.onNext(false)
            super.onPause(owner)
        }
    }

    private fun setupErrorStub() {
        // A stub inflates only once, so the retry click binding and the texts are set up a single
        // time, when the error view first appears.
        binding.errorStub.setOnInflateListener { _, view ->
            DataBindingUtil.bind<AbstractCountTitleBinding>(view)!!.apply {
                primaryText.clicks()
                    .bindRetry(getController<BriefSectionController>())
                    .disposedBy(disposables)
                bindErrorStub(this)
            }
        }
    }

    /**
     * The title is the try-again translation and the count is the view state's layoutType.
     */
    private fun bindErrorStub(stubBinding: AbstractCountTitleBinding?) {
        val viewData = getController<BriefSectionController>().viewState
        stubBinding?.title = getController<BriefSectionController>().viewState.translations.tryAgain
        stubBinding?.count = viewData.layoutType
    }

    /**
     * Each emitted visibility is applied to the error stub on the main thread.
     */
    private fun observeErrorVisibility(viewData: FeedTabViewModel) {
        viewData.getErrorVisibility()
            .observeOnMainThread()
            .subscribe { visibility ->
                binding.errorStub.updateVisibility(visibility)
            }.disposedBy(disposables)
    }

    private fun setupAnimationStub() {
        binding.emptyStub.setOnInflateListener { _, view ->
            DataBindingUtil.bind<LoaderBaseBinding>(view)!!.apply {
                // The swipe hint starts 250 ms after the empty stub inflates, using the pager, the
                // stub and the loader binding.
                Handler().postDelayed({
                    FirstTimeSwipeAnimation.show(binding.pager, binding.emptyStub, this)
                }, 250)
            }
        }
    }

    /**
     * bindPager calls this for every non-empty item source, and each call adds one more
     * subscription. The stub is shown on a true value only while it is still uninflated, so the
     * hint appears at most once.
     */
    private fun observeFirstTimeAnimation(viewData: FeedTabViewModel) {
        viewData.getFirstTimeSwipeAnimation()
            .observeOnMainThread()
            .subscribe {
                if (it && !binding.emptyStub.isInflated) {
                    binding.emptyStub.updateVisibility(it)
                }
            }.disposedBy(disposables)
    }

    /**
     * onPageSelected runs at flip time, while the forwarded value can come later. For example,
     * flips to pages 3 and then 4 while paused call onPageSelected(3) and onPageSelected(4) at
     * once. Both pending take(1) signals complete on the next onResume, so 3 and then 4 reach
     * bindPageChange.
     */
    private fun observePagerEvents(viewData: FeedTabViewModel) {
        // Each flipped page is forwarded only once the screen is resumed
        val pageObservable = binding.pager.flips()
            .flatMap { page ->
                setCurrentPage(page)
                // The resume subject replays its latest value, so a flip while resumed is emitted
                // at once, and a flip while paused waits for the next onResume. Only the first
                // resume signal is taken, so each page is emitted once.
                createResumeSignal().take(1).map(PageMapper(page))
            }

        pageObservable.bindPageIndicator(getController<BriefSectionController>()).disposedBy(disposables)

        // Every new item source rebuilds the pager adapter through bindPager.
        viewData.getItemSourcePublisher()
            .observeOnMainThread()
            .subscribe {
                bindPager(viewData, it)
            }.disposedBy(disposables)

        // Any pager scroll releases the controller's view and hides the swipe hint.
        binding.pager.scrolls().subscribe {
            (getController() as BriefSectionController).releaseView()
            FirstTimeSwipeAnimation.hide()
        }.disposedBy(disposables)
    }

    /**
     * The rxbinding consumer sets the progress bar VISIBLE on true and GONE on false.
     */
    private fun observeLoaderVisibility(viewData: FeedTabViewModel) {
        viewData.getLoaderVisibility()
            .observeOnMainThread()
            .subscribe(binding.progressBar.visibility(View.GONE))
            .disposedBy(disposables)
    }

    /**
     * Clicks on the refresh banner go to the controller. Each true emission shows the banner and
     * also calls shareTitle, so repeated true values call shareTitle again.
     */
    private fun observeRefreshState(viewData: FeedTabViewModel) {
        getController<BriefSectionController>().bindRefresh(binding.autoRefresh.root.clicks()).disposedBy(disposables)
        viewData.getManualRefreshStoriesVisibility()
            .observeOnMainThread()
            .subscribe {
                if (it) {
                    binding.autoRefresh.root.visibility = View.VISIBLE
                    getController<BriefSectionController>().shareTitle()
                } else {
                    binding.autoRefresh.root.visibility = View.GONE
                }
            }.disposedBy(disposables)
    }

    /**
     * Each message becomes the refresh button's title text, rendered with the view state's
     * layoutType.
     */
    private fun observeRefreshMessage(viewData: FeedTabViewModel) {
        viewData.getManualRefreshStoriesMessage().observeOnMainThread()
            .subscribe {
                showError(viewData, it)
            }.disposedBy(disposables)
    }

    /**
     * Pages pushed by the controller move the pager without smooth scrolling.
     */
    private fun observeCurrentItem() {
        getController<BriefSectionController>().getPageChangeObservable()
            .observeOnMainThread()
            .subscribe {
                binding.pager.setCurrentItem(it, false)
            }.disposedBy(disposables)
    }

    /**
     * Pull gestures go to the controller, while two view-model streams drive the spinner and
     * whether pulling is allowed.
     */
    private fun observeSwipeToRefresh(viewData: FeedTabViewModel) {
        getController<BriefSectionController>().bindPullToRefresh(binding.refreshLayout.refreshes())
            .disposedBy(disposables)

        viewData.getSwipeToRefreshLoaderVisibility().observeOnMainThread()
            .subscribe { show ->
                binding.refreshLayout.isRefreshing = show
            }
            .disposedBy(disposables)

        viewData.getSwipeToRefreshEnabled().observeOnMainThread()
            .subscribe {
                binding.refreshLayout.isEnabled = it
            }.disposedBy(disposables)
    }

    private fun setCurrentPage(page: Int) {
        getController<BriefSectionController>().onPageSelected(page)
    }

    /**
     * Arms a 400 ms ChangeBounds transition on the refresh banner's root, so layout changes made
     * there before the next frame, such as the visibility switch in observeRefreshState, animate.
     */
    private fun setupPagerTransition() {
        val transition = androidx.transition.ChangeBounds().apply {
            duration = 400L
        }
        TransitionManager.beginDelayedTransition(binding.autoRefresh.root, transition)
    }

    /**
     * Lets only true values through; combined with take(1) in observePagerEvents, it completes on
     * the current resumed state or the next one.
     */
    private fun createResumeSignal(): Observable<Boolean> {
        return resumeStatePublisher.filter(truthy)
    }

    /**
     * The pager stays invisible while the new adapter is attached and the saved page is restored,
     * then it is shown again.
     */
    private fun bindPager(viewData: FeedTabViewModel, itemSource: ItemSourceBase) {
        binding.pager.visibility = View.INVISIBLE
        val segmentAdapter = SegmentPagerAdapter(
            segmentProvider,
            itemSource,
            this
        )
        segmentAdapter.attach(binding.pager, viewData.page)
        binding.pager.adapter = segmentAdapter
        // The saved page is applied only when it is in range: with 5 items, page 4 is restored,
        // but page 5 leaves the pager on its default item.
        if (viewData.page < itemSource.itemCount) {
            binding.pager.currentItem = viewData.page
        }
        binding.pager.visibility = View.VISIBLE
        // An empty source never starts the first-time swipe hint.
        if (itemSource.itemCount != 0)
            observeFirstTimeAnimation(viewData)
    }

    private fun showError(viewData: FeedTabViewModel, message: String) {
        val countText = binding.autoRefresh.refreshButton.titleText
        countText.setLanguageText(message, viewData.layoutType)
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        return binding.root
    }

    /**
     * The lifecycle observer is added first so the resume subject follows the host, and the view
     * state's page is reset before any binding. setupErrorStub runs before observeErrorVisibility,
     * so the inflate listener is in place before the stub can be shown.
     */
    override fun onControllerReady() {
        lifecycle.addObserver(lifecycleObserver)
        getController<BriefSectionController>().viewState.let { viewData ->
            viewData.resetPage()
            setupPagerTransition()
            observeLoaderVisibility(viewData)
            observeCurrentItem()
            setupErrorStub()
            observeErrorVisibility(viewData)
            observePagerEvents(viewData)
            observeSwipeToRefresh(viewData)
            observeRefreshState(viewData)
            observeRefreshMessage(viewData)
            setupAnimationStub()
        }
    }

    /**
     * Stops resume tracking and disposes every subscription before the adapter is detached from
     * the pager.
     */
    override fun onDestroyed() {
        lifecycle.removeObserver(lifecycleObserver)
        binding.pager.adapter
        disposables.dispose()
        binding.pager.adapter = null
    }

    // Replaces the resume signal with the flipped page
    private class PageMapper(private val page: Int) : Function<Boolean, Int> {
        override fun apply(t: Boolean): Int {
            return page
        }
    }

    /**
     * Used by createResumeSignal so that only true resume states pass.
     */
    private object truthy : Predicate<Boolean> {
        override fun test(t: Boolean): Boolean {
            return t == true
        }
    }
}
