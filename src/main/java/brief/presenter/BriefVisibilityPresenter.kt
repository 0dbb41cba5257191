/*
 * Handles prime items without analytics. It pushes sign-in visibility into the view state and
 * turns shown and hidden events into router refresh and retry calls.
 */
package brief.presenter

import app.brief.ads2.SignInVisibilityModifier
import app.brief.item.PrimeItem
import ui.feed.actions.ItemActionHandler

class BriefVisibilityPresenter(viewData: SignInVisibilityModifier,
                               router: ItemActionHandler)
    : BaseBriefPresenter<PrimeItem, SignInVisibilityModifier>(viewData, router) {

    override fun trackView() {
    }

    fun setVisible(visibility: Boolean) {
        viewData.publishSignInVisibility(visibility)
    }

    /**
     * Shown maps to refresh, while hidden maps to retry.
     */
    fun onShown() {
        router.refresh()
    }

    fun onHidden() {
        router.retry()
    }
}
