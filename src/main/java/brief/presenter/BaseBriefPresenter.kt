/*
 * Forwards item rendering, visibility and selection to the shared view state and URL opens to the
 * router, while each subclass supplies its own trackView.
 */
package brief.presenter

import app.brief.ads2.ItemState
import app.brief.item.BriefItem
import ui.feed.actions.ItemActionHandler

abstract class BaseBriefPresenter<BI : BriefItem, VD : ItemState<BI>>(val viewData: VD,
                                                                      protected val router: ItemActionHandler) {

    /**
     * The annotation lets Java callers see IllegalAccessException as a checked exception.
     */
    @Throws(IllegalAccessException::class)
    fun renderItem(articleItem: BI) {
        viewData.setItem(articleItem)
    }

    fun openUrl(url: String) {
        router.openUrl(url)
    }

    fun hide() {
        viewData.hide()
    }

    fun show() {
        viewData.show()
    }

    fun select() {
        viewData.select()
    }

    fun deselect() {
        viewData.deselect()
    }

    abstract fun trackView()
}
