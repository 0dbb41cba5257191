/*
 * Declares a blocking bitmap load from a URL at requested dimensions, which may return null or
 * throw IOException.
 */
package app.network.image

import android.graphics.Bitmap
import java.io.IOException

interface ImageLoader  {

    @Throws(IOException::class)
    fun loadBitmap(url: String, reqWidth: Int, reqHeight: Int) : Bitmap?


}
