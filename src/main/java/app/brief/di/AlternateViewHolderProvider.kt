package app.brief.di

import android.view.ViewGroup
import com.sybezo.brief.view.section.EtimesBriefSectionViewHolderFactory
import com.sybezo.segment.manager.SegmentViewHolder
import segment.ViewHolderFactory

/**
 * Makes the view holder of a tab's section page (the tabs' pager asks it for each tab); the
 * cards inside the page come from BriefView.
 */
class AlternateViewHolderProvider(
    private val sectionViewHolderFactory: EtimesBriefSectionViewHolderFactory
) : ViewHolderFactory {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): SegmentViewHolder =
        sectionViewHolderFactory.create(parent)
}
