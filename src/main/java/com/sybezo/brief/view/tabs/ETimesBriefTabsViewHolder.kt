/*
 * Hosts a tabbed brief screen inside one segment view holder: a header showing the chosen tab's
 * title, a dropdown for switching tabs, a loader, an error stub and one embedded segment for the
 * selected tab. onControllerReady wires every Rx subscription into one CompositeDisposable, and
 * onDestroyed disposes it. When the tab list finishes an update, the tab matching the presenter's
 * selected section is restored. A dropdown pick goes through selectTab instead, which also tells
 * the controller and reports the switch. selectedTabIndex and segmentLifecycleObserver are the
 * state that each tab change rewrites.
 */
package com.sybezo.brief.view.tabs

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import app.brief.binding.AbstractCountTitleBinding
import app.brief.binding.AbstractSegmentBinding
import app.brief5.BriefSectionController
import app.list.controller.ItemListController
import app.tabs.presenter.TabsScreenController
import brief.tabs.BriefTabItem
import brief.tabs.BriefTabsPresenter
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.sybezo.segment.controller.SegmentInfo
import com.sybezo.segment.controller.list.SourceUpdateEvent
import com.sybezo.segment.manager.Segment
import com.sybezo.segment.manager.SegmentViewHolder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import segment.ViewHolderFactory
import utils.updateVisibility

@AutoFactory
class ETimesBriefTabsViewHolder(
    @Provided context: Context,
    @Provided layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @Provided private val segmentProvider: ViewHolderFactory,
) : SegmentViewHolder(context, layoutInflater, parentView) {

    /**
     * Holds -1 until restoreSelectedPosition or selectTab stores a real index. The dropdown filter
     * compares against it, so picking the tab already shown does nothing.
     */
    private var selectedTabIndex = -1

    private val disposables: CompositeDisposable = CompositeDisposable()

    private var segmentLifecycleObserver: LifecycleObserver? = null

    /**
     * Lazy, so createView and onControllerReady share one inflated binding. It uses the
     * constructor's parentView rather than the createView argument, and inflates without
     * attaching.
     */
    private val binding: AbstractSegmentBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AbstractSegmentBinding.inflate(layoutInflater, parentView, false)
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        return this.binding.root
    }

    /**
     * The controller is expected to be a TabsScreenController, and the cast throws otherwise.
     * setupErrorStub must run before the stub first inflates, or its try-again binding is never
     * set up.
     */
    override fun onControllerReady() {
        val viewData = (controller as TabsScreenController).viewData

        binding.viewData = viewData

        observeTabSourceUpdates(viewData)
        bindCurrentCityClicks(viewData)
        observeLoaderVisibility(viewData)
        observeErrorVisibility(viewData)
        setupErrorStub()
        bindBackButton()
    }

    private fun addToDisposables(disposable: Disposable, disposables: CompositeDisposable) =
        disposable.disposeByComposite(disposables)

    /**
     * After dispose, the composite disposes anything added to it at once, so late subscriptions do
     * not outlive the holder.
     */
    override fun onDestroyed() {
        disposables.dispose()
    }

    private fun observeTabSourceUpdates(viewData: BriefTabsPresenter) {

        // Only UPDATE_ENDS reacts, so each finished refresh of the tab source picks the tab again
        // and rebuilds the embedded segment.
        addToDisposables(
            viewData.getTabItems().getSourceUpdates().subscribe { sourceUpdateEvent ->
                if (sourceUpdateEvent.type == SourceUpdateEvent.Type.UPDATE_ENDS) {
                    restoreSelectedPosition(viewData)
                }
            },
            disposables
        )
    }

    private fun bindCurrentCityClicks(viewData: BriefTabsPresenter) {
        addToDisposables(
            binding.separator.clicks().subscribe {
                showDropdownList(viewData)
            },
            disposables
        )
    }

    /**
     * With itemCount 3 and selectedTabIndex 1, positions 0 and 2 pass, while 1, -1 and 3 are
     * dropped.
     */
    private fun bindDropdownClicks(
        observable: Observable<Int>,
        viewData: BriefTabsPresenter
    ): Disposable {
        // Only valid positions that differ from the current tab switch the selection
        return observable
            .filter { it >= 0 && it < viewData.getTabItems().itemCount && selectedTabIndex != it }
            .subscribe { position ->
                Log.d("ETimesBriefTVH", "dropdown item click : $position")
                selectTab(position, viewData)
            }
    }

    private fun observeLoaderVisibility(viewData: BriefTabsPresenter) {
        // The rxbinding consumer sets VISIBLE on true and View.GONE on false.
        addToDisposables(
            viewData.loaderVisibility
                .observeOnMain()
                .subscribe(binding.progress.visibility(View.GONE)),
            disposables
        )
    }

    private fun observeErrorVisibility(viewData: BriefTabsPresenter) {
        addToDisposables(
            viewData.errorVisibility
                .observeOnMain()
                .subscribe {
                    binding.errorStub.updateVisibility(it)
                },
            disposables
        )
    }

    /**
     * Fills the inflated error layout with the try-again text and the presenter's tabPosition. A
     * null binding is skipped by the safe calls.
     */
    private fun bindErrorStub(binding: AbstractCountTitleBinding?) {
        val viewData = (controller as TabsScreenController).viewData
        binding?.title = viewData.translations.tryAgain
        binding?.count = viewData.tabPosition
    }

    private fun setupErrorStub() {
        // The non-null assertion throws if the inflated layout has no data binding. The try-again
        // click subscription is made once, when the stub inflates.
        binding.errorStub.setOnInflateListener { _, inflated ->
            val countTitleBinding = DataBindingUtil.bind<AbstractCountTitleBinding>(inflated)!!
            addToDisposables(
                countTitleBinding.primaryText.clicks().subscribeTryAgainClick(controller as TabsScreenController),
                disposables
            )
            bindErrorStub(countTitleBinding)
        }
    }

    private fun bindBackButton() {
        addToDisposables(
            binding.image.clicks().subscribeHomeUpClick(controller as TabsScreenController),
            disposables
        )
    }

    /**
     * The header group stays hidden until the first tab is shown.
     */
    private fun showCurrentCity(currentCity: BriefTabItem) {
        binding.run {
            group.visibility = View.VISIBLE
            subtitle.text = currentCity.title
        }
    }

    /**
     * The dialog gets the selected section, and its click stream is filtered by bindDropdownClicks
     * before any tab changes.
     */
    private fun showDropdownList(viewData: BriefTabsPresenter) {
        val dialog = TabsDropDownDialog(
            mContext = binding.root.context,
            datasource = viewData.getTabItems() as ItemListController<BriefTabItem>,
            selectedSectionId = viewData.selectedSection
        )

        addToDisposables(
            bindDropdownClicks(
                dialog.showAnchored(binding.separator),
                viewData
            ),
            disposables
        )
    }

    /**
     * Only one segment observer is kept. The one made for the previous segment is passed to removeObserver
     * before a new segment replaces it, so that segment stops receiving holder lifecycle calls.
     */
    private fun showSegment(viewData: BriefTabsPresenter, position: Int) {
        if (segmentLifecycleObserver != null) {
            lifecycle.removeObserver(segmentLifecycleObserver!!)
        }
        // The segment is built from the controller of the tab at this position, so the position
        // must be inside the tab list.
        val listItemController = viewData.getTabItems().getItemControllerAt(position)
        val segment = Segment(listItemController.getController(), segmentProvider)
        segment.bind(SegmentInfo(1, null))
        binding.segmentView.setSegment(segment)
        segmentLifecycleObserver = createLifecycleObserver(segment)
        // Registering the observer brings the segment up to the current state.
        lifecycle.addObserver(segmentLifecycleObserver!!)
    }

    private fun createLifecycleObserver(segment: Segment): LifecycleObserver {
        return SegmentLifecycleObserver(segment)
    }

    /**
     * Forwards each lifecycle callback of the holder to the one segment it wraps. The super calls
     * are the interface's empty defaults.
     */
    private class SegmentLifecycleObserver(private val segment: Segment) : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            segment.onStart()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            segment.onStop()
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            segment.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            segment.onPause()
        }

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            segment.onCreate()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            segment.onDestroy()
        }
    }

    /**
     * Order matters: the old title is read before updateSelection overwrites selectedTabIndex.
     * Then the segment is swapped, the controller is told the new tab's name, and the switch is
     * reported with both titles.
     */
    private fun selectTab(position: Int, viewData: BriefTabsPresenter) {
        val oldSelectedTab = getTabItem(selectedTabIndex, viewData).title.toString()
        showCurrentCity(getTabItem(position, viewData))
        updateSelection(viewData, position)
        (controller as TabsScreenController).selectTab(getTabItem(position, viewData).name)
        notifyTabChanged(oldSelectedTab, position, viewData)
    }

    private fun updateSelection(viewData: BriefTabsPresenter, position: Int) {
        selectedTabIndex = position
        showSegment(viewData, position)
    }

    // Selects the tab matching the selected section, falling back to the first tab
    private fun restoreSelectedPosition(viewData: BriefTabsPresenter) {
        val tabsSize = viewData.getTabItems().itemCount
        // With tab names [a, b, c] and selected section b, the position is 1. If no tab name
        // matches, the first tab is used.
        val position = (0 until tabsSize)
            .firstOrNull { getTabItem(it, viewData).name == viewData.selectedSection }
            ?: 0
        // Unlike selectTab, this path neither calls the controller nor reports a tab switch.
        showCurrentCity(getTabItem(position, viewData))
        updateSelection(viewData, position)
    }

    private fun notifyTabChanged(
        oldSelectedTab: String,
        position: Int,
        viewData: BriefTabsPresenter
    ) {
        val newTab = getTabItem(position, viewData).title.toString()
        // The same item controller is also cast to BriefTabItem in getTabItem, so both casts
        // succeed only if it is both types.
        val sectionController = (viewData.getTabItems().getItemControllerAt(position).getController()) as BriefSectionController
        viewData.initSwitchTab(
            previousSelected = oldSelectedTab,
            currentSelected = newTab,
            currentDefaultUrl = sectionController.viewState.tabItem.url ?: "",
        )
        (controller as TabsScreenController).detach()
    }

    /**
     * Every tab lookup goes through this cast. An out-of-range position fails inside
     * getItemControllerAt.
     */
    private fun getTabItem(position: Int, viewData: BriefTabsPresenter): BriefTabItem {
        return viewData.getTabItems().getItemControllerAt(position).getController() as BriefTabItem
    }
}
