/*
 * Shows a custom-format ad's image asset in the media ImageView and reports taps on it as ad
 * clicks. bind loads the image first, then puts a touch listener and a click listener on the same
 * view, and each click records a click on the response.
 */
package ads.view

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ads.sdk.AdIds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import adresponse.CustomFormatAdResponse
import adholder.AdViewHolder
import adholder.ClickTouchListener

class ImageAdViewHolder(viewGroup: ViewGroup) : AdViewHolder<CustomFormatAdResponse>() {
    private val root: ViewGroup = viewGroup
    private val imageView: ImageView = viewGroup.findViewById(AdIds.adMedia)

    private fun bindImage(imageCustomAd: NativeCustomFormatAd?) {
        imageCustomAd ?: return
        // Reads the asset stored under the key "Image"; if the asset or its drawable is missing,
        // nothing is drawn.
        val image: NativeAd.Image? = imageCustomAd.getImage("Image")
        showDrawable(image?.drawable)
    }

    private fun showDrawable(drawable: Drawable?) {
        // A null drawable leaves whatever image the view already shows.
        drawable?.let { imageView.setImageDrawable(drawable) }
    }

    private fun bindClick(adResponse: CustomFormatAdResponse) {
        imageView.setOnTouchListener(ClickTouchListener())
        imageView.setOnClickListener { onImageClick(adResponse, it) }
    }

    private fun onImageClick(adResponse: CustomFormatAdResponse, view: View) {
        adResponse.recordClick()
    }

    override fun bind(adResponse: CustomFormatAdResponse) {
        bindImage(adResponse.customFormatAd())
        bindClick(adResponse)
    }
}
