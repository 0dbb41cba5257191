/*
 * Drives the tabs screen as a lifecycle-aware list item. onCreate opens a CompositeDisposable,
 * starts a tab load and listens for section refresh requests, and each request starts another load
 * kept in the same container. A load shows the presenter's loading state, subscribes on the IO
 * scheduler and hands the stream to the presenter through bind. onDestroy disposes the container
 * and destroys the presenter, so the subscriptions held there live only between onCreate and
 * onDestroy.
 */
package app.tabs.presenter

import app.briefs.BriefsSource
import app.briefs.SectionSelector
import app.segment.controllerstate.ListItem2
import brief.navigation.BriefRefreshPublisher
import brief.navigation.ViewOccupiedPublisher
import brief.presenter.TabsPresenter
import brief.tabs.BriefTabsPresenter
import com.sybezo.segment.controller.Storable
import deeplink.BriefArguments
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Tabs screen runs its data loading through this piece
 */
class TabsScreenController(
    val presenter: TabsPresenter,
    private val tabsLoader: BriefsSource,
    private val tabsStore: SectionSelector,
    private val sectionRefreshCommunicator: BriefRefreshPublisher,
    private val viewOccupiedCommunicator: ViewOccupiedPublisher
) : ListItem2 {

    private var disposable: CompositeDisposable? = null

    val viewData: BriefTabsPresenter
        get() = presenter.viewData

    fun setArgs(inputParams: BriefArguments) {
        presenter.bindArgs(inputParams)
    }

    /**
     * The selection is stored in the SectionSelector before the presenter is told.
     */
    fun selectTab(id: String) {
        tabsStore.selectSection(id)
        presenter.selectTab(id)
    }

    /**
     * The caller owns the returned subscription; each emission starts a new load that is kept in
     * the lifecycle container.
     */
    fun bindTryAgain(tryAgainObservable: Observable<Unit>) : Disposable{
        return tryAgainObservable.subscribe {
            disposable?.add(loadTabs())
        }
    }

    fun bindHomeUp(homeUpObservable: Observable<Unit>): Disposable {
        return homeUpObservable.subscribe {
            presenter.navigateToHomeAsUp()
        }
    }

    private fun subscribeToSectionRefresh() : Disposable{
        return sectionRefreshCommunicator.getBriefSectionRefreshPublisher().subscribe {
            disposable?.add(loadTabs())
        }
    }

    fun loadTabs() : Disposable {
        presenter.showLoading()
        // Loads for the briefArguments held in the presenter's view data, subscribing on the IO
        // scheduler.
        val briefsObservable = tabsLoader.loadBriefs(viewData.briefArguments).subscribeOn(
            Schedulers.io()
        )
        return briefsObservable.bind(presenter)
    }

    fun detach() {
        presenter.detach()
    }

    override fun onCreate() {
        disposable = CompositeDisposable()
        disposable!!.add(loadTabs())
        disposable?.add(subscribeToSectionRefresh())
    }

    override fun onResume() {
        // No-op
    }

    override fun onPause() {
        // No-op
    }

    override fun onStart() {
        // No-op
    }

    override fun onStop() {
        // No-op
    }

    /**
     * Disposing before nulling cancels the load and refresh subscriptions; the presenter is
     * destroyed last.
     */
    override fun onDestroy() {
        disposable?.dispose()
        disposable = null
        presenter.destroy()
    }

    override fun getId(): Long = 1

    override fun restoreState(state: Storable?) {
        // No-op
    }

    override fun getType(): Int = 1
}
