/*
 * Adapts ListUpdateListener callbacks, such as those from a DiffUtil result, into the matching
 * notify calls on an ItemSourceBase; onChanged does not pass its payload on, so every change
 * arrives as a plain range change.
 */
package app.list.controller

class AdapterUpdateDelegate(private val adapter: ItemSourceBase) : ListUpdateListener {
    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemsInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.notifyItemsRemoved(position, count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemsChanged(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

}
