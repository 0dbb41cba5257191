package utils

import android.view.View

/**
 * The etimes cards open with the headline alone: their description text is taken out of the
 * layout until the card is opened in full.
 */
object ContentDescriptionHelper {

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
