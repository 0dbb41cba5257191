package utils

import android.view.View
import androidx.databinding.ViewStubProxy

/**
 * Shows the stub's layout, inflating it the first time, or hides it; a stub never inflated stays
 * so when hidden.
 */
fun ViewStubProxy.updateVisibility(visible: Boolean) {
    if (visible) {
        if (!isInflated) viewStub?.inflate()
        root?.visibility = View.VISIBLE
    } else if (isInflated) {
        root?.visibility = View.GONE
    }
}
