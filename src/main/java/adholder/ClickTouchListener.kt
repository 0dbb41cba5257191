package adholder

import android.view.MotionEvent
import android.view.View

/**
 * Takes a view's touches and reports a finished tap as a click, so the view's click listener
 * records it.
 */
class ClickTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            view.performClick()
        }
        return true
    }
}
