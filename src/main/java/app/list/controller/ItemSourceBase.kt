/*
 * Base for item sources that track an item count, cache the last wrapper looked up and report each
 * edit as a SourceUpdateEvent on a PublishSubject. Subclasses supply wrappers by position. The
 * notify methods update itemCount and emit the event. Insertions and removals must therefore be
 * reported before later changes, which are clipped to the current count.
 */
package app.list.controller

import com.sybezo.segment.controller.common.ItemControllerWrapper
import com.sybezo.segment.controller.list.SourceUpdateEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class ItemSourceBase {
    /**
     * Single-entry lookup cache; after invalidation cachedPosition is -1, which marks it as empty.
     */
    private var cachedItem: ItemControllerWrapper? = null
    private var cachedPosition: Int = 0
    private val updateSubject = PublishSubject.create<SourceUpdateEvent>()

    var itemCount: Int = 0
        private set

    private var limited = false

    private var maxItems = -1

    open var updateRunner: UpdateRunner? = null

    /**
     * Without a limit, itemCount 4 plus 2 inserted gives 6. With a limit, the result is
     * startPosition plus count, capped at maxItems.
     */
    private fun computeCountAfterInsert(startPosition: Int, count: Int): Int {
        if (limited) {
            return clampToMax(startPosition + count)
        }
        return itemCount + count
    }

    private fun computeCountAfterRemove(oldItemCount: Int, count: Int): Int {
        val i = oldItemCount - count
        return if (limited) {
            clampToMax(i)
        } else i
    }

    private fun clampToMax(newItemCount: Int): Int {
        return minOf(newItemCount, maxItems)
    }

    private fun dispatchUpdate(startPosition: Int, type: SourceUpdateEvent.Type, count: Int) {
        val build = SourceUpdateEvent.Companion.builder().itemCount(count).position(startPosition).type(type).build()
        updateSubject.onNext(build)
    }

    /**
     * An edit at or before the cached position may shift the item held there, so the cache is
     * dropped; edits after it leave the cache valid.
     */
    private fun invalidateCache(startPosition: Int) {
        if (startPosition <= cachedPosition) {
            cachedPosition = -1
            cachedItem = null
        }
    }

    fun notifyUpdateBegins() {
        dispatchUpdate(0, SourceUpdateEvent.Type.UPDATE_BEGINS, 0)
    }

    fun notifyUpdateEnds() {
        dispatchUpdate(0, SourceUpdateEvent.Type.UPDATE_ENDS, 0)
    }

    /**
     * Runs through updateRunner when one is set, which may defer the work; otherwise the work runs
     * at once on the calling thread.
     */
    protected fun runUpdate(runnable: Runnable) {
        val updateRunner = this.updateRunner
        if (updateRunner != null) {
            updateRunner.post(runnable)
        } else {
            runnable.run()
        }
    }

    abstract fun getItemController(position: Int): ItemControllerWrapper

    abstract fun hasStableIds(): Boolean

    abstract fun onAttach()

    abstract fun onBindPosition(position: Int)

    abstract fun onDetach()

    fun getItemControllerAt(position: Int): ItemControllerWrapper {
        var controller: ItemControllerWrapper
        if (this.cachedPosition == position) {
            controller = this.cachedItem!!
        } else {
            controller = getItemController(position)
            cachedItem = controller
            cachedPosition = position
        }
        return controller
    }

    fun getItemId(position: Int): Long {
        return getItemControllerAt(position).controllerId
    }

    fun getItemViewType(position: Int): Int {
        return getItemControllerAt(position).type
    }

    /**
     * Because this is a PublishSubject, subscribers see only events emitted after they subscribe.
     */
    fun getSourceUpdates(): Observable<SourceUpdateEvent> {
        return updateSubject
    }

    fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
    }

    fun notifyItemsChanged(startIndex:Int,count:Int){
        val itemCount = this.itemCount
        // Changes that start at or past the end are dropped, and the count is clipped: with
        // itemCount 5, change (3,10) sends count 2.
        if(itemCount > startIndex){
            invalidateCache(startIndex)
            dispatchUpdate(startIndex, SourceUpdateEvent.Type.ITEMS_CHANGED, minOf(itemCount - startIndex, count))
        }
    }

    fun notifyItemsInserted(startPosition:Int,itemsInserted:Int){
        invalidateCache(startPosition)
        val oldCount = itemCount
        itemCount = computeCountAfterInsert(startPosition, itemsInserted)
        // The event carries the actual growth, which differs from itemsInserted only when the
        // count is capped.
        dispatchUpdate(startPosition, SourceUpdateEvent.Type.ITEMS_ADDED, itemCount - oldCount)
        invalidateCache(startPosition)
    }

    fun notifyItemsRemoved(startPosition:Int,itemsRemoved:Int){
        invalidateCache(startPosition)
        val oldCount = itemCount
        itemCount = computeCountAfterRemove(oldCount, itemsRemoved)
        // The event carries the actual shrink, oldCount minus the new count.
        dispatchUpdate(startPosition, SourceUpdateEvent.Type.ITEMS_REMOVED, oldCount - itemCount)
        invalidateCache(startPosition)
    }

    interface UpdateRunner{
        fun post(runnable: Runnable)
    }
}
