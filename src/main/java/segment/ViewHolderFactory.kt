/*
 * Contract for building a SegmentViewHolder for a given parent and view type.
 */
package segment

import android.view.ViewGroup
import com.sybezo.segment.manager.SegmentViewHolder

interface ViewHolderFactory {

    fun createViewHolder(parent: ViewGroup?, viewType: Int): SegmentViewHolder
}
