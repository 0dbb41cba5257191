/*
 * Wraps a ListUpdateListener and merges consecutive inserts, removes or changes of the same kind
 * whose ranges touch into one pending range. That range is forwarded only when an event of another
 * kind, an event that cannot merge, a move or an explicit dispatchPending call arrives. The
 * pending range lives in the mutable fields below. The caller must call dispatchPending once its
 * events are done, or the last batch is held back.
 */
package app.list.controller

import kotlin.math.min

internal class BatchingUpdateCallback(private val wrapped: ListUpdateListener) : ListUpdateListener {

    companion object {
        private const val TYPE_NONE: Int = 0
        private const val TYPE_ADDED: Int = 1
        private const val TYPE_REMOVED: Int = 2
        private const val TYPE_CHANGE: Int = 3
    }

    private var pendingType: Int = TYPE_NONE
    private var pendingPosition: Int = -1
    private var pendingCount: Int = -1
    private var pendingPayload: Any? = null

    override fun onInserted(position: Int, count: Int) {
        if (pendingType == TYPE_ADDED) {
            // An insert merges when it starts inside the pending block or right after it: pending
            // (5,3) covers 5..8, so insert (8,2) becomes (5,5).
            if (position in pendingPosition..(pendingPosition + pendingCount)) {
                pendingCount += count
                pendingPosition = min(position, pendingPosition)
                return
            }
        }
        dispatchPending()
        pendingPosition = position
        pendingCount = count
        pendingType = TYPE_ADDED
    }

    override fun onRemoved(position: Int, count: Int) {
        if (pendingType == TYPE_REMOVED) {
            // A removal merges when the pending start lies within its span: pending (4,2), then
            // remove (3,1), puts 4 in 3..4 and gives (3,3).
            if (pendingPosition in position..(position + count)) {
                pendingCount += count
                pendingPosition = position
                return
            }
        }
        dispatchPending()
        pendingPosition = position
        pendingCount = count
        pendingType = TYPE_REMOVED
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        if (pendingType == TYPE_CHANGE) {
            // Overlapping or adjacent ranges merge only when the payload is the identical object:
            // pending (2,3) plus (4,4) gives end max(5,8)=8, so (2,6).
            if (position <= pendingPosition + pendingCount && position + count >= pendingPosition && pendingPayload === payload) {
                val end = maxOf(pendingCount + pendingPosition, position + count)
                pendingPosition = min(position, pendingPosition)
                pendingCount = end - pendingPosition
                return
            }
        }
        dispatchPending()
        pendingPosition = position
        pendingCount = count
        pendingPayload = payload
        pendingType = TYPE_CHANGE
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        // The pending batch is flushed first, so the move reaches the wrapped listener after the
        // earlier events and keeps their order.
        dispatchPending()
        wrapped.onMoved(fromPosition, toPosition)
    }

    fun dispatchPending() {
        if (pendingType != TYPE_NONE) {
            when (pendingType) {
                TYPE_ADDED -> wrapped.onInserted(pendingPosition, pendingCount)
                TYPE_REMOVED -> wrapped.onRemoved(pendingPosition, pendingCount)
                TYPE_CHANGE -> wrapped.onChanged(pendingPosition, pendingCount, pendingPayload)
            }
            pendingPayload = null
            pendingType = TYPE_NONE
        }
    }
}
