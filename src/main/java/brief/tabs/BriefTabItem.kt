package brief.tabs

import app.segment.controllerstate.ListItem2

/**
 * A tab entry; the first loaded tab's position becomes the presenter's tabPosition.
 */
interface BriefTabItem : ListItem2 {
    val title: CharSequence
    val position: Int
    val name: String
}
