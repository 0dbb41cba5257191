package app.brief.di

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybezo.brief.entity.item.BriefTemplate
import com.sybezo.segment.manager.SegmentViewHolder
import com.sybezo.segment.manager.SegmentViewHolderFactory
import segment.ViewHolderFactory

/**
 * Makes the view holder of a brief card: the view type is the card's template ordinal (see
 * BaseBriefController.type), and each template has its own factory.
 */
class BriefView(
    private val context: Context,
    private val layoutInflater: LayoutInflater,
    private val factories: Map<BriefTemplate, SegmentViewHolderFactory>
) : ViewHolderFactory {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): SegmentViewHolder {
        val template = BriefTemplate.fromOrdinal(viewType)
        val factory = factories[template]
            ?: throw IllegalArgumentException("No view holder for template $template")
        return factory.createViewHolder(context, layoutInflater, parent)
    }
}
