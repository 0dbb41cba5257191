/*
 * Wraps the tabs screen controller and its view factory in a Segment, and passes brief arguments
 * straight to that controller.
 */
package brief.segment

import app.tabs.presenter.TabsScreenController
import com.sybezo.segment.manager.Segment
import deeplink.BriefArguments

class BriefTabsSegment(
    private val briefTabsController: TabsScreenController,
    viewProvider: BriefTabsViewHolderFactory
) : Segment(briefTabsController, viewProvider) {

    fun setBriefArguments(briefArguments: BriefArguments) {
        briefTabsController.setArgs(briefArguments)
    }
}
