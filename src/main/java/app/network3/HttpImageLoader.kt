/*
 * Downloads an image over HTTP and decodes it into a Bitmap sampled down toward a requested size.
 * loadBitmap reads the whole response body into memory through downloadBytes. decodeSampledBitmap
 * then reads only the image bounds, picks a power-of-two factor with calculateInSampleSize, and
 * decodes a second time with that factor. Non-2xx responses and errors raised while connecting or
 * reading are logged and give null.
 */
package app.network3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.logging.DebugLog
import app.network.image.ImageLoader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpImageLoader : ImageLoader {
    companion object {
        private fun configureConnection(connection: HttpURLConnection) {
            connection.useCaches = true
            connection.doOutput = false
            connection.requestMethod = "GET"
            connection.instanceFollowRedirects = true
            // setFollowRedirects is a static setting, so this call changes the redirect default
            // for every HttpURLConnection in the process.
            HttpURLConnection.setFollowRedirects(true)
        }

        private fun calculateInSampleSize(
            originalWidth: Int,
            originalHeight: Int,
            reqWidth: Int,
            reqHeight: Int
        ): Int {
            var inSampleSize = 1

            if (originalHeight > reqHeight || originalWidth > reqWidth) {
                val halfHeight = originalHeight / 2
                val halfWidth = originalWidth / 2

                // The factor doubles while both halved sides divided by it still exceed the
                // request, so the result is never smaller than requested. Example: 4000x3000
                // toward 500x500 gives halves of 2000x1500. At factor 1, both 2000 and 1500 exceed
                // 500, so it becomes 2. At 2, both 1000 and 750 exceed 500, so it becomes 4. At 4,
                // 500 is not above 500, so it stops. The decoded image is 1000x750.
                while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }

        /**
         * Only a 2xx code returns the body. That return value is computed before the finally block
         * disconnects. Exceptions inside the try are printed and fall through to null.
         */
        private fun downloadBytes(url: String): ByteArray? {
            val connection = URL(url).openConnection() as HttpURLConnection
            configureConnection(connection)

            try {
                val responseCode = connection.responseCode
                if (responseCode in 200..299) {
                    return readStream(connection.inputStream)
                } else {
                    logError("Http exception while downloading image")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                connection.disconnect()
            }
            logError("Image downloading failed")
            return null
        }

        private fun decodeSampledBitmap(
            byteArray: ByteArray,
            width: Int,
            height: Int
        ): Bitmap? {
            return BitmapFactory.Options().run {
                // The first pass fills only outWidth and outHeight without allocating pixels. The
                // second pass decodes at the computed inSampleSize and gives null if the bytes are
                // not a decodable image.
                inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, this)
                inSampleSize = calculateInSampleSize(outWidth, outHeight, width, height)
                inJustDecodeBounds = false
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, this)
            }
        }

        private fun readStream(inputStream: InputStream?): ByteArray? {
            if (inputStream == null) return null

            // Copies the stream in 1 KB chunks until read returns -1, then closes the input stream
            // here, while use closes the buffer.
            ByteArrayOutputStream().use { buffer ->
                val data = ByteArray(1024)
                var numRead = inputStream.read(data)

                while (numRead != -1) {
                    buffer.write(data, 0, numRead)
                    numRead = inputStream.read(data)
                }
                inputStream.close()
                buffer.flush()
                return buffer.toByteArray()
            }
        }

        private fun logError(message: String) {
            DebugLog.error("SeldeLixPush", message)
        }
    }

    /**
     * The width and height only guide sampling; the returned bitmap can be larger than requested.
     */
    override fun loadBitmap(url: String, width: Int, height: Int): Bitmap? {
        val bytes = downloadBytes(url) ?: return null

        return decodeSampledBitmap(bytes, width, height)
    }

}
