package animation

import android.view.View
import androidx.databinding.ViewStubProxy
import androidx.viewpager2.widget.ViewPager2
import app.brief.binding.LoaderBaseBinding

/**
 * The swipe-up hint shown over the brief pager on a first visit: show puts the hint's layout over
 * the pager, hide takes the one shown away (the first swipe does that).
 */
object FirstTimeSwipeAnimation {

    private var shown: View? = null

    fun show(pager: ViewPager2, stub: ViewStubProxy, hint: LoaderBaseBinding) {
        val view = stub.root ?: return
        view.visibility = View.VISIBLE
        view.bringToFront()
        shown = view
    }

    fun hide() {
        shown?.visibility = View.GONE
        shown = null
    }
}
