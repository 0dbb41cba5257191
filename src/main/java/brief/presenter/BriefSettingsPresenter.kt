/*
 * Binds native ad items with only the base forwarding. Because trackView is empty, showing these
 * items sends no screen-view event.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.NativeAdPresenter
import app.brief.item.NativeAdItem
import ui.feed.actions.ItemActionHandler

class BriefSettingsPresenter(viewData: NativeAdPresenter,
                             router: ItemActionHandler,
                             private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<NativeAdItem, NativeAdPresenter>(viewData, router) {
    override fun trackView() {
    }
}
