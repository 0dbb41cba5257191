package app.list.controller

/**
 * Receives list changes one at a time; AdapterUpdateDelegate and BatchingUpdateCallback implement
 * it.
 */
interface ListUpdateListener {
    fun onChanged(position: Int, count: Int, payload: Any?)
    fun onInserted(position: Int, count: Int)
    fun onMoved(fromPosition: Int, toPosition: Int)
    fun onRemoved(position: Int, count: Int)
}
