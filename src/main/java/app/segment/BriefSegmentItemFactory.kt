package app.segment

import app.brief.item.BriefItem
import com.sybezo.brief.entity.item.BriefTemplate
import javax.inject.Provider

/**
 * Makes the controller of a brief card: each template has its own controller provider, and the
 * new controller gets the card's item.
 */
class BriefSegmentItemFactory(
    private val controllers: Map<BriefTemplate, Provider<out SegmentItemHandler>>
) : SegmentItemFactory {

    @Throws(IllegalAccessException::class)
    override fun createHandler(item: BriefItem): SegmentItemHandler {
        val controller = controllers[item.template]
            ?: throw IllegalArgumentException("No controller for template ${item.template}")
        return controller.get().apply { handleArgs(item) }
    }
}
