/*
 * Holds the current list of item wrappers and turns each replacement list into change
 * notifications on the inherited ItemSourceBase. replaceItems copies the input and hands the work
 * to runUpdate. updateItems then diffs the old wrappers against the new ones and reuses old
 * wrappers whose controllers match. It swaps in the new list, wraps the notifications between
 * update-begin and update-end events, and destroys the old wrappers that were not reused. While
 * attached, wrappers are attached to a shared ItemUpdatePublisher, and each wrapper it emits is
 * reported as a one-item change.
 */
package app.list.controller

import androidx.recyclerview.widget.DiffUtil
import app.segment.controllerstate.ListItem2
import com.sybezo.segment.controller.common.ItemControllerWrapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ItemListController<T : ListItem2> : ItemSourceBase() {
    private var attached: Boolean = false
    private var wrappers: MutableList<ItemControllerWrapper> = mutableListOf()

    private val itemUpdatePublisher = ItemUpdatePublisher()

    private var updateSubscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Besides computing the diff, this fills retained and rewrites newItems in place, so it must
     * run before the new list is installed. Move detection is off, so the result reports moves as
     * removals plus insertions.
     */
    private fun calculateDiff(oldItems: List<ItemControllerWrapper>, newItems: MutableList<ItemControllerWrapper>, retained: MutableSet<ItemControllerWrapper>): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(object: DiffUtil.Callback(){

            override fun getOldListSize(): Int {
                return oldItems.size
            }

            override fun getNewListSize(): Int {
                return newItems.size
            }

            // Uses the same match test, so a matched item is never reported as changed.
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                return areItemsTheSame(oldPosition, newPosition)
            }

            // Reuses the old wrapper for a matching controller and remembers it as retained
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val first = oldItems.get(oldPosition)
                val second = newItems.get(newPosition)
                // Controllers match by identity, or by equal hash codes together with equals.
                val isSame = first.getController() === second.getController() || (first.getController().hashCode() == second.getController().hashCode() && first.getController() == second.getController())
                if(isSame){
                    newItems[newPosition] = first
                    retained.add(first)
                }
                return isSame
            }

        }, false)
    }

    private fun subscribeItemUpdates(): Disposable = itemUpdatePublisher.getUpdates()
            .subscribe { itemController ->
                rebindItem(itemController)
            }

    private fun rebindItem(wrapper: ItemControllerWrapper) = runUpdate {
        // indexOf compares wrappers with equals; a wrapper that is no longer in the list gives -1
        // and is ignored.
        val indexOf = wrappers.indexOf(wrapper)
        if (indexOf >= 0) {
            notifyItemsChanged(indexOf, 1)
        }
    }

    private fun updateItems(useDiffProcess: Boolean, items: List<T>) {
        val newItems = items.map { ItemControllerWrapper(it) }.toMutableList()
        val oldCount = wrappers.size
        val newCount = newItems.size

        val retained = mutableSetOf<ItemControllerWrapper>()
        val diffResult = calculateDiff(wrappers, newItems, retained)

        val oldItems = wrappers
        wrappers = newItems
        notifyUpdateBegins()

        if (attached) {
            newItems.forEach { it.attach(itemUpdatePublisher) }
        }

        if (useDiffProcess) {
            diffResult.dispatchUpdatesTo(AdapterUpdateDelegate(this))
        } else {
            // Without diffing, the tail is inserted or removed and the shared prefix is reported
            // as changed: old 3, new 5 gives insert (3,2) then change (0,3); old 5, new 2 gives
            // remove (2,3) then change (0,2).
            val sizeDiff = newCount - oldCount
            if (sizeDiff > 0) {
                notifyItemsInserted(oldCount, sizeDiff)
                notifyItemsChanged(0, oldCount)
            } else if (sizeDiff < 0) {
                notifyItemsRemoved(newCount, sizeDiff * -1)
                notifyItemsChanged(0, newCount)
            } else {
                notifyItemsChanged(0, newCount)
            }
        }

        notifyUpdateEnds()
        // Old wrappers reused in the new list are taken out before the rest are destroyed.
        oldItems.removeAll(retained)
        oldItems.forEach { it.destroy() }
    }

    private fun postUpdate(items: List<T>?, useDiffProcess: Boolean) {
        // The list is copied before posting, so later changes by the caller do not reach a
        // deferred update; null is treated as empty, which removes every item.
        val newIteams = ArrayList((items ?: emptyList()))
        runUpdate {
            updateItems(useDiffProcess, newIteams)
        }
    }

    override fun onAttach() {
        attached = true
        // A disposed CompositeDisposable disposes anything added to it later, so each attach
        // creates a fresh one.
        updateSubscriptions.dispose()
        updateSubscriptions = CompositeDisposable()
        updateSubscriptions.add(subscribeItemUpdates())
        wrappers.forEach {
            it.attach(itemUpdatePublisher)
        }
    }

    override fun onBindPosition(position: Int) {

    }

    override fun onDetach() {
        updateSubscriptions.dispose()
        attached = false
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getItemController(position: Int): ItemControllerWrapper {
        return wrappers.get(position)
    }

    /**
     * Detaches first, so no further item updates arrive, then destroys the wrappers; the list
     * itself is left in place.
     */
    fun releaseItems() {
        onDetach()
        wrappers.forEach {
            it.destroy()
        }
    }

    fun setItems(items: List<T>?) {
        replaceItems(items)
    }

    fun replaceItems(items: List<T>?) {
        postUpdate(items, true)
    }
}
