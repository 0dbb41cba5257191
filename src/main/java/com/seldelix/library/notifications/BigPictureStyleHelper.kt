/*
 * Applies an expanded big-picture style to a notification builder when a push message asks for
 * one. applyPushStyle checks the style type, and for BIG_PICTURE the image URL is downloaded
 * through ImageLoader on a short-lived worker thread while the caller waits. The style is set only
 * if a bitmap arrives. The size limits passed to the loader come from the display metrics read at
 * that moment.
 */
package com.seldelix.library.notifications

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxPushStyleType
import app.network.image.ImageLoader
import app.logging.DebugLog
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class BigPictureStyleHelper(
    private val grxImageDownloadProcessor: ImageLoader,
    private val context: Context
) {

    companion object {
        private const val TAG = "SeldeLixPush"
    }


    private fun applyBigPictureStyle(builder: NotificationCompat.Builder, pushMessage: GrxPushMessage) {
        val url = pushMessage.style?.bigPictureUrl
        val bitmap = if (null != url) {
            fetchBigPicture(url)
        } else {
            null
        }
        // apply returns the bitmap itself, so the log runs only when there was no URL or the
        // download gave no bitmap, and the builder then keeps its previous style.
        bitmap?.apply {
            setBigPictureContent(builder, this, pushMessage )
        } ?: DebugLog.verbose(TAG, "Empty bigPicture url")
    }

    private fun fetchBigPicture(bitmapUrl: String): Bitmap? {
        // A new single-thread executor is made for each call and shut down in finally, so its
        // thread does not linger after the fetch.
        val executorService = Executors.newSingleThreadExecutor()
        var bitmap: Bitmap? = null
        val future = executorService.submit(Callable {
            grxImageDownloadProcessor.loadBitmap(
                bitmapUrl,
                getMaxBigPictureSize(),
                getBigPictureWidth()
            )
        })
        try {
            val timeoutTime: Long = 6
            // Blocks the calling thread for up to six seconds. On timeout the task is cancelled
            // with interruption and null is returned, as it also is after an interrupt or a loader
            // failure.
            bitmap = future[timeoutTime, TimeUnit.SECONDS]
        } catch (e: InterruptedException) {
            DebugLog.error(TAG, "Failed to create big picture style, unable to fetch image")
        } catch (e: ExecutionException) {
            DebugLog.error(TAG, "Failed to create big picture style, unable to fetch image")
        } catch (e: TimeoutException) {
            future.cancel(true)
            DebugLog.error(TAG, "Big picture took too longer to download ")
        } finally {
            executorService.shutdown()
        }
        return bitmap
    }

    /**
     * Read fresh from the default display on every access, with nothing cached.
     */
    private val displayMetrics: DisplayMetrics
        get() {
            val metrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay
                .getMetrics(metrics)
            return metrics
        }

    private fun getBigPictureWidth(): Int {
        val defaultWidth = 240f
        // Converts 240 dp to pixels, so a density of 3.0 gives 720.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            defaultWidth,
            displayMetrics
        ).toInt()
    }

    private fun getMaxBigPictureSize(): Int {
        val bigPictureScalingFactor = 0.75
        val metrics = displayMetrics
        val screenMax = Math.max(metrics.widthPixels, metrics.heightPixels)
        // Three quarters of the longer screen side, so orientation does not change it: a 1080 by
        // 2400 screen gives 1800.
        return (bigPictureScalingFactor * screenMax).toInt()
    }

    private fun setBigPictureContent(
        builder: NotificationCompat.Builder,
        bitmap: Bitmap,
        pushMessage: GrxPushMessage
    ) {
        var style = NotificationCompat.BigPictureStyle()
        style.run {
            style.bigPicture(bitmap)
            style.setBigContentTitle(pushMessage.contentTitle)
            // Clearing the large icon in the expanded view leaves only the picture there, and the
            // summary line is added only when it is not blank.
            style.bigLargeIcon(null as Bitmap?)
            pushMessage.style?.summaryText?.takeIf { it.isNotBlank() }?.apply {
                style.setSummaryText(this)
            }
        }
        builder.setStyle(style)}

    fun applyPushStyle(builder: NotificationCompat.Builder, grxPushMessage: GrxPushMessage) {
        grxPushMessage.style?.apply {
            when (type) {
                GrxPushStyleType.BIG_PICTURE -> {
                    applyBigPictureStyle(builder, grxPushMessage)
                }
                else -> {
                    DebugLog.verbose(TAG, "Default style notification")
                }
            }
        }
    }
}
