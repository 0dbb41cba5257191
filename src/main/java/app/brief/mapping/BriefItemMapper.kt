package app.brief.mapping

import app.brief.item.ArticleWithMrecItem
import app.brief.item.BriefItem
import app.brief.item.DoubleArticleItem
import app.segment.SegmentItemHandler
import b8.l_2
import brief.controller.BaseBriefController
import com.sybezo.brief.entity.item.BriefTemplate
import g8.h_2
import l8.a_2

internal class BriefItemMapper {

    /**
     * Each inner list goes through ListToObservable, every handler is cast to a controller, and
     * each controller's brief item is expanded by toItemObservable, so one controller can yield
     * several items.
     */
    fun mapItems(items: List<List<SegmentItemHandler>>): l_2<List<BriefItem>> {
        return l_2.B(items).V(a_2.a())
            .J(a_2.a()).e(ListToObservable)
            .F(ItemToSectionCaster).e(object :

                h_2<BaseBriefController<*, *, *>, l_2<BriefItem>> {
                override fun apply(controller: BaseBriefController<*, *, *>): l_2<BriefItem> {
                    return toItemObservable(controller.getViewData().getBriefItem())
                }
            }).i0().d()
    }

    // Composite templates are split into the article items they contain.
    private fun toItemObservable(item: BriefItem): l_2<BriefItem> {
        // The casts below rely on the template matching the concrete item class; a mismatch throws
        // ClassCastException.
        return when (item.getTemplate()) {
            BriefTemplate.ArticleMrec -> {
                // Only the article is emitted; the mrec part is dropped.
                l_2.E((item as ArticleWithMrecItem).articleItem)
            }
            BriefTemplate.DoubleArticle -> {
                (item as DoubleArticleItem).run {
                    // One item becomes two, itemA passed before itemB.
                    l_2.z(itemA, itemB)
                }
            }
            else -> {
                l_2.E(item)
            }
        }
    }

    private object ListToObservable :

        h_2<List<SegmentItemHandler>, l_2<SegmentItemHandler>> {
        override fun apply(t: List<SegmentItemHandler>): l_2<SegmentItemHandler> {
            return l_2.B(t)
        }
    }

    private object ItemToSectionCaster :

        h_2<SegmentItemHandler, BaseBriefController<*, *, *>> {
        override fun apply(t: SegmentItemHandler): BaseBriefController<*, *, *> {
            // Throws ClassCastException if any handler is not a BaseBriefController.
            return t as BaseBriefController<*, *, *>
        }
    }
}
