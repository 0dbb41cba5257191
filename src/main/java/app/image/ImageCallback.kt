package app.image

import android.graphics.Bitmap

/**
 * Receives a loaded image as a bitmap, or the error that stopped it.
 */
interface ImageCallback {
    fun onSuccess(bitmap: Bitmap)

    fun onError(exception: Exception)
}
