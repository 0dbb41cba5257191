/*
 * Fits the segment ViewHolderFactory contract onto the tabs view holder factory, building each
 * holder from the parent alone; viewType is not used, so one kind of holder serves every type.
 */
package brief.segment

import android.view.ViewGroup
import com.sybezo.brief.view.tabs.ETimesBriefTabsViewHolderFactory
import com.sybezo.segment.manager.SegmentViewHolder
import segment.ViewHolderFactory

class BriefTabsViewHolderFactory(
    private val tabsViewHolderFactory: ETimesBriefTabsViewHolderFactory
) : ViewHolderFactory {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): SegmentViewHolder {
        return tabsViewHolderFactory.create(parent)
    }
}
