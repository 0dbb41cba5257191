/*
 * Stands in for whichever ItemSourceBase was set last and republishes its count and updates as its
 * own. Swapping controllers detaches the old one if this source is attached, then announces that
 * all old rows were removed and all new rows inserted. It then subscribes to the new controller's
 * updates and attaches it if needed. The attached flag records this source's own attach state, so
 * a controller set later is brought into the same state.
 */
package app.list.controller

import com.sybezo.segment.controller.common.ItemControllerWrapper
import com.sybezo.segment.controller.list.SourceUpdateEvent
import io.reactivex.disposables.Disposable

/**
 * The items of the list controller last set, passed on as this source's own: its count and each
 * of its updates become this source's.
 */
class ItemSource : ItemSourceBase() {

    private var listController: ItemSourceBase? = null
    private var updates: Disposable? = null
    private var attached = false

    fun setListController(controller: ItemSourceBase) {
        // Disposing first means no further events from the old controller are passed on after the
        // swap.
        updates?.dispose()
        if (attached) {
            listController?.onDetach()
        }
        // The count is read before the swap, so the removal covers the rows listeners already
        // have. With 5 old items and 3 new ones, the swap sends removed(0, 5) and then inserted(0,
        // 3).
        val oldCount = itemCount
        listController = controller
        if (oldCount > 0) {
            notifyItemsRemoved(0, oldCount)
        }
        if (controller.itemCount > 0) {
            notifyItemsInserted(0, controller.itemCount)
        }
        // The subscription starts after the swap notices, so the new controller's events arrive
        // after them.
        updates = controller.getSourceUpdates().subscribe { event -> passOn(event) }
        if (attached) {
            controller.onAttach()
        }
    }

    /**
     * Each event type maps to the same kind of notification, with its position and count
     * unchanged, because this source adds no rows of its own.
     */
    private fun passOn(event: SourceUpdateEvent) {
        when (event.type()) {
            SourceUpdateEvent.Type.UPDATE_BEGINS -> notifyUpdateBegins()
            SourceUpdateEvent.Type.UPDATE_ENDS -> notifyUpdateEnds()
            SourceUpdateEvent.Type.ITEMS_ADDED -> notifyItemsInserted(event.position(), event.itemCount())
            SourceUpdateEvent.Type.ITEMS_REMOVED -> notifyItemsRemoved(event.position(), event.itemCount())
            SourceUpdateEvent.Type.ITEMS_CHANGED -> notifyItemsChanged(event.position(), event.itemCount())
        }
    }

    /**
     * Throws a NullPointerException if it is called before any controller has been set.
     */
    override fun getItemController(position: Int): ItemControllerWrapper =
        listController!!.getItemControllerAt(position)

    override fun hasStableIds(): Boolean = listController?.hasStableIds() ?: false

    /**
     * The flag is set even when there is no controller yet, so setListController attaches the
     * controller it is given later.
     */
    override fun onAttach() {
        attached = true
        listController?.onAttach()
    }

    override fun onBindPosition(position: Int) {
        listController?.onBindPosition(position)
    }

    override fun onDetach() {
        attached = false
        listController?.onDetach()
    }
}
