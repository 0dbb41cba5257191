/*
 * Builds the SDK's dependency component once on a single background thread and holds the work of
 * the other public methods until that build succeeds. initializeAsync moves the status to
 * initialising and submits initializeSdkInternal, which fills the shared helpers, sets
 * sdkInitialized and emits true on initSubject. Each other public method hands its work to
 * runWhenSdkReady, which runs it at once or subscribes it to initSubject. Several of them first
 * call ensureInitialised and throw unless initialisation was started. A failed build resets the
 * status so initialisation can be requested again.
 */
package com.seldelix.library

import android.content.Context
import android.os.Build
import android.util.Log
import app.callback.InAppNotificationListener
import app.callback.PlaybackCallbacks
import app.di.AppComponent
import app.di.AppComponent2
import app.fonts.callback.ErrorCallback
import app.push.PushReceiver
import app.push.options.PushConfigOptions
import app.preferences.PreferenceSetter
import app.rx.observers.StubObserver
import app.tracker.SeldeLixTracker
import app.tracker.Tracker
import app.tracking.InitCallback
import app.tracking.TrackerCallback
import com.google.firebase.messaging.RemoteMessage
import com.seldelix.interactor.UserIdCreationInteractor
import com.seldelix.library.notifications.NotificationCenterFetcher
import com.seldelix.library.notifications.NotificationMarker
import inapp.campaign.InAppCampaignController
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SeldeLix {
    /**
     * sdkStatus goes from 1 to 2 when initializeAsync submits a build, from 2 to 3 on success, and
     * back to 1 if the build throws.
     */
    private const val SDK_NOT_INITIALIZED = 1
    private const val SDK_INITIALIZING = 2
    private const val SDK_INITIALIZED = 3

    /**
     * The executor writes true only after every helper is assigned. If a caller reads false just
     * before that write, its InitObserver still gets the value because initSubject replays it.
     */
    @Volatile private var sdkInitialized = false
    /**
     * One thread, so builds and tracker creation run one at a time in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Null until the first build; the !! uses on it throw NullPointerException before then.
     */
    internal var sdkComponent: AppComponent2? = null
        private set
    /**
     * This and the lateinit helpers below, apart from notificationCenterHelper, are taken from
     * sdkComponent by initializeSdkInternal; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var seldeLixUserIdInteractor: UserIdCreationInteractor
        private set
    /**
     * Not set by initialisation; NotificationCentreDataAction assigns it before each fetch.
     */
    internal lateinit var notificationCenterHelper: NotificationCenterFetcher
    internal lateinit var selsaRaHelper: InAppCampaignController
        private set
    private lateinit var euPreferenceInteractor: PreferenceSetter
    private lateinit var trackerProvider: javax.inject.Provider<Tracker>
    lateinit var grxPushProcessor: PushReceiver
    @Volatile private var sdkStatus =
        SDK_NOT_INITIALIZED // Getting the SDK status which represent whether the SDK initialized, initializing or not started.
    /**
     * Receives only true, once per successful build. As a BehaviorSubject it replays that value to
     * later subscribers, and a failed build emits nothing, so waiting actions keep waiting.
     */
    private val initSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = io.reactivex.subjects.BehaviorSubject.create()

    /**
     * Passes the single tracker emitted by fromCallable to the callback, then calls dispose().
     */
    private class TrackerObserver(private val callback: TrackerCallback) :
        StubObserver<SeldeLixTracker>() {
        override fun onNext(t: SeldeLixTracker) {
            callback.setTracker(t)
            dispose()
        }
    }

    /**
     * Runs the action only for a true value and calls dispose() after its first value; since a
     * build emits true once, each queued action runs at most once.
     */
    private class InitObserver(private val action: () -> Unit) : StubObserver<Boolean>() {
        fun onInitialized(value: Boolean) {
            if (value) {
                action()
            }
            dispose()
        }

        override fun onNext(t: Boolean) {
            onInitialized(t)
        }
    }

    /**
     * Passes while initialising, so early calls are queued rather than rejected; only the
     * not-initialised status throws IllegalStateException.
     */
    private fun ensureInitialised() =
        check(sdkStatus != SDK_NOT_INITIALIZED) { "SeldeLix sdk not initialised" }

    /**
     * When ready, the action runs at once on the caller's thread, whatever observerOnMain says.
     * Otherwise it waits on initSubject and then runs on the main thread if observerOnMain is
     * true, or else on the executor thread that emits.
     */
    @Synchronized
    private fun runWhenSdkReady(action: () -> Unit, observerOnMain: Boolean = false) {
        if (sdkInitialized) action() else {
            val observer = InitObserver(action)
            if (observerOnMain) {
                initSubject
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer)
            } else {
                initSubject.subscribe(observer)
            }
        }
    }

    /**
     * Returned as a lambda so runWhenSdkReady can defer it; each run creates one tracker.
     */
    private fun createTrackerCallable(
        projectId: String,
        subDomainId: String?,
        callback: TrackerCallback
    ): () -> Unit {
        return {
            // The tracker is built on the executor and delivered to the callback after the switch
            // to the main thread.
            io.reactivex.Observable.fromCallable { trackerProvider.get().createTracker(projectId, subDomainId) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(TrackerObserver(callback))
        }
    }

    /**
     * Prepares the dependency component after it has been built.
     */
    private fun prepareComponent() {
        sdkComponent!!.getSessionStore().migrate()
    }

    /**
     * Skips ensureInitialised, as do the next three methods, so a call made before initialise
     * waits instead of throwing.
     */
    @Synchronized
    fun requestOSNotificationPermission(
        listener: PlaybackCallbacks,
        forceRedirectToSettingsScreen: Boolean
    ) {
        runWhenSdkReady({
            sdkComponent!!.getPushService().launchPermissionProxyActivity(listener, forceRedirectToSettingsScreen)
        }, true)
    }

    @Synchronized
    fun sendPermissionDeniedEvent() {
        runWhenSdkReady({
            sdkComponent!!.getPushService().sendNativeBlockEvent()
        })
    }

    @Synchronized
    fun sendPermissionGrantedEvent() {
        runWhenSdkReady({
            sdkComponent!!.getPushService().sendNativeAllowEvent()
        })
    }

    @Synchronized
    fun setGdprCompliant(value: Boolean) {
        runWhenSdkReady({
            euPreferenceInteractor.setPreference(value)
        })
    }

    /**
     * Same flow as getTrackerForSubDomain with a null sub-domain id.
     */
    @Synchronized
    fun getTracker(projectId: String, callback: TrackerCallback) {
        ensureInitialised()
        runWhenSdkReady(createTrackerCallable(projectId, null, callback), true)
    }

    @Synchronized
    fun getTrackerForSubDomain(
        projectId: String,
        subDomainId: String?,
        callback: TrackerCallback
    ) {
        ensureInitialised()
        runWhenSdkReady(createTrackerCallable(projectId, subDomainId, callback), true)
    }

    @Synchronized
    fun handleFirebaseToken(token: String) {
        ensureInitialised()
        runWhenSdkReady({
            // The trackers are built when the action runs, one for each pushComponents key.
            grxPushProcessor.trackEvents(token, buildTrackers())
        })
    }

    @Synchronized
    fun initialize(context: Context, callback: InitCallback? = null) = initializeAsync(context, callback, null)

    @Synchronized
    fun initializeAsync(
        context: Context,
        callback: InitCallback?,
        crashlyticsCallback: ErrorCallback?
    ) {
        if (sdkStatus == SDK_NOT_INITIALIZED) { // Proceed initialization only if SDK not initialized
            Log.d("GrxInitSdkOptimization","Before initSdk  "+Thread.currentThread().name)
            // Set before submitting, so a repeat call made while the build is queued or running
            // returns without a second submit.
            sdkStatus = SDK_INITIALIZING
            // Returns before the component exists; completion shows through the InitCallback and
            // through the release of queued actions.
            executor.submit(Runnable { initializeSdkInternal(context, crashlyticsCallback, callback) })
        }
    }

    @Synchronized
    fun processFirebasePush(remoteMessage: RemoteMessage) {
        ensureInitialised()
        // Not observed on the main thread: a message held until initialisation is processed on the
        // executor thread.
        runWhenSdkReady({
            grxPushProcessor.onMessageReceived(remoteMessage)
        })
    }

    /**
     * Registers the push notification configuration for the project. On Android 13 and above it
     * also starts the notification permission flow when the options ask for it and the permission
     * is not granted yet.
     *
     * @param projectId the project id of SeldeLix
     * @param subDomainId the sub domain id for SeldeLix, may be null
     */
    @Synchronized
    fun registerPushConfiguration(
        projectId: String,
        subDomainId: String?,
        grxPushConfigOptions: PushConfigOptions,
        pushConfigRegisterListener: NotificationMarker? = null
    ) {
        ensureInitialised()
        runWhenSdkReady({
            grxPushProcessor.registerPushConfig(
                projectId,
                subDomainId,
                grxPushConfigOptions
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (grxPushConfigOptions.askNotificationPermission == true) {
                    val pushService = sdkComponent!!.getPushService()
                    if (pushService.isNotificationPermissionGranted().not()) {
                        pushService.subDomainId = projectId
                        pushService.onPopupResult(null)
                        pushService.registerLifecycleObserver()
                        pushService.initTracker(subDomainId)
                    }
                }
            }

        }, true)

    }

    /**
     * Starts showing in-app campaigns: the controller listens to the campaigns the tracked events
     * pick and opens each one in ProxyInappActivity. Runs on the main thread once the SDK is ready.
     */
    @Synchronized
    fun registerInAppNotifications(grxInappNotificationListener: InAppNotificationListener?) {
        ensureInitialised()
        runWhenSdkReady(RegisterInAppNotificationsAction(grxInappNotificationListener), true)
    }

    /**
     * Example: keys A and B give createTracker(A, s) and createTracker(B, s), where s is the
     * current sub-project; an empty map gives an empty list.
     */
    private fun buildTrackers(): List<SeldeLixTracker> {
        return grxPushProcessor.pushComponents.keys.map {
            trackerProvider.get()
                .createTracker(it, grxPushProcessor.getSubProject())
        }
    }

    /**
     * Order matters: the component is built and migrated before any helper is read from it, and
     * sdkInitialized is set before initSubject emits, so released actions find every helper
     * assigned.
     */
    private fun initializeSdkInternal(
        applicationContext: Context,
        crashlyticsCallback: ErrorCallback?,
        grxCallback: InitCallback?
    ) {
        try {
            val name = Thread.currentThread().name
            Log.d("GrxInitSdkOptimization","Inside initSkd Scheduler "+name)
            // A retry after a failed run builds the component again. A later run after success
            // does nothing.
            if (!sdkInitialized) {
                // The component gets the application context, not the context the caller passed.
                sdkComponent =
                    AppComponent.builder().context(applicationContext.getApplicationContext())
                        .errorCallback(crashlyticsCallback).build()
                prepareComponent()
                grxPushProcessor = sdkComponent!!.getPushProcessor()
                trackerProvider = sdkComponent!!.getTrackerProvider()
                seldeLixUserIdInteractor = sdkComponent!!.getSeldeLixUserIdInteractor()
                euPreferenceInteractor = sdkComponent!!.getEuPreferenceInteractor()
                selsaRaHelper = sdkComponent!!.getSelsaRaHelper()
                sdkInitialized = true
                sdkStatus = SDK_INITIALIZED
               // Called on the executor thread, before queued actions are released.
               grxCallback?.onInitialized()
                Log.d("GrxInitSdkOptimization", "initSdk: sdk status set to initialized")
                initSubject.onNext(true)
            }
        } catch (e: Exception) {
            // A later initialize call can now submit a fresh build, and actions already waiting
            // stay subscribed. The error callback receives a new Exception carrying e's message
            // and cause.
            sdkStatus = SDK_NOT_INITIALIZED
            crashlyticsCallback?.onError(Exception(e.message, e.cause))
            e.printStackTrace()
        }
    }

}
