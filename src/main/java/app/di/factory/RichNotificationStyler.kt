/*
 * Fills a notification builder with custom RemoteViews layouts for a push message. applyStyle
 * takes the big-picture path only when the style type is BIG_PICTURE and the URL is non-blank. The
 * image is then downloaded on a worker thread with a six-second limit, and any failure, timeout or
 * null bitmap falls back to the default text layouts. Both paths set the title only when it is
 * non-blank, pick layout ids by whether the device is below Android S, and add up to three share
 * buttons to the expanded view.
 */
package app.di.factory

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.seldelix.entity.notifications.GrxPushAction
import com.seldelix.entity.notifications.GrxPushActionButtonType
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxPushStyleType
import com.ixvevel.etimes.common.R
import com.ixvevel.etimes.common.utils.CommonUtils
import com.ixvevel.etimes.common.utils.toHtmlSpanned
import com.ixvevel.etimes.feature.notification.seldelix.SeldeLixPushButtonActionReceiver
import com.ixvevel.etimes.feature.notification.seldelix.SeldeLixPushShareData
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.max
import kotlin.math.min

class RichNotificationStyler(
    private val context: Context,
    private val imageDownloader: ImageDownloader
) {
    companion object {
        /**
         * Cap on action buttons for one view; actions past the first three are never examined.
         */
        private const val ACTIONS_ITEM_VIEW_COUNT = 3
    }

    fun applyStyle(builder: NotificationCompat.Builder, grxPushMessage: GrxPushMessage) {
        when (grxPushMessage.style?.type) {
            GrxPushStyleType.BIG_PICTURE -> applyStyleByType(builder, grxPushMessage)
            else -> applyDefaultStyle(builder, grxPushMessage)
        }
    }

    private fun applyStyleByType(
        builder: NotificationCompat.Builder,
        grxPushMessage: GrxPushMessage
    ) {
        // A null or blank URL falls back to the default style without any download attempt.
        when (val bigPictureUrl = grxPushMessage.style?.bigPictureUrl) {
            null -> applyDefaultStyle(builder, grxPushMessage)
            else -> {
                if (bigPictureUrl.isBlank()) {
                    applyDefaultStyle(builder, grxPushMessage)
                } else {
                    applyBigPictureStyle(builder, grxPushMessage)
                }
            }
        }
    }

    private fun applyDefaultStyle(builder: NotificationCompat.Builder, grxPushMessage: GrxPushMessage) {
        // The expanded view holds the title and the action buttons; the collapsed view carries
        // only the title and also serves as the heads-up view.
        val contentView = RemoteViews(context.packageName, getContentLayoutId())
        val collapsedContentView = RemoteViews(context.packageName, getCollapsedLayoutId())
        // Rendering the Views
        grxPushMessage.contentTitle?.takeIf { it.isNotBlank() }?.toHtmlSpanned()?.apply {
            collapsedContentView.setTextViewText(R.id.notification_title, this)
        }
        grxPushMessage.contentTitle?.takeIf { it.isNotBlank() }?.toHtmlSpanned()?.apply {
            contentView.setTextViewText(R.id.notification_title, this)
        }
        addActionButtons(contentView, grxPushMessage, R.color.white)
        builder.setCustomContentView(collapsedContentView)
        builder.setCustomHeadsUpContentView(collapsedContentView)
        builder.setCustomBigContentView(contentView)
    }

    private fun applyBigPictureStyle(
        builder: NotificationCompat.Builder,
        grxPushMessage: GrxPushMessage
    ) {
        val mUrlForBigPictureStyle = grxPushMessage.style?.bigPictureUrl ?: ""
        // When the download yields null for any reason, the default layouts are used instead, so
        // the notification is still styled.
        downloadBigPicture(mUrlForBigPictureStyle)?.let { bitmap ->
            applyBigPictureContent(bitmap, builder, grxPushMessage)
        } ?: applyDefaultStyle(
            builder = builder,
            grxPushMessage = grxPushMessage
        )
    }

    private fun applyBigPictureContent(
        bitmap: Bitmap,
        builder: NotificationCompat.Builder,
        grxPushMessage: GrxPushMessage
    ) {
        val contentView = RemoteViews(context.packageName, getBigPictureLayoutId())
        val expandedContentView = RemoteViews(context.packageName, getExpandedLayoutId())
        // This collapsed view shows the picture with the title and is also used for heads-up
        // display.
        contentView.setImageViewBitmap(R.id.big_picture_image_view, bitmap)

        grxPushMessage.contentTitle?.takeIf { it.isNotBlank() }?.toHtmlSpanned()?.let { expandedText ->
            contentView.setTextViewText(R.id.notification_title, expandedText)
        }

        expandedContentView.setImageViewBitmap(R.id.big_picture_collapsed, bitmap)

        grxPushMessage.contentTitle?.takeIf { it.isNotBlank() }?.toHtmlSpanned()?.let { expandedText ->
            expandedContentView.setTextViewText(R.id.notification_title, expandedText)
        }

        // This replaces the resource large icon that PushNotificationBuilder set before it called
        // applyStyle.
        builder.setLargeIcon(bitmap)
        builder.setCustomBigContentView(expandedContentView)
        builder.setCustomContentView(contentView)
        builder.setCustomHeadsUpContentView(contentView)

        // Action buttons go only into the expanded view; the collapsed picture view has none.
        addActionButtons(expandedContentView, grxPushMessage, R.color.white)
    }

    private fun downloadBigPicture(url: String): Bitmap? {
        // A new single-thread executor is created for each call and shut down at the end, so no
        // thread is kept between notifications.
        val executorService = Executors.newSingleThreadExecutor()
        // The image is requested at most three quarters of the longer screen side wide and 240dp
        // tall.
        val future = executorService.submit(Callable { imageDownloader.download(url, getMaxImageWidth(), getBigPictureWidth()) })
        var returnPicture: Bitmap? = null
        try {
            // The calling thread blocks here for up to six seconds. Exceptions thrown by the
            // downloader, including one from a malformed URL, arrive wrapped in
            // ExecutionException.
            returnPicture = future.get(6, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Log.e("FCM:", "Failed to create big picture style, unable to fetch image")
        } catch (e: ExecutionException) {
            Log.e("FCM:", "Failed to create big picture style, unable to fetch image")
        } catch (e: TimeoutException) {
            // Cancelling with interruption asks the worker to stop; any bitmap that arrives later
            // is discarded.
            future.cancel(true)
            Log.e("FCM:", "Big picture took too longer to download ")
        }
        executorService.shutdown()
        return returnPicture
    }

    private fun addActionButtons(contentView: RemoteViews, grxPushMessage: GrxPushMessage, color: Int) {
        var visible = false
        // Example: with four actions of types other, share, share, share, only the first three are
        // checked, so two share buttons are added.
        val actionsCount = min(grxPushMessage.actions.size, ACTIONS_ITEM_VIEW_COUNT)
        if (actionsCount > 0) {
            for (i in 0 until actionsCount) {
                val view = createActionButton(grxPushMessage.actions[i], color, grxPushMessage)
                if (view != null) {
                    visible = true
                    contentView.addView(R.id.notification_actions_container, view)
                }
            }
        }
        // The container is hidden when no button was added, including when there are no actions or
        // none of them is a share action.
        contentView.setViewVisibility(R.id.notification_actions_container, if (visible) View.VISIBLE else View.GONE)
    }

    private fun createActionButton(action: GrxPushAction, color: Int, grxPushMessage: GrxPushMessage): RemoteViews? {
        // Only SHARE actions produce a button; every other type yields null and is skipped by
        // addActionButtons.
        return when (action.type) {
            GrxPushActionButtonType.SHARE ->
                createActionView(
                    context.getString(com.ixvevel.etimes.common.R.string.notification_button_share),
                    createShareIntent(grxPushMessage, action),
                    color,
                    R.drawable.ic_share_android
                )
            else -> null
        }
    }

    private fun createShareIntent(matchCenterNotification: GrxPushMessage, action: GrxPushAction): PendingIntent? {
        // Below Android S, a tap broadcasts to the share receiver with the URL, message and
        // notification id. From S on, it opens a system chooser directly, with only the share URL
        // as text.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val intentAction = Intent(context, SeldeLixPushButtonActionReceiver::class.java)
            intentAction.action = "com.ixvevel.etimes.feature.notification.seldelix_PUSH_ACTION_SHARE"
            intentAction.putExtra(
                "data",
                SeldeLixPushShareData(
                    action.shareUrl ?: "",
                    action.shareMessage ?: "",
                    matchCenterNotification.notificationIdInt
                )
            )
            // The notification id as request code keeps one PendingIntent per notification, so
            // FLAG_UPDATE_CURRENT replaces only that notification's extras.
            PendingIntent.getBroadcast(context, matchCenterNotification.notificationIdInt, intentAction, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))
        } else {
            val intentAction = Intent(Intent.ACTION_SEND)
            intentAction.type = "text/plain"
            intentAction.putExtra(Intent.EXTRA_TEXT, action.shareUrl)
            val chooserIntent = Intent.createChooser(intentAction, context.getString(com.ixvevel.etimes.common.R.string.notification_button_share))
            // The chooser gets a new task because it is launched from a notification rather than
            // from inside an activity.
            chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // The request code comes from the current time cut to an Int, so separate builds get
            // separate PendingIntents instead of overwriting one another's extras.
            PendingIntent.getActivity(
                context,
                System.currentTimeMillis().toInt(),
                chooserIntent,
                CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
    }

    private fun createActionView(
        text: String,
        pi: PendingIntent?,
        colorId: Int,
        imgId: Int
    ): RemoteViews? {
        // Each button inflates its own copy of the shared action layout, so several buttons can be
        // added to one container.
        val actionView = RemoteViews(context.packageName, R.layout.push_notification_action_common)
        actionView.setTextViewText(R.id.notification_action_item_title, text)
        actionView.setTextColor(R.id.notification_action_item_title, ContextCompat.getColor(context, colorId))
        // The icon is passed as a bitmap already tinted with the title colour.
        actionView.setImageViewBitmap(R.id.ivLogo, loadIcon(imgId, ContextCompat.getColor(context, colorId)))
        actionView.setOnClickPendingIntent(R.id.action_item_container, pi)
        actionView.setContentDescription(R.id.action_item_container, text)
        return actionView
    }

    private fun loadIcon(icon: Int, color: Int): Bitmap? {
        return ContextCompat.getDrawable(context, icon)?.let {
            val w = it.intrinsicWidth
            val h = it.intrinsicHeight
            // The bitmap takes the drawable's intrinsic size, so the icon is rendered at its
            // native pixel dimensions.
            val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            it.setBounds(0, 0, w, h)
            // mutate keeps the tint from spreading to other users of the same drawable; a colour
            // of 0 leaves the icon untinted.
            if (color != 0) it.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            val canvas = Canvas(result)
            it.draw(canvas)
            result
        }
    }

    private fun getCollapsedLayoutId(): Int {
        // Below Android S (API 31) the older layouts are used, and from S on the _v31 variants;
        // the other three layout getters follow the same rule.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) R.layout.push_notification_collapsed else R.layout.push_notification_collapsed_v31
    }

    private fun getExpandedLayoutId(): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) R.layout.push_notification_expand_big_picture else R.layout.push_notification_expand_big_picture_v31
    }

    private fun getContentLayoutId(): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) R.layout.push_notification_content else R.layout.push_notification_content_v31
    }

    private fun getBigPictureLayoutId(): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) R.layout.push_notification_big_picture else R.layout.push_notification_big_picture_v31
    }

    private fun getBigPictureWidth(): Int {
        // Example: at a density of 2.625, 240dp becomes 630 pixels.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            240f,
            getDisplayMetrics()
        ).toInt()
    }

    private fun getMaxImageWidth(): Int {
        val displayMetrics = getDisplayMetrics()
        // Example: on a 1080x2400 display the longer side is 2400, so the bound is 1800 pixels.
        return (max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.75).toInt()
    }

    private fun getDisplayMetrics(): DisplayMetrics {
        // The metrics are those of the default display, filled in by getMetrics.
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getMetrics(displayMetrics)
        return displayMetrics
    }
}
