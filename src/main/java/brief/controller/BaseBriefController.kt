/*
 * Base handler that ties one brief item's presenter and ads service to the segment lifecycle
 * callbacks. Id, type, equality and hash all come from the presenter's current view data, so two
 * controllers with equal view data compare equal. Click strings become presenter URL opens, and
 * resubscribe swaps the single click subscription for one the subclass builds, then shows the
 * presenter. onCreate replaces the composite subscription; onDestroy tears down ads, clicks,
 * presenter and that composite.
 */
package brief.controller

import io.reactivex.Observable
import app.brief2.BriefListener
import app.brief.ads.BriefAdsService
import app.brief.item.BriefItem
import brief.presenter.BaseBriefPresenter
import com.sybezo.segment.controller.Storable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import app.brief.ads2.ItemState
import app.segment.SegmentItemHandler

abstract class BaseBriefController<BI : BriefItem, VD : ItemState<BI>, P : BaseBriefPresenter<BI, VD>>(
    protected val presenter: P,
    private val adsService: BriefAdsService,
    private val briefAccessedInterActor: BriefListener
) : SegmentItemHandler() {

    private var subscription: CompositeDisposable? = null
    private var clickSubscription: Disposable? = null

    /**
     * Read through on each access, so it always reflects whatever view data the presenter
     * currently holds.
     */
    val viewData get() = presenter.viewData

    private fun trackBriefAccess() {
        briefAccessedInterActor.onBriefItem(viewData.item)
    }

    override fun getId(): Long = presenter.viewData.item.id

    /**
     * The template enum's ordinal is the item type, so reordering that enum changes the type
     * values.
     */
    override fun getType(): Int = presenter.viewData.item.template.ordinal

    override fun restoreState(savedState: Storable?) {
    }

    @Throws(IllegalAccessException::class)
    override fun handleArgs(args: BriefItem) {
        presenter.renderItem(args as BI)
    }

    override fun equals(other: Any?): Boolean {
        return viewData == (other as? BaseBriefController<*, *, *>)?.viewData
    }

    fun subscribeToClicks(clickObservable: Observable<String>): Disposable {
        return clickObservable.subscribe { presenter.openUrl(it) }
    }

    override fun hashCode(): Int = viewData.hashCode()

    fun resubscribe() {
        // Disposing the old one first means repeated calls leave only the newest click
        // subscription live.
        clickSubscription?.dispose()
        clickSubscription = createSubscription()
        presenter.show()
    }

    protected abstract fun createSubscription(): Disposable

    override fun onCreate() {
        subscription?.dispose()
        subscription = CompositeDisposable()
    }

    override fun onDestroy() {
        adsService.destroy()
        clickSubscription?.dispose()
        presenter.hide()
        subscription?.dispose()
    }

    override fun onPause() {
        presenter.select()
        adsService.resume()
    }

    override fun onResume() {
        adsService.pause()
        if (viewData.isSelected()) adsService.load()
        presenter.deselect()
        presenter.trackView()
        trackBriefAccess()
    }

    override fun onStart() {
        adsService.reset()
        if (viewData.isVisible()) return
        resubscribe()
    }


    override fun onStop() {
        adsService.onViewVisible()
    }
}
