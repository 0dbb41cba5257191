/*
 * Turns a rich push message into a NotificationResult, choosing the kind of notification from
 * keywords in notificationType. create tests IMAGE, VIDEO, AUDIO and CAROUSEL in that order and
 * otherwise builds a standard notification decorated by NotificationStyleExtender and
 * ActionButtonsBuilder. The image and video paths pick a custom RemoteViews layout by button count
 * and block for up to six seconds on downloadBitmap. They then wire PendingIntents for the body,
 * the buttons and dismissal. Audio and carousel hand the work to AudioNotification and
 * CarouselNotifier and return no builder; RESULT_CANCEL comes back with either a partly set up
 * builder or null.
 */
package com.seldelix.library.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.entity.notifications.response.Action_Buttons
import com.seldelix.gatewayimpl.notifications.entities.GrxNotificationResultType
import com.seldelix.library.IconResources
import resources.LayoutIds
import resources.ViewIds
import app.logging.DebugLog
import app.network.image.ImageLoader
import config.NotificationResult
import notification.push.RichIntentFactory
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class RichNotificationBuilder(
    private val context: Context,
    private val grxImageDownloadProcessor: ImageLoader,
    private val notificationStyleExtender: NotificationStyleExtender,
    private val notificationActionButtonExtender: ActionButtonsBuilder
) : PushEventFactory {

    override fun create(grxRichPushMessage: GrxRichPushMessage): NotificationResult {
        // Matching uses contains, so the first keyword found wins: a type holding both IMAGE and
        // VIDEO is built as an image notification.
        DebugLog.debug(
            "SeldeLixPush",
            "createRichNotification-> type: " + grxRichPushMessage.notificationType + ", view: " + grxRichPushMessage.notificationView)

        // Main Builder
        val notificationBuilder = NotificationCompat.Builder(context, grxRichPushMessage.channelId)

        //Depending on the Notification type --- it should create the relevant Type of Notification
        //IMAGE NOTIFICATION
        if (grxRichPushMessage.notificationType.contains("IMAGE")) {
            return createImageNotification(grxRichPushMessage, notificationBuilder)
        }

        //VIDEO NOTIFICATION
        if (grxRichPushMessage.notificationType.contains("VIDEO")) {
            return createVideoNotification(grxRichPushMessage, notificationBuilder)
        }

        //AUDIO NOTIFICATION
        if (grxRichPushMessage.notificationType.contains("AUDIO")) {
            return createAudioNotification(grxRichPushMessage, notificationBuilder)
        }

        if (grxRichPushMessage.notificationType.contains("CAROUSEL")) {
            return createCarouselNotification(grxRichPushMessage, notificationBuilder)
        }

        // Reached only when no rich keyword matches; the base fields are set before the style and
        // action buttons are added.
        notificationBuilder.setSmallIcon(grxRichPushMessage.smallIconId)
        setLargeIcon(notificationBuilder, grxRichPushMessage.largeIconId)
        notificationBuilder.setContentTitle(grxRichPushMessage.contentTitle)
        setContentText(notificationBuilder, grxRichPushMessage.contentText)

        //add styles
        notificationStyleExtender.applyStyle(notificationBuilder, grxRichPushMessage)
        //Adding action Buttons
        notificationActionButtonExtender.addActionButtons(notificationBuilder, grxRichPushMessage)

        notificationBuilder.setAutoCancel(true)
        // DEFAULT_ALL asks for the default sound, vibration and lights.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
        return NotificationResult(GrxNotificationResultType.RESULT_OK, notificationBuilder)
    }

    /**
     * Builds a custom expanded view with the message image and a play button. Both the body and
     * the play button fire an implicit intent with the seldelix.intent.action.GRX_SDK_VIEW action
     * and the message under "data", not the proxy activity used by the image path.
     */
    private fun createVideoNotification(grxPushMessage: GrxRichPushMessage,
                                        notificationBuilder: NotificationCompat.Builder): NotificationResult {
        var notificationLayout: RemoteViews = RemoteViews(context.packageName,
            LayoutIds.videoNotification)

        // The layout follows the number of buttons, capped at three: e.g. five buttons select the
        // three-button layout and only the first three labels are shown.
        val actionButtons: List<Action_Buttons>? = grxPushMessage.action_buttons
        if (actionButtons != null && actionButtons.isNotEmpty()) {
            if (actionButtons.size == 1) {
                notificationLayout = RemoteViews(context.packageName,
                    LayoutIds.videoNotificationOneButton)
                notificationLayout.setTextViewText(ViewIds.actionButton1, actionButtons[0].btnText)
            }
            else if (actionButtons.size == 2) {
                notificationLayout = RemoteViews(context.packageName,
                    LayoutIds.videoNotificationTwoButtons)
                notificationLayout.setTextViewText(ViewIds.actionButton1, actionButtons[0].btnText)
                notificationLayout.setTextViewText(ViewIds.actionButton2, actionButtons[1].btnText)
            }
            else if (actionButtons.size >= 3) {
                notificationLayout = RemoteViews(context.packageName,
                    LayoutIds.videoNotificationThreeButtons)
                notificationLayout.setTextViewText(ViewIds.actionButton1, actionButtons[0].btnText)
                notificationLayout.setTextViewText(ViewIds.actionButton2, actionButtons[1].btnText)
                notificationLayout.setTextViewText(ViewIds.actionButton3, actionButtons[2].btnText)
            }
        }
        else {
            notificationLayout = RemoteViews(context.packageName,
                LayoutIds.videoNotification)
        }

        //hide loader and show only image and play button
        notificationLayout.setViewVisibility(ViewIds.videoLoadingView, View.GONE)

        //Downloading Image
        val bitmap: Bitmap? = if (grxPushMessage.imageUrl == null) {
            null
        }
        else {
            // downloadBitmap blocks this thread and, on error or timeout, returns a bundled
            // fallback icon rather than null. The cancel branch below is therefore reached mainly
            // when imageUrl is null or the loader yields null.
            downloadBitmap(grxPushMessage.imageUrl)
        }

        if (bitmap != null) {
            //setting image view
            notificationLayout.setImageViewBitmap(ViewIds.notificationImage, bitmap)
            DebugLog.debug("SeldeLixPush",
                " Image downloaded")
            val openIntent = Intent()
            openIntent.action = "seldelix.intent.action.GRX_SDK_VIEW"
            openIntent.putExtra("data", grxPushMessage)
            // Android ignores extras when matching PendingIntents. The random request code (any
            // Int) is therefore what keeps this from resolving to one made for an earlier
            // message; two equal codes would share extras.
            val pendingOpenIntent = android.app.PendingIntent.getActivity(context,
                kotlin.random.Random.nextInt(),
                openIntent,
                android.app.PendingIntent.FLAG_IMMUTABLE)
            // The play button gets its own PendingIntent for the same intent, with a separate
            // random request code.
            val videoIntent : PendingIntent = PendingIntent.getActivity(context, kotlin.random.Random.nextInt(), openIntent, PendingIntent.FLAG_IMMUTABLE)
            notificationLayout.setOnClickPendingIntent(ViewIds.playButton, videoIntent)
            val closeActionButtons: List<Action_Buttons>? = grxPushMessage.action_buttons
            // Uses the same list that chose the layout, so only button views present in that
            // layout get click intents.
            addButtonClickListeners(context, grxPushMessage, notificationLayout, closeActionButtons)
            notificationBuilder.setSmallIcon(grxPushMessage.smallIconId)
            setLargeIcon(notificationBuilder, grxPushMessage.largeIconId)
            notificationBuilder.setContentTitle(grxPushMessage.contentTitle)
            setContentText(notificationBuilder, grxPushMessage.contentText)
            // DecoratedCustomViewStyle keeps the system header and icons around the custom view.
            // The layout only replaces the expanded content, so the collapsed view shows the title
            // and text set above.
            notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
            notificationBuilder.setCustomBigContentView(notificationLayout)
            notificationBuilder.setContentIntent(pendingOpenIntent)
            // The delete intent is a broadcast built by RichIntentFactory, fired when the user
            // dismisses the notification.
            notificationBuilder.setDeleteIntent(createBroadcastIntent(grxPushMessage))

            return NotificationResult(GrxNotificationResultType.RESULT_OK, notificationBuilder)
        }
        else {
            // With no image the builder has no icon or content set and is returned with
            // RESULT_CANCEL.
            return NotificationResult(GrxNotificationResultType.RESULT_CANCEL, notificationBuilder)
        }
    }

    /**
     * Works like the video path, but the custom view also carries title and body text. Taps on the
     * image or on the notification open RichNotificationProxyActivity through
     * createOpenPendingIntent.
     */
    private fun createImageNotification(grxPushMessage: GrxRichPushMessage,
                                        notificationBuilder: NotificationCompat.Builder): NotificationResult {

        var notificationLayout: RemoteViews = RemoteViews(context.packageName,
            LayoutIds.imageNotification)

        // Same button-count rule as the video layout: zero buttons keeps the plain image layout,
        // three or more use the three-button one.
        val actionButtons: List<Action_Buttons>? = grxPushMessage.action_buttons
        if (actionButtons != null && actionButtons.isNotEmpty()) {


            if (actionButtons.size == 1) {
                notificationLayout = RemoteViews(context.packageName,
                    LayoutIds.imageNotificationOneButton)
                notificationLayout.setTextViewText(ViewIds.actionButton1, actionButtons[0].btnText)
            }
            else if (actionButtons.size == 2) {
                notificationLayout = RemoteViews(context.packageName,
                    LayoutIds.imageNotificationTwoButtons)
                notificationLayout.setTextViewText(ViewIds.actionButton1, actionButtons[0].btnText)
                notificationLayout.setTextViewText(ViewIds.actionButton2, actionButtons[1].btnText)

            }
            else if (actionButtons.size >= 3) {
                notificationLayout = RemoteViews(context.packageName,
                    LayoutIds.imageNotificationThreeButtons)
                notificationLayout.setTextViewText(ViewIds.actionButton1, actionButtons[0].btnText)
                notificationLayout.setTextViewText(ViewIds.actionButton2, actionButtons[1].btnText)
                notificationLayout.setTextViewText(ViewIds.actionButton3, actionButtons[2].btnText)
            }
        }
        else {
            notificationLayout = RemoteViews(context.packageName,
                LayoutIds.imageNotification)
        }

        //Adding title
        notificationLayout.setTextViewText(ViewIds.titleText, grxPushMessage.contentTitle)

        //Adding body
        notificationLayout.setTextViewText(ViewIds.bodyText, grxPushMessage.contentText)

        //hide loader
        notificationLayout.setViewVisibility(ViewIds.imageLoadingView, View.GONE)

        //download Image
        val bitmap: Bitmap? = if (grxPushMessage.imageUrl == null) {
            null
        }
        else {
            downloadBitmap(grxPushMessage.imageUrl)
        }

        if (bitmap != null) {
            // The image tap and the content intent each get a separate call to
            // createOpenPendingIntent, so each tap target has its own random-code PendingIntent.
            val imageView: Int = ViewIds.notificationImage
            notificationLayout.setImageViewBitmap(imageView, bitmap)

            //on click of image click
            notificationLayout.setOnClickPendingIntent(imageView, createOpenPendingIntent(context, grxPushMessage))

            //Click of all buttons
            val closeActionButtons = grxPushMessage.action_buttons
            // Both branches of the EXPANDED test below make the same calls in the same order, so
            // notificationView does not change the result; a null notificationView counts as not
            // expanded.
            addButtonClickListeners(context, grxPushMessage, notificationLayout, closeActionButtons)
            //Setting views depending on the Collapsed or Expanded
            if (grxPushMessage.notificationView.orEmpty().contains("EXPANDED")) {

                /*
            * Setting the basic parameters of the notification using the customBuilder
            * */
                notificationBuilder.setSmallIcon(grxPushMessage.smallIconId)
                setLargeIcon(notificationBuilder, grxPushMessage.largeIconId)
                notificationBuilder.setContentTitle(grxPushMessage.contentTitle)
                setContentText(notificationBuilder, grxPushMessage.contentText)
                notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setCustomBigContentView(notificationLayout)
                notificationBuilder.setContentIntent(createOpenPendingIntent(context, grxPushMessage))
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
            }
            else {
                notificationBuilder.setSmallIcon(grxPushMessage.smallIconId)
                setLargeIcon(notificationBuilder, grxPushMessage.largeIconId)
                notificationBuilder.setContentTitle(grxPushMessage.contentTitle)
                setContentText(notificationBuilder, grxPushMessage.contentText)
                notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setCustomBigContentView(notificationLayout)
                notificationBuilder.setContentIntent(createOpenPendingIntent(context, grxPushMessage))
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
            }
            notificationBuilder.setDeleteIntent(createBroadcastIntent(grxPushMessage))
            return NotificationResult(GrxNotificationResultType.RESULT_OK, notificationBuilder)
        }
        else {

            // As in the video path, with no bitmap the builder is returned unconfigured under
            // RESULT_CANCEL.
            return NotificationResult(GrxNotificationResultType.RESULT_CANCEL,
                notificationBuilder)
        }
    }

    /**
     * The passed builder is not used; AudioNotification manages its own notification, so RESULT_OK
     * carries a null builder. createPlayerEntry runs before updateNotification for the same
     * message.
     */
    private fun createAudioNotification(grxPushMessage: GrxRichPushMessage, notificationBuilder: NotificationCompat.Builder): NotificationResult {
        AudioNotification.createPlayerEntry(grxPushMessage)
        AudioNotification.updateNotification(context,
            grxPushMessage)
        return NotificationResult(GrxNotificationResultType.RESULT_OK, null)
    }

    /**
     * Starts loading the carousel images asynchronously and returns at once with RESULT_CANCEL and
     * no builder. The notification appears later, when the completion callback shows the item at
     * index 0.
     */
    private fun createCarouselNotification(grxPushMessage: GrxRichPushMessage,
                                           notificationBuilder: NotificationCompat.Builder): NotificationResult {
        val downloader: CarouselNotifier = CarouselNotifier.getInstance(context, grxPushMessage)
        val imageAddressMap: ConcurrentHashMap<Int, Array<String?>?> = ConcurrentHashMap<Int, Array<String?>?>()
        // carousals must be non-null here; !! throws NullPointerException otherwise.
        val url = grxPushMessage.carousals!!
        downloader.loadBitmapsAsync(url) {
            //Once all the images are downloaded

            DebugLog.debug("SeldeLixPush", "All Image Downloaded.")
            downloader.showCarouselAt(0, true)
        }
        DebugLog.debug("Dana,", "Total Images: " + imageAddressMap.size)
        return NotificationResult(GrxNotificationResultType.RESULT_CANCEL, null)
    }

    /**
     * Targets RichNotificationProxyActivity with the message, event "open" and the zero-based
     * buttonIndex. The random request code keeps one button's extras from replacing another's.
     */
    private fun createButtonPendingIntent(context: Context?, i: Int, grxPushMessage: GrxRichPushMessage?): PendingIntent? {
        val intent: Intent = Intent(context, RichNotificationProxyActivity::class.java)
        intent.putExtra("message", grxPushMessage)
        intent.putExtra("event", "open")
        intent.putExtra("buttonIndex", i)
        return android.app.PendingIntent.getActivity(context, Random().nextInt(), intent, android.app.PendingIntent.FLAG_IMMUTABLE)
    }


    /**
     * Same extras as a button intent but without buttonIndex.
     */
    private fun createOpenPendingIntent(context: Context, grxPushMessage: GrxRichPushMessage): android.app.PendingIntent {
        val intent: Intent = Intent(context, RichNotificationProxyActivity::class.java)
        intent.putExtra("message", grxPushMessage)
        intent.putExtra("event", "open")
        // The request code is drawn from the full Int range. It keeps this intent apart from earlier ones
        // with the same target, whose extras would otherwise be reused.
        return android.app.PendingIntent.getActivity(context, kotlin.random.Random.nextInt(), intent, android.app.PendingIntent.FLAG_IMMUTABLE)
    }


    /**
     * Wraps the intent from RichIntentFactory as a broadcast PendingIntent; it is used as the
     * delete intent of the image and video notifications.
     */
    private fun createBroadcastIntent(grxPushMessage: GrxRichPushMessage): android.app.PendingIntent {
        return android.app.PendingIntent.getBroadcast(context,
            kotlin.random.Random.nextInt(),
            RichIntentFactory.createIntent(context, grxPushMessage),
            android.app.PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Fills fresh metrics from the default display of the window service; throws
     * NullPointerException when that service is null.
     */
    private fun getDisplayMetrics(): DisplayMetrics {
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        val windowManagerObject: Any? = context.getSystemService(Context.WINDOW_SERVICE)
        if (windowManagerObject == null) {
            throw NullPointerException("null cannot be cast to non-null type android.view.WindowManager")
        }
        (windowManagerObject as WindowManager).defaultDisplay.getMetrics(
            displayMetrics)
        return displayMetrics
    }

    /**
     * Uses 75% of the longer screen side, independent of orientation; e.g. 1440x3200 gives 2400.
     */
    private fun getMaxImageWidth(): Int {
        val displayMetrics: DisplayMetrics = getDisplayMetrics()
        val maxImageWidth: Int = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        return (maxImageWidth.toDouble() * 0.75).toInt()
    }

    /**
     * Converts 240 dp to pixels and truncates with toInt, e.g. 319 px at density 1.33.
     */
    private fun getFixedImageSize(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            240.0f,
            getDisplayMetrics()).toInt()
    }

    /**
     * Null, empty or whitespace-only text is skipped, leaving any earlier content text on the
     * builder.
     */
    private fun setContentText(builder: NotificationCompat.Builder, contentText: String?) {
        if (contentText != null && !contentText.isBlank()) {
            builder.setContentText(contentText)
        }
    }

    /**
     * A null or zero id skips the large icon, since 0 is never a valid resource id. Otherwise the
     * resource is decoded with BitmapFactory on the calling thread.
     */
    private fun setLargeIcon(builder: NotificationCompat.Builder, largeIconId: Int?) {
        if (largeIconId != null) {
            if (largeIconId != 0) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIconId))
            }
        }
    }

    companion object {

        /**
         * Runs on the download executor's thread. A null url is passed to the loader as an empty
         * string, together with the two sizes computed from the display at that moment.
         */
        private fun fetchBitmap(builder: RichNotificationBuilder, url: String?): Bitmap? {
            return builder.grxImageDownloadProcessor.loadBitmap(url.orEmpty(), builder.getMaxImageWidth(), builder.getFixedImageSize())
        }

    }

    /**
     * Calling shutdown right after submit lets the one queued task run to completion while the
     * pool accepts nothing more. get waits up to six seconds, and a timeout cancels with
     * interruption. Any failure returns the bundled IconResources.imageIcon, while a successful
     * load that produced null returns null.
     */
    private fun downloadBitmap(url: String?): Bitmap? {
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val future: Future<*> = executor.submit(Callable { fetchBitmap(this, url) })
        executor.shutdown()
        try {
            return future.get(6L, TimeUnit.SECONDS) as Bitmap?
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
            future.cancel(true)
            DebugLog.error("SeldeLixPush",
                "Big picture took too longer to download ")
        }
        return BitmapFactory.decodeResource(context.resources, com.seldelix.library.IconResources.imageIcon)
    }

    /**
     * Gives actionButton1 to actionButton3 click intents with button indexes 0, 1 and 2, for as
     * many buttons as the list has, up to three. For example, two buttons wire actionButton1 and
     * actionButton2 only. A null or empty list adds nothing.
     */
    fun addButtonClickListeners(context: Context?, grxRichPushMessage: GrxRichPushMessage?, remoteViews: RemoteViews, action_buttonsList: List<Action_Buttons>?) {
        if (action_buttonsList != null && action_buttonsList.isNotEmpty()) {
            if (action_buttonsList.size > 0) {
                remoteViews.setOnClickPendingIntent(ViewIds.actionButton1,
                    createButtonPendingIntent(context, 0, grxRichPushMessage))
            }
            if (action_buttonsList.size > 1) {
                remoteViews.setOnClickPendingIntent(ViewIds.actionButton2,
                    createButtonPendingIntent(context, 1, grxRichPushMessage))
            }
            if (action_buttonsList.size > 2) {
                remoteViews.setOnClickPendingIntent(ViewIds.actionButton3,
                    createButtonPendingIntent(context, 2, grxRichPushMessage))
            }
        }
    }
}
