/*
 * Contract for fetching a bitmap from a URL near a requested size.
 */
package app.di.factory

import android.graphics.Bitmap

interface ImageDownloader {
    fun download(url: String, reqWidth: Int, reqHeight: Int): Bitmap?
}
