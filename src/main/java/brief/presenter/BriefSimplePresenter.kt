package brief.presenter

import app.brief.ads2.ErrorLoaderAdPresenter
import app.brief.item.FullScreenAdItem
import ui.feed.actions.ItemActionHandler

/**
 * Binds full-screen ad items with only the base forwarding. An empty trackView means no analytics
 * for them.
 */
class BriefSimplePresenter(viewData: ErrorLoaderAdPresenter,
                           router: ItemActionHandler)
    : BaseBriefPresenter<FullScreenAdItem, ErrorLoaderAdPresenter>(viewData, router) {
    override fun trackView(){

    }
}
