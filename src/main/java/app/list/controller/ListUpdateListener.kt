/*
 * Restates RecyclerView's ListUpdateCallback under a local name, so list controllers and their
 * listeners share one callback type.
 */
package app.list.controller

import androidx.recyclerview.widget.ListUpdateCallback

interface ListUpdateListener : ListUpdateCallback {
    override fun onChanged(position: Int, count: Int, payload: Any?)
    override fun onInserted(position: Int, count: Int)
    override fun onMoved(fromPosition: Int, toPosition: Int)
    override fun onRemoved(position: Int, count: Int)
}
