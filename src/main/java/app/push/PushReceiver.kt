/*
 * Receives Firebase messages and routes each one to the notification displayer registered for its
 * project. onMessageReceived hands the message to one background thread, which tries the plain
 * payload parser first and falls back to the rich parser when that fails. Either path looks up the
 * project's options and stops on opt-out or an invalid config. It then maps the payload to a
 * message and either broadcasts a permission-denied intent or displays the message. Projects must
 * be registered through registerPushConfig or registerRichPushConfig before their messages arrive;
 * otherwise the message is logged as missing configuration and dropped.
 */
package app.push

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.push.options.PushConfigOptions
import config.RichPushConfigOptions
import app.di.ConfigComponent
import app.di.LoggingComponent
import app.logging.DebugLog
import app.push.message.PushMessageMapper
import app.push.message.ResourceValidator
import app.result.Result2
import app.tracker.SeldeLixTracker
import com.google.firebase.messaging.RemoteMessage
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.entity.notifications.response.GrxPayLoadResponse
import com.seldelix.entity.notifications.response.GrxRichPayLoadResponse
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import notification.push.PushIntents

class PushReceiver(private val firebasePushProcessor: PayloadProcessor,
                   private val pushComponentBuilder: ConfigComponent.ConfigComponentBuilder,
                   private val richPushComponentBuilder: LoggingComponent.LoggingComponentBuilder,
                   private val configValidationInteractor: ResourceValidator,
                   private val payloadResponseTransformer: PushMessageMapper,
                   private val appContext: Context) {

    /**
     * Keyed by projectId; registering the same id again replaces the earlier component.
     */
    val pushComponents: MutableMap<String, ConfigComponent> = HashMap()
    private val richPushComponents: MutableMap<String, LoggingComponent> = HashMap()
    /**
     * A single worker thread, so messages are handled one at a time in arrival order. Each task
     * can hold the worker for up to about 10 seconds in runWithTimeout before the next one starts.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Shared by both register methods: whichever was called last decides what getSubProject
     * returns.
     */
    private var subProject: String? = null

    /**
     * Opt-out is checked before validation, so an opted-out user never reaches the mapper, even
     * with a valid config.
     */
    private fun handlePushPayload(payloadResponse: GrxPayLoadResponse, configOptions: PushConfigOptions) {
        if (isOptedOut(configOptions)) return
        if (configValidationInteractor.isValidConfig(configOptions)) {
            handlePayloadTransformResult(payloadResponseTransformer.mapPushMessage(payloadResponse, configOptions))
        } else {
            logError("Invalid push configuration")
        }
    }

    private fun handleRichPushPayload(payloadResponse: GrxRichPayLoadResponse, configOptions: RichPushConfigOptions) {
        DebugLog.debug("SeldeLixPush", "checkAndTransformRichPayloadResponse")

        if (isRichOptedOut(configOptions)) return
        if (configValidationInteractor.isValidRichConfig(configOptions)) {
            handleRichPayloadTransformResult(payloadResponseTransformer.mapRichPushMessage(payloadResponse, configOptions))
        } else {
            logError("Invalid Rich push configuration")
        }
    }

    /**
     * A failed parse is ignored here without logging. The payload's projectId selects the options,
     * and an unregistered id only logs an error.
     */
    private fun handlePayloadParsingResponse(response: Result2<GrxPayLoadResponse>) {
        DebugLog.debug("SeldeLixPush", "handlePayloadParsingResponse response.isSuccessful: " + response.isSuccessful())

        if (response.isSuccessful()) {
            response.getData()!!.let {
                getConfigOptions(it.projectId)?.let { configOptions ->
                    response.getData()!!.let { payLoadResponse -> handlePushPayload(payLoadResponse, configOptions) }
                } ?: logError("Push configuration not provided")
            }
        }
    }

    private fun handlePayloadTransformResult(response: Result2<GrxPushMessage>) {
        DebugLog.debug("SeldeLixPush", "handlePayloadTransformResult")
        if (response.isSuccessful()) {
            // Without notification permission the app is told by broadcast instead of showing anything
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                appContext.sendBroadcast(PushIntents.permissionDeniedBroadcastIntent(appContext, response.getData()))
            } else {
                DebugLog.debug("SeldeLixPush", "handlePayloadTransformResult: " + response.getData())

                // The lookup uses the projectId of the mapped message. If no component is
                // registered under it, or the component has no displayer, nothing is shown and
                // nothing is logged.
                pushComponents[response.getData()!!.projectId]?.getNotificationDisplayer()?.createAndDisplayNotification(response.getData()!!)
            }
        }
    }

    /**
     * Same flow as the plain path, but the options come from richPushComponents. A project
     * registered only for plain push therefore logs "Rich Push configuration not provided".
     */
    private fun handleRichPayloadParsingResponse(remoteMessage: RemoteMessage, response: Result2<GrxRichPayLoadResponse>) {
        DebugLog.debug("SeldeLixPush", "handleRichPayloadParsingResponse response.isSuccessful: " + response.isSuccessful())

        if (response.isSuccessful()) {
            response.getData()!!.let {
                getRichConfigOptions(it.projectId)?.let { configOptions ->
                    response.getData()!!.let { payLoadResponse -> handleRichPushPayload(payLoadResponse, configOptions) }
                } ?: logError("Rich Push configuration not provided")
            }
        }
    }

    private fun handleRichPayloadTransformResult(response: Result2<GrxRichPushMessage>) {
        DebugLog.debug("SeldeLixPush", "handleRichPayloadTransformResult")
        if (response.isSuccessful()) {
            // Same Android 13 permission check as the plain path, but it sends the rich
            // permission-denied intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                appContext.sendBroadcast(PushIntents.richPermissionDeniedBroadcastIntent(appContext, response.getData()))
            } else {
                DebugLog.debug("SeldeLixPush", "handleRichPayloadTransformResult: " + response.getData())
                richPushComponents[response.getData()!!.projectId]?.getNotificationDisplayer()?.createAndDisplayNotification(response.getData()!!)
            }
        }

    }

    /**
     * Logs only when returning true, so each message dropped for opt-out leaves one error line.
     * isRichOptedOut does the same for rich options.
     */
    private fun isOptedOut(grxPushConfigOptions: PushConfigOptions): Boolean {
        return if (grxPushConfigOptions.isUserOptedOut()) {
            logError("User is opted out")
            true
        } else {
            false
        }
    }

    private fun isRichOptedOut(grxPushConfigOptions: RichPushConfigOptions): Boolean {
        return if (grxPushConfigOptions.isUserOptedOut()) {
            logError("User is opted out")
            true
        } else {
            false
        }
    }


    private fun logError(message: String) {
        DebugLog.error("SeldeLixPush", message)
    }


    // Blocks the calling thread until the runnable finishes or 10 seconds pass
    private fun runWithTimeout(runnable: Runnable) {
        // A new executor per call runs the runnable on a fresh thread while the caller, the
        // class's single worker, waits on it. On timeout the future is cancelled with
        // interruption, which stops the work only if it responds to interrupts. Exceptions thrown
        // by the runnable arrive wrapped in ExecutionException and are logged in the general
        // catch. shutdown in finally lets the thread end once any running task finishes.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val future = executor.submit(runnable)
        try {
            println("SeldeLix: waiting push to process on thread: " + Thread.currentThread().name)
            // Kotlin's indexing operator form of Future.get(timeout, unit); the result is
            // discarded.
            future[10000L, TimeUnit.MILLISECONDS]
        } catch (ex: TimeoutException) {
            logError("Application took too long to process push")
            future.cancel(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            logError("Failed to wait for notification")
            future.cancel(true)
        } finally {
            executor.shutdown()
        }
    }

    /**
     * Null when the projectId was never registered through registerPushConfig.
     */
    fun getConfigOptions(projectId: String): PushConfigOptions? = pushComponents[projectId]?.getConfiguration()

    fun getRichConfigOptions(projectId: String): RichPushConfigOptions? = richPushComponents[projectId]?.getConfiguration()

    fun getSubProject(): String? = subProject

    fun trackEvents(token: String, trackers: List<SeldeLixTracker>) {
        firebasePushProcessor.dispatchEvents(token = token,  trackers = trackers)
    }
    /**
     * Returns at once, because parsing and display happen on the executor thread. A successful
     * plain parse takes the plain path. Any failed plain parse, whatever the cause, is retried as
     * a rich payload.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage) {
        DebugLog.debug("SeldeLixPush", "Data : " + remoteMessage.getData())

        executor.execute {
            firebasePushProcessor.parsePayload(remoteMessage).let { response ->
                if (response.isSuccessful()) {
                    this.runWithTimeout {
                        handlePayloadParsingResponse(response)
                    }
                } else {
                    this.runWithTimeout {
                        handleRichPayloadParsingResponse(remoteMessage, firebasePushProcessor.parseRichPayload(remoteMessage))
                    }
                }
            }
        }
    }


    /**
     * Builds a new component on each call. The builder instance is shared, so its configuration is
     * set again before every build.
     */
    fun registerPushConfig(projectId: String, subProject: String?, grxPushConfigOptions: PushConfigOptions) {
        this.subProject = subProject
        pushComponents[projectId] = pushComponentBuilder.setConfiguration(grxPushConfigOptions).build()
    }

    /**
     * Rich registrations live in a separate map, so one projectId can have both a plain and a rich
     * component.
     */
    fun registerRichPushConfig(projectId: String, subProject: String?, grxPushConfigOptions: RichPushConfigOptions) {
        this.subProject = subProject
        richPushComponents[projectId] = richPushComponentBuilder.setConfiguration(grxPushConfigOptions).build()
    }

    companion object
}
