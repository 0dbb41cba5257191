/*
 * Shows an ad image inside a parallax frame that slides against a scrolling parent. Once the base
 * class knows the parent's size, it calls createContent, which builds an ImageView centred in a
 * FrameLayout as tall as the parent. After that, each scroll change or resize asks the
 * TranslateListener to recompute the offset, and the listener applies it through translateBy by
 * moving that frame. release removes the scroll hooks and frees the item's bitmap and drawable.
 */
package app.parallax

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixvevel.colombia.android.commons.CommonUtil
import com.ixvevel.colombia.android.internal.Log
import com.ixvevel.colombia.android.internal.Utils.VisibilityTracker
import com.ixvevel.colombia.android.service.NativeItem

class ParallaxImageView(context: Context, visibilityChecker: VisibilityTracker.VisibilityChecker, translateListener: TranslateListener) : ParallaxItemView(context, visibilityChecker, translateListener) {

    lateinit var pImage: ImageView
    lateinit var llParent: FrameLayout

    /**
     * Removes the listener from both observers that buildView added it to. pImage is checked first
     * because release may run before any content was built.
     */
    override fun release() {
        if (::pImage.isInitialized) {
            pImage.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        if (item!!.image != null) {
            item!!.image.recycle()
            item!!.image = null
        }
        if (item!!.imageDrawable != null) {
            item!!.clear()
        }
    }

    /**
     * The frame moves up by move and down by the parent's screen top: with move 300 and parentTop
     * 120, translationY is -180.
     */
    override fun translateBy(move: Int) {
        llParent.translationY = (-move).toFloat() + parentTop
    }

    /**
     * The image is freed in release instead, so nothing is cleared here.
     */
    override fun clearContent() {
        // do nothing
    }

    override fun onParentSized() {
        try {
            runTranslate()
        } catch (t: Throwable) {
            Log.internal("ImageParallaxItemView", "initOnSizeChanged", t)
        }

    }

    override fun createContent() {
        buildView()
    }

    /**
     * Converts the ad height to pixels and caps it at the parent height, so 900 px against a 600
     * px parent gives 600. A zero or negative ad height falls back to the screen height, which is
     * not capped.
     */
    fun imageHeight(item: NativeItem): Int {
        return if (item.adImgHeight > 0) {
            val h = CommonUtil.dpToPx(item.adImgHeight.toFloat())
            if (h > parentHeight) {
                parentHeight
            } else {
                h
            }
        } else {
            defaultHeight
        }
    }

    /**
     * Uses the same rule for width: it is capped by the parent width and falls back to the screen
     * width.
     */
    fun imageWidth(item: NativeItem): Int {
        return if (item.adWidth > 0) {
            val w = CommonUtil.dpToPx(item.adWidth.toFloat())
            if (w > parentWidth) {
                parentWidth
            } else {
                w
            }
        } else {
            defaultWidth
        }
    }

    /**
     * Runs from createContent after measureParent has set parentWidth and parentHeight, which size
     * both the image and its frame.
     */
    fun buildView() {

        pImage = ImageView(context)
        pImage.contentDescription = "parallax_image_view"
        pImage.adjustViewBounds = true

        if (item.imageDrawable != null) {
            Glide.with(context).load(item.imageDrawable).into(pImage)
        }

        pImage.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        pImage.setOnClickListener(clickListener)

        val imageParams = FrameLayout.LayoutParams(imageWidth(item), imageHeight(item))
        imageParams.gravity = Gravity.CENTER

        llParent = FrameLayout(context)
        llParent.addView(pImage, imageParams)

        val containerParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parentHeight)
        addView(llParent, containerParams)


        visibilityChecker.trackView(rootView, pImage)

        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }


    val scrollListener = ViewTreeObserver.OnScrollChangedListener { this.runTranslate() }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onParentSized()
    }

    private fun runTranslate() {
        translateListener.doTranslate()
    }
}
