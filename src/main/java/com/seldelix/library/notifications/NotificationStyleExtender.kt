/*
 * Adds an expanded style to a notification builder when a push message asks for the big-picture
 * style. applyStyle checks the style type and applyBigPictureStyle reads the picture URL.
 * downloadBigPicture then fetches the bitmap on a one-off worker thread and blocks the caller for
 * at most six seconds. The loader call in fetchBitmap gets two sizes derived from the display
 * metrics. Only when a bitmap arrives does setBigPictureStyle attach a BigPictureStyle; otherwise
 * the builder is left as it was.
 */
package com.seldelix.library.notifications

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import com.seldelix.entity.notifications.GrxPushStyleType
import com.seldelix.entity.notifications.GrxRichPushMessage
import app.logging.DebugLog
import app.network.image.ImageLoader
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class NotificationStyleExtender(
    private val grxImageDownloadProcessor: ImageLoader,
    private val context: Context
) {

    fun applyStyle(builder: NotificationCompat.Builder, grxPushMessage: GrxRichPushMessage) {
        // A null style leaves the builder untouched and logs nothing; any type other than
        // BIG_PICTURE only logs.
        grxPushMessage.style?.let { grxNotificationStyle ->

            when (grxNotificationStyle.type) {
                GrxPushStyleType.BIG_PICTURE -> applyBigPictureStyle(builder,
                    grxPushMessage)
                else -> DebugLog.verbose("SeldeLixPush",
                    "Default style notification")
            }
        }
    }

    private fun applyBigPictureStyle(
        builder: NotificationCompat.Builder,
        grxPushMessage: GrxRichPushMessage
    ) {
       // The elvis branch runs whenever this chain yields null. A missing style, a missing URL or
       // a download that returned no bitmap all log the same empty-URL message.
       grxPushMessage.style?.let {
           it.bigPictureUrl?.let { url ->
               val imageBitmap = downloadBigPicture(url)
               imageBitmap
                   ?.let {
                       setBigPictureStyle(builder, imageBitmap, grxPushMessage)
                   }
           }
       } ?: DebugLog.verbose("SeldeLixPush",
           "Empty bigPicture url")
    }

    /**
     * Runs the fetch on a fresh single-thread executor and waits up to six seconds; every failure
     * path logs and falls through to return null. The finally block shuts the executor down so its
     * thread can end once the task finishes.
     */
    private fun downloadBigPicture(url: String): Bitmap? {
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val future =
            executor.submit(Callable { fetchBitmap(this, url) })
        try {
            return future.get(6, TimeUnit.SECONDS)
        }
        catch (e: InterruptedException) {
            DebugLog.error("SeldeLixPush",
                "Failed to create big picture style, unable to fetch image")
        }
        catch (e: ExecutionException) {
            DebugLog.error("SeldeLixPush",
                "Failed to create big picture style, unable to fetch image")
        }
        catch (e: TimeoutException) {
            // cancel(true) interrupts the worker thread if the fetch is still running.
            future.cancel(true)
            DebugLog.error("SeldeLixPush",
                "Big picture took too longer to download ")
        }
        finally {
            executor.shutdown()
        }
        return null
    }

    companion object {

        /**
         * Runs on the executor thread, so the display-metric lookups for both size arguments
         * happen there too.
         */
        private fun fetchBitmap(
            extender: NotificationStyleExtender,
            url: String
        ): Bitmap? {
            return extender.grxImageDownloadProcessor
                .loadBitmap(url,
                    extender.getMaxImageWidth(),
                    extender
                        .getFixedImageSize())
        }



    }

    private fun getDisplayMetrics(): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        val windowManagerObject = context.getSystemService(Context.WINDOW_SERVICE)
        if (windowManagerObject == null) {
            // A null window service throws NullPointerException rather than returning empty
            // metrics.
            throw NullPointerException("null cannot be cast to non-null type android.view.WindowManager")
        }
        (windowManagerObject as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

    private fun getFixedImageSize(): Int {
        // 240 dp in pixels, e.g. 720 px at density 3.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, getDisplayMetrics()).toInt()
    }

    /**
     * Takes 75% of the longer screen side, so the value is the same in either orientation; e.g.
     * 1080x2340 gives 2340 * 0.75 = 1755.
     */
    private fun getMaxImageWidth(): Int {
        val displayMetrics = getDisplayMetrics()
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        val maxImageWidth = widthPixels.coerceAtLeast(heightPixels)
        return (maxImageWidth.toDouble() * 0.75).toInt()
    }

    private fun setBigPictureStyle(
        builder: NotificationCompat.Builder,
        imageBitmap: Bitmap?,
        grxPushMessage: GrxRichPushMessage
    ) {
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
            bigPictureStyle.bigPicture(imageBitmap)
            bigPictureStyle.setBigContentTitle(grxPushMessage.contentTitle)
            // Passing null to bigLargeIcon hides the large icon in the expanded view while the
            // collapsed view keeps it.
            bigPictureStyle.bigLargeIcon(null)
            grxPushMessage.style?.also {
                // Summary text is set only when present and not blank, so a value of only spaces
                // leaves the style without a summary line.
                it.summaryText?.also { summary ->
                    if (summary.isNotBlank())
                        bigPictureStyle.setSummaryText(summary)
                }
            }
            builder.setStyle(bigPictureStyle)

    }


}
