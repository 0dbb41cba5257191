/*
 * Shows a custom-format ad's video inside a FrameLayout slot. bind passes the media content on
 * only when it reports video content. The container is then made visible, and a posted task builds
 * a MediaView sized from the container's measured width and height. Earlier MediaView children are
 * removed before the new one is added, so binding again replaces the video instead of stacking it.
 */
package ads.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads.sdk.AdIds
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import adresponse.MediaAdResponse
import adholder.AdViewHolder

class MediaAdViewHolder(viewGroup: ViewGroup) : AdViewHolder<MediaAdResponse>() {
    private val root: ViewGroup = viewGroup
    private val mediaContainer: FrameLayout = viewGroup.findViewById(AdIds.mediaContainer)

    private fun bindMedia(imageOrVideoCustomAd: NativeCustomFormatAd?) {
        imageOrVideoCustomAd ?: return
        // An image-only ad, or one with no media content, leaves the container as it was.
        if (isVideoAd(imageOrVideoCustomAd)) showMedia(imageOrVideoCustomAd.mediaContent)
    }

    private fun showMedia(mediaContent: MediaContent?) {
        mediaContent ?: return
        mediaContainer.visibility = View.VISIBLE
        // Posting runs the insertion later on the UI thread, so computeLayoutParams reads the
        // container's size after the visibility change instead of in the same call.
        mediaContainer.post {
            addMediaView(this@MediaAdViewHolder, mediaContent)
        }
    }

    private fun addMediaView(holder: MediaAdViewHolder, content: MediaContent) {
        val params = holder.computeLayoutParams(content.aspectRatio)
        val view = MediaView(holder.mediaContainer.context).also { mediaView ->
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            mediaView.setMediaContent(content)
        }
        // Walks the children from last to first, so a removal does not shift the indices still to
        // visit; children that are not MediaViews stay.
        for (i in holder.mediaContainer.childCount - 1 downTo 0) {
            if (holder.mediaContainer.getChildAt(i) is MediaView) holder.mediaContainer.removeViewAt(i)
        }
        if (params != null) {
            holder.mediaContainer.addView(view, params)
        } else {
            holder.mediaContainer.addView(view)
        }
    }

    // Fills the container's width when the container is wider than the media; otherwise no special params.
    private fun computeLayoutParams(aspectRatio: Float): FrameLayout.LayoutParams? {
        val width = mediaContainer.width
        val height = mediaContainer.height
        val ratio = width.toFloat() / height
        // Example: a 1080x600 container has a ratio of 1.8. Media at 16:9 (about 1.78) is
        // narrower, so it gets full width and a height of 1080/1.78 ≈ 607, centred. Media at 2.0
        // gets null and is added with default params.
        if (aspectRatio < ratio) {
            var w = FrameLayout.LayoutParams.MATCH_PARENT
            var h = (width / aspectRatio).toInt()
            return FrameLayout.LayoutParams(w, h).apply {
                gravity = Gravity.CENTER
            }
        }
        return null
    }

    private fun isVideoAd(imageOrVideoCustomAd: NativeCustomFormatAd): Boolean {
        return imageOrVideoCustomAd.mediaContent != null && imageOrVideoCustomAd.mediaContent?.hasVideoContent() == true
    }


    override fun bind(adResponse: MediaAdResponse) {
        bindMedia(adResponse.customFormatAd())
    }
}
