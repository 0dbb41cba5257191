/*
 * Creates notification builders for push messages in two forms and wraps each in a RESULT_OK
 * NotificationResult. The rich form fills one custom RemoteViews layout, which serves as both the
 * collapsed and the expanded view, with the title, app name and small icon. It also sets a big
 * picture that the image loader fetches on a separate thread within a six-second limit. The basic
 * form sets standard title, text, icons and color, then passes the same builder to the style
 * helper and the action button extender, and maps trayPriority to a priority before Android O.
 * Image sizes come from the default display's metrics.
 */
package com.seldelix.library.notifications

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.logging.DebugLog
import app.network.image.ImageLoader
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.gatewayimpl.notifications.entities.GrxNotificationResultType
import com.seldelix.library.IconResources
import resources.LayoutIds
import resources.ViewIds
import config.NotificationResult
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class DefaultNotificationBuilder constructor(
  private val context: Context,
  private val grxImageDownloadProcessor: ImageLoader,
  private val notificationStyleExtender: BigPictureStyleHelper,
  private val notificationActionButtonExtender: ActionButtonExtender
) : NotificationBuilder {

  override fun buildRichNotification(grxPushMessage: GrxPushMessage): NotificationResult {
    val builder = NotificationCompat.Builder(context, grxPushMessage.channelId)
    val remoteViews = RemoteViews(context.packageName, LayoutIds.richNotification)
    builder.setSmallIcon(grxPushMessage.smallIconId)
    builder.setCustomContentView(remoteViews)
    builder.setCustomBigContentView(remoteViews)

    remoteViews.setTextViewText(ViewIds.titleView, grxPushMessage.contentTitle)
    remoteViews.setTextViewText(ViewIds.contentTitleView, grxPushMessage.contentTitle)
    remoteViews.setTextViewText(ViewIds.appNameView, NotificationUtils.getAppName(context))

    remoteViews.setImageViewResource(ViewIds.smallIconView, grxPushMessage.smallIconId)

    builder.setAutoCancel(true)
    builder.setOnlyAlertOnce(true)
    // bitmap stays null when the message has no style or no bigPictureUrl, and the big picture
    // view then keeps whatever the layout defines.
    var bitmap: Bitmap? = null
    val grxNotificationStyle = grxPushMessage.style
    if (grxNotificationStyle != null) {
      val bigPictureUrl = grxNotificationStyle.bigPictureUrl
      if (bigPictureUrl != null) {
        bitmap = downloadBigPicture(bigPictureUrl)
      }
    }
    if (bitmap != null) {
      remoteViews.setImageViewBitmap(ViewIds.bigPictureView, bitmap)
    }
    return NotificationResult(GrxNotificationResultType.RESULT_OK, builder)
  }

  /**
   * Blocks the caller for up to six seconds while a single-use executor loads the image, passing
   * the big picture width and the 240dp size. Calling shutdown right after submit lets the task
   * finish and then frees the thread. If the wait is interrupted, the load throws, or the wait
   * times out (which also cancels the task with interruption), the bundled imageIcon resource is
   * decoded and returned instead. Null comes back only if the loader or that decode yields null.
   */
  private fun downloadBigPicture(url: String): Bitmap? {
    val executorService = Executors.newSingleThreadExecutor()
    val future = executorService.submit(Callable {
      grxImageDownloadProcessor.loadBitmap(
        url,
        getBigPictureWidth(),
        getLargeIconSize()
      )
    })
    executorService.shutdown()
    try {
      return future.get(6, TimeUnit.SECONDS);
    } catch (e: InterruptedException) {
      DebugLog.error(
        "SeldeLixPush",
        "Failed to create big picture style, unable to fetch image"
      )
    } catch (e: ExecutionException) {
      DebugLog.error(
        "SeldeLixPush",
        "Failed to create big picture style, unable to fetch image"
      )
    } catch (e: TimeoutException) {
      future.cancel(true)
      DebugLog.error(
        "SeldeLixPush",
        "Big picture took too longer to download "
      )
    }
    return BitmapFactory.decodeResource(context.resources, IconResources.imageIcon)
  }

  override fun buildBasicNotification(
    grxPushMessage: GrxPushMessage
  ): NotificationResult {
    val builder = NotificationCompat.Builder(context, grxPushMessage.channelId)
    builder.setSmallIcon(grxPushMessage.smallIconId)
    setLargeIcon(builder, grxPushMessage.largeIconId)
    builder.setContentTitle(grxPushMessage.contentTitle)
    grxPushMessage.smallIconColor?.let {
      builder.color = it.toInt()
    }
    setContentText(builder, grxPushMessage.contentText)
    notificationStyleExtender.applyPushStyle(builder, grxPushMessage)
    notificationActionButtonExtender.addActionButtons(builder, grxPushMessage)
    builder.setAutoCancel(true)
    // From O on, priority comes from the channel's importance, so trayPriority is applied only on
    // older versions. Matching is case-insensitive, any other value maps to PRIORITY_DEFAULT, and
    // a null value leaves the builder's own default.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      grxPushMessage.trayPriority?.let {trayPriority ->
        if (trayPriority.equals("high", true)) {
          builder.priority = NotificationCompat.PRIORITY_HIGH
        } else if(trayPriority.equals("max", true)) {
          builder.priority = NotificationCompat.PRIORITY_MAX
        } else {
          builder.priority = NotificationCompat.PRIORITY_DEFAULT
        }
      }
    }
    // DEFAULT_ALL enables the default sound, vibration and lights.
    builder.setDefaults(NotificationCompat.DEFAULT_ALL)
    return NotificationResult(GrxNotificationResultType.RESULT_OK, builder)
  }

  private fun setLargeIcon(builder: NotificationCompat.Builder, largeIcon: Int?) {
    largeIcon?.let {
      // A resource id of 0 names no resource, so it is skipped just as null is.
      if(it != 0) {
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, it))
      }
    }
  }

  private fun setContentText(builder: NotificationCompat.Builder, contentText: String?) {
    contentText?.let {
      if (it.isNotBlank()) {
        builder.setContentText(it)
      }
    }
  }

  /**
   * Converts 240dp to pixels for the current density. At density 3.0, for example, this gives 720.
   */
  private fun getLargeIconSize(): Int {
    val width = 240f

    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      width, this.getDisplayMetrics()
    ).toInt()
  }

  private fun getDisplayMetrics(): DisplayMetrics {
    val displayMetrics = DisplayMetrics()
    val windowManager = context
      .getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics
  }

  private fun getBigPictureWidth(): Int {
    val displayMetrics = getDisplayMetrics()
    // Three quarters of the longer screen side, so the result does not depend on orientation. A
    // 1080x2400 display gives 0.75 * 2400 = 1800.
    return (0.75 * maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)).toInt()

  }
}
