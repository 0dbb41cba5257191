package brief.tabs

import app.segment.controllerstate.ListItem2

/**
 * A tab entry; the first loaded tab's id2 becomes the presenter's tabPosition.
 */
interface BriefTabItem : ListItem2 {
    val title: CharSequence
    val id2: Int
    val name: String
}
