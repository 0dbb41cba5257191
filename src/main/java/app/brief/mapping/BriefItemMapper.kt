/*
 * Flattens groups of segment handlers into one list of brief items, with all work on the
 * computation scheduler. Groups, and the handlers inside them, are streamed in order. Each handler
 * is cast to a brief controller, and the item in its view data is expanded so that composite
 * templates become their articles. The result is emitted as a single list once the input
 * completes.
 */
package app.brief.mapping

import app.brief.item.ArticleWithMrecItem
import app.brief.item.BriefItem
import app.brief.item.DoubleArticleItem
import app.segment.SegmentItemHandler
import io.reactivex.Observable
import brief.controller.BaseBriefController
import com.sybezo.brief.entity.item.BriefTemplate
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
class BriefItemMapper {

    fun mapItems(items: List<List<SegmentItemHandler>>): Observable<List<BriefItem>> {
        // concatMap keeps input order, so [[a, b], [c]] with b a DoubleArticle gives [a,
        // b.firstArticle, b.secondArticle, c]; an empty input yields one empty list.
        return Observable.fromIterable(items).subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation()).concatMap(ListToObservable)
            .map(ItemToSectionCaster).concatMap(object :

                Function<BaseBriefController<*, *, *>, Observable<BriefItem>> {
                override fun apply(controller: BaseBriefController<*, *, *>): Observable<BriefItem> {
                    return toItemObservable(controller.viewData.item)
                }
            }).toList().toObservable()
    }

    // Composite templates are split into the article items they contain.
    private fun toItemObservable(item: BriefItem): Observable<BriefItem> {
        return when (item.template) {
            BriefTemplate.ArticleMrec -> {
                // Only the article item is emitted, and the rest of the composite item is dropped.
                Observable.just((item as ArticleWithMrecItem).articleItem)
            }
            BriefTemplate.DoubleArticle -> {
                (item as DoubleArticleItem).run {
                    // One item becomes two, the first article before the second.
                    Observable.just(firstArticle, secondArticle)
                }
            }
            else -> {
                Observable.just(item)
            }
        }
    }

    private object ListToObservable :

        Function<List<SegmentItemHandler>, Observable<SegmentItemHandler>> {
        override fun apply(t: List<SegmentItemHandler>): Observable<SegmentItemHandler> {
            return Observable.fromIterable(t)
        }
    }

    private object ItemToSectionCaster :

        Function<SegmentItemHandler, BaseBriefController<*, *, *>> {
        override fun apply(t: SegmentItemHandler): BaseBriefController<*, *, *> {
            // A handler that is not a BaseBriefController throws here and ends the stream with an
            // error, so no partial list is emitted.
            return t as BaseBriefController<*, *, *>
        }
    }
}
