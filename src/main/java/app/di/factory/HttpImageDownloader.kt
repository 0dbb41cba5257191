/*
 * Downloads an image over HTTP into memory and decodes it at a reduced size. download fetches the
 * bytes with a GET, then decodes twice: first it reads only the bounds to pick a power-of-two
 * sample size, then it decodes for real. Network errors and non-2xx responses are logged and
 * return null. URL parsing and opening the connection happen before the try, so exceptions from
 * those steps reach the caller.
 */
package app.di.factory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpImageDownloader : ImageDownloader {
    override fun download(url: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        return downloadBytes(url)?.run {
            decodeSampledBitmap(this, reqWidth, reqHeight)
        }
    }

    private fun configureConnection(connection: HttpURLConnection) {
        connection.useCaches = true
        connection.doOutput = false

        val requestMethod = "GET"
        connection.requestMethod = requestMethod
        connection.instanceFollowRedirects = true
        // This static call sets the default for every HttpURLConnection in the process, not only
        // this one.
        HttpURLConnection.setFollowRedirects(true)
    }

    private fun readStream(inputStream: InputStream?): ByteArray? {
        val bos = ByteArrayOutputStream()
        // A null stream yields null, which download passes through unchanged as a null bitmap.
        inputStream ?: return null
        val chunk = ByteArray(1024)
        var read = inputStream.read(chunk)
        while (read != -1) {
            bos.write(chunk, 0, read)
            read = inputStream.read(chunk)
        }
        inputStream.close()
        bos.flush()
        return bos.toByteArray()
    }

    private fun downloadBytes(url: String): ByteArray? {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            configureConnection(this)
        }

        try {
            val responseCode = connection.responseCode
            // readStream runs before the finally block, so the whole body is read before
            // disconnect is called.
            if (responseCode in 200..299) return readStream(connection.inputStream)
            logError("Http exception while downloading image")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection.disconnect()
        }
        logError("Image downloading failed")
        return null
    }

    private fun logError(message: String) = Log.e("FCM:" + "Notification", message)

    private fun decodeSampledBitmap(
        byteArray: ByteArray,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(outWidth, outHeight, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false

            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, this)
        }
    }

    private fun calculateInSampleSize(
        width: Int,
        height: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        var inSampleSize = 1

        // Example: a 4000x2000 image with a 1000x300 request gives halves of 2000x1000. At 1 both
        // halves exceed the request, so the size doubles to 2. At 2 the width half, 1000, no
        // longer exceeds 1000, so 2 is returned and the image decodes at 2000x1000. Images already
        // within the request keep 1.
        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight &&
                halfWidth / inSampleSize > reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }
}
