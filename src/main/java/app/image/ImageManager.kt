/*
 * Builds Glide loads in steps. with() picks the context, falling back to
 * CoreUtilsBase.getLastContextUsingReflection when it is given null. load and scaleType store
 * settings on a Request. One of the into or fetch calls then starts Glide, either into an
 * ImageView or as a bitmap passed to an ImageCallback. A Request keeps only its url and scale
 * type, and each into or fetch call starts its own load.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import `in`.slike.player.v3core.utils.CoreUtilsBase

/**
 * Loads images by URL through Glide: into an ImageView, or as a bitmap handed to an ImageCallback.
 * `ImageManager.with(context).load(url)...` or, with the application context, `ImageManager.load(url)`.
 */
object ImageManager {

    fun with(context: Context?): Request = Request(context ?: CoreUtilsBase.getLastContextUsingReflection())

    fun load(url: String?): Request = with(null).load(url)

    class Request(private val context: Context) {
        private var url: String? = null
        private var scaleType: ImageView.ScaleType? = null

        fun load(url: String?): Request {
            this.url = url
            return this
        }

        fun scaleType(scaleType: ImageView.ScaleType): Request {
            this.scaleType = scaleType
            return this
        }

        fun into(imageView: ImageView) = into(imageView, 0)

        fun into(imageView: ImageView, placeholder: Int) {
            // The scale type is applied only when one was set; otherwise the ImageView keeps its
            // own.
            scaleType?.let { imageView.scaleType = it }
            // Unlike fetch, this call does not check the url first and passes it to Glide even
            // when it is null or empty.
            var request = Glide.with(context).load(url)
            // A placeholder of 0 means none. Any other resource is used both while loading and
            // when the load fails.
            if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
            request.into(imageView)
        }

        fun into(callback: ImageCallback) = fetch(callback)

        fun fetch(callback: ImageCallback) {
            // A null or empty url is reported to the callback at once, and no Glide request is
            // made.
            if (url.isNullOrEmpty()) {
                callback.onError(IllegalArgumentException("No image url"))
                return
            }
            // CustomTarget's no-argument constructor requests the image at its original size.
            Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback.onSuccess(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback.onError(IllegalStateException("Image not loaded: $url"))
                }

                // The target holds no reference to the bitmap, so there is nothing to release
                // here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }
}
