/*
 * Base for parallax ad views that need the size and screen position of a scrolling parent before
 * they can build content. bind stores the item and the parent. If the parent has no size yet, a
 * one-shot global layout listener defers measureParent until layout; otherwise measureParent runs
 * at once. measureParent records the parent's size and screen top and creates content only on the
 * first call, and subclasses use these fields to size and offset their frame.
 */
package app.parallax

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.ixvevel.colombia.android.commons.CommonUtil
import com.ixvevel.colombia.android.internal.Utils.VisibilityTracker
import com.ixvevel.colombia.android.service.NativeItem

abstract class ParallaxItemView(context: Context, val visibilityChecker: VisibilityTracker.VisibilityChecker, val translateListener: TranslateListener) : FrameLayout(context) {


    val defaultWidth: Int
    val defaultHeight: Int
    lateinit var item: NativeItem
    var initialized: Boolean = false
    var parentWidth: Int = 0
    var parentHeight: Int = 0
    var parentTop: Int = 0
    var clickListener: View.OnClickListener? = null
    lateinit var parentScrollableView: View

    class LayoutWaiter(private val view: View, private val owner: ParallaxItemView) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // The listener is removed before measuring so it fires for one layout pass only.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            runLayout(owner)
        }

        companion object {

            fun runLayout(itemView: ParallaxItemView) {
                itemView.measureParent()
            }
        }
    }

    init {
        // Screen size is the fallback used when an item gives no usable dimension.
        defaultWidth = CommonUtil.getScreenWidth()
        defaultHeight = CommonUtil.getScreenHeight()
    }

    abstract fun release()

    abstract fun clearContent()

    /**
     * @param move offset by which the content is shifted up from the parent's top
     */
    abstract fun translateBy(move: Int)

    abstract fun createContent()

    fun bind(item: NativeItem, parentScrollableView: View) {
        this.item = item

        this.parentScrollableView = parentScrollableView
        if (parentScrollableView.height == 0 || parentScrollableView.width == 0) {
            parentScrollableView.viewTreeObserver.addOnGlobalLayoutListener(LayoutWaiter(parentScrollableView, this))
        } else {
            measureParent()
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onParentSized() {

    }

    fun measureParent() {
        parentHeight = parentScrollableView.height
        parentWidth = parentScrollableView.width
        val location = IntArray(2)
        parentScrollableView.getLocationOnScreen(location)
        // Index 1 of getLocationOnScreen is y, the parent's top edge on screen, which subclasses
        // add to the translation.
        parentTop = location[1]
        // Later calls, for example from a second bind, refresh the sizes but never rebuild the
        // content.
        if (!initialized) {
            createContent()
            initialized = true
        }
    }

    /**
     * Keeps the listener so subclasses can attach it to their inner view, as the image view does.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        clickListener = l
    }
}
