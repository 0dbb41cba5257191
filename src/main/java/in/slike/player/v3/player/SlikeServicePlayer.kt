/*
 * Runs a media player inside an Android service: it forwards control calls to a CorePlayerX and
 * relays that player's callbacks to the IMediaStatus given with the last playMedia call. A
 * playback request flows from playMedia, which stores the request, checks the network and resolves
 * a Stream through getStream, into prepareMedia, which plays the supported stream types or reports
 * an error. The request fields, restConf and corePlayer are shared between coroutines launched on
 * the main dispatcher and the lifecycle callbacks. onCreate starts player init at once, so a
 * playMedia that arrives before init finishes is stored and played by initPlayer once init
 * succeeds. onDestroy and onTaskRemoved cancel the scope and destroy the player.
 */
package `in`.slike.player.v3.player

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentManager
import `in`.slike.player.v3.SLPlayer
import `in`.slike.player.v3core.AdsStatus
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.DeviceDetails
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.IStreamListener
import `in`.slike.player.v3core.KMMCommunication
import `in`.slike.player.v3core.R
import `in`.slike.player.v3core.Status
import `in`.slike.player.v3core.Stream
import `in`.slike.player.v3core.commoncore.ERROR
import `in`.slike.player.v3core.configs.ConfigResolver
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.configs.PolicyConfig
import `in`.slike.player.v3core.mdos.AdObject
import `in`.slike.player.v3core.ui.RenderingObjects
import `in`.slike.player.v3core.utils.CoreUtilsBase
import `in`.slike.player.v3core.utils.Pair
import `in`.slike.player.v3core.utils.SAException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The service passes itself to CorePlayerX as the status sink, so each IMediaStatus callback below
 * reaches the caller only through the mediaStatus field.
 */
class SlikeServicePlayer : Service(), SLPlayer, IMediaStatus {
    private val TAG = "ssp"
    private var isSimuliveScheduled = false
    private var mediaConfig: MediaConfig? = null
    /**
     * Holds the config of the most recent playMedia call, so a coroutine whose stream lookup
     * finishes after a newer call can tell it is stale.
     */
    private var restConf: MediaConfig? = null
    /**
     * Start position used when prepareMedia plays on an existing player; initPlayer ignores it and
     * starts at (0, 0).
     */
    private var position: Pair<Int, Long>? = null
    private var mediaStatus: IMediaStatus? = null
    private var renderingObjects: RenderingObjects? = null
    private var corePlayer: CorePlayerX? = null

    /**
     * Main dispatcher, so the playMedia and initPlayer bodies run on the main thread; stopPlayer
     * cancels its job, after which new launches in this scope start already cancelled.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Tracked only here: toggled by showFullscreen and cleared by close, never read back from the
     * core player.
     */
    private var isFullscreen: Boolean = false

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind returns a new MainServiceBinder built around this service instance.
        return MainServiceBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Init starts as soon as the service exists, before any playMedia call has stored a
        // config.
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPlayer()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // When the app's task is removed, the player is torn down first and then the service stops
        // itself.
        stopPlayer()
        stopSelf()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Once init returns 200, plays only if playMedia already stored a config. Playback then starts
     * from position 0 with the renderingObjects stored with that config, and this service relays
     * status to the stored mediaStatus, as in prepareMedia.
     */
    private fun initPlayer() {
        scope.launch {
            if (corePlayer == null) {
                // Created lazily with the base context and this service's scope, which is the same
                // scope stopPlayer cancels.
                corePlayer = CorePlayerX(baseContext, scope)
            }

            // ret is null when there is no player; only 200 counts as a successful init.
            val ret = corePlayer?.initPlayer(baseContext)

            if (ret != null && ret == 200 && this@SlikeServicePlayer.mediaConfig != null) {
                if (this@SlikeServicePlayer.mediaConfig != null && corePlayer != null) {
                    corePlayer?.playMedia(this@SlikeServicePlayer.mediaConfig!!, renderingObjects!!, Pair.create(0, 0L), this@SlikeServicePlayer)
                } else {
                    mediaStatus?.onError(SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_something_went_wrong), 409))
                    onError(SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_something_went_wrong), 409), ERROR.OTHER)
                }
            }
        }
    }

    private fun stopPlayer() {
        // Cancelling first stops pending playMedia and initPlayer coroutines before the player
        // they would use is destroyed.
        if (scope.isActive) {
            scope.coroutineContext.cancel()
        }
        if (corePlayer != null) {
            corePlayer?.stop()
            corePlayer?.destroyPlayer()
            // The listener is cleared only when a player existed; corePlayer is nulled either way.
            mediaStatus = null
        }
        corePlayer = null
    }

    private fun onError(e: SAException, error: ERROR) {
        // Reports only the error code and category to KMMCommunication; callers also notify
        // mediaStatus themselves, so both sinks get each error.
        KMMCommunication.sendMediaError(e.code, error)
    }

    private fun prepareMedia(stream: Stream?) {
        // Relies on mediaConfig having been stored by playMedia before this runs.
        var streamType = mediaConfig?.getStreamType()!!
        if (stream != null)
            // A resolved Stream decides the type through getVideoType; local and third-party
            // content passes null and keeps the config's own type.
            streamType = stream.getVideoType(mediaConfig)

        // Only these stream types can be played here
        when (streamType) {
            // With no player, for example after stop, initPlayer rebuilds one and plays the stored
            // config from (0, 0), so a request with position (2, 30000) restarts at 0 instead.
            1, 2, 3, 5, 15, 16 -> if (corePlayer == null) initPlayer() else corePlayer?.playMedia(mediaConfig!!, renderingObjects!!, position!!, this)

            else -> {
                mediaStatus?.onError(SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_stream_not_parsable), 409))
                onError(SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_stream_not_parsable), 409), ERROR.OTHER)
            }
        }
    }

    override fun pause() {
        corePlayer?.pausePlayer()
    }

    fun reset() {
        mediaConfig = null
        // The player, renderingObjects and restConf are kept, so playback can continue while its
        // callbacks are no longer relayed to anyone.
        mediaStatus = null
        position = null
    }

    override fun rewind() {
        corePlayer?.rewind()
    }

    override fun seekTo(duration: Long) {
        corePlayer?.seekTo(duration)
    }

    override fun setVolume(value: Int) {
        corePlayer?.setVolume(value)
    }

    override fun share() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Share clicked ")
        if (corePlayer != null)
            // Without a player the click is only logged.
            corePlayer!!.eventManager!!.invokeEventFromOutside(21)
    }

    override fun showFullscreen() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Fullscreen clicked ")
        // The flag flips even with no player; going from false to true sends event 18, and going
        // from true to false sends 19.
        isFullscreen = !isFullscreen
        val mFullscreen = isFullscreen

        corePlayer?.let {
            if (!mFullscreen) {
                corePlayer!!.eventManager!!.invokeEventFromOutside(19)
            } else {
                corePlayer!!.eventManager!!.invokeEventFromOutside(18)
            }
        }
    }

    override fun stop() {
        if (corePlayer != null) {
            // Unlike stopPlayer, this does not cancel the scope; CorePlayerX.stop already destroys
            // the player. Later calls are no-ops until playMedia leads to prepareMedia, which
            // builds a new player.
            corePlayer!!.stop()
            corePlayer = null
        }
    }

    override fun switchToLive(): Boolean {
        if (corePlayer != null) return corePlayer!!.switchToLive()
        return false
    }

    override fun switchToSecondary(): Boolean {
        if (corePlayer != null) return corePlayer!!.switchToSecondary()
        return false
    }

    override fun updateChapterPlayback(id: String) {
        corePlayer?.updateChapterPlayback(id)
    }

    /**
     * Always returns false and stores nothing; the only way to set the listener is through
     * playMedia.
     */
    override fun addListener(status: IMediaStatus): Boolean {
        return false
    }

    override fun close() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Close clicked ")
        if (corePlayer != null)
            // Event 56 is sent first; then, if fullscreen was on, event 19 leaves it, and the flag
            // is cleared even when there is no player.
            corePlayer!!.eventManager!!.invokeEventFromOutside(56)

        if (isFullscreen) {
            if (corePlayer != null)
                corePlayer!!.eventManager!!.invokeEventFromOutside(19)
            isFullscreen = false
        }
    }

    override fun fastForward() {
        corePlayer?.fastForward()
    }

    override fun getAvailableBitrates(): Array<String> {
        return corePlayer?.availableBitrates ?: arrayOf()
    }

    override fun getBufferedPosition(): Long {
        return corePlayer?.bufferedPosition ?: 0
    }

    override fun getCurrent(): MediaConfig? {
        return corePlayer?.current
    }

    override fun getCurrentBitrate(): String {
        // "AUTO" is returned both without a player and when the player reports a null bitrate.
        var bitrate = "AUTO"
        if (corePlayer != null) {
            val currentBitrate = corePlayer!!.currentBitrate
            if (currentBitrate != null) bitrate = currentBitrate
        }
        return bitrate
    }

    override fun getDuration(): Long {
        return corePlayer?.duration ?: 0
    }

    override fun getLastStatus(): Status? {
        return corePlayer?.lastStatus
    }

    override fun getPlayer(): Any? {
        return corePlayer
    }

    override fun getPlayerType(): Int {
        // When there is no player, these getters return fixed defaults instead: an empty array, 0,
        // "AUTO", 6, "1.0" or -10.
        return corePlayer?.playerType ?: 6
    }

    override fun getPosition(): Long {
        return corePlayer?.position ?: 0
    }

    override fun getSpeed(): String {
        return if (corePlayer != null) return corePlayer!!.speed else "1.0"
    }

    override fun getState(): Int {
        return corePlayer?.state ?: -10
    }

    override fun getVolume(): Int {
        return corePlayer?.volume ?: 0
    }

    override fun hasNext(): Boolean {
        return if (corePlayer != null) corePlayer!!.hasNext() else false
    }

    override fun hasPrevious(): Boolean {
        return if (corePlayer != null) corePlayer!!.hasPrevious() else false
    }

    override fun isMuted(): Boolean {
        // Without a player, the mute state comes from the loaded player config.
        return if (corePlayer != null) corePlayer!!.isMuted else ConfigLoader.get().getPlayerConfig().isMute
    }

    override fun mute(mMute: Boolean) {
        corePlayer?.mute(mMute)
    }

    override fun next() {
        corePlayer?.next()
    }

    override fun play() {
        corePlayer?.playPlayer()
    }

    override fun playSimulive(mediaConfig: MediaConfig) {
        corePlayer?.playSimulive(mediaConfig)
    }

    override fun previous() {
        corePlayer?.previous()
    }

    override fun removeListener(mediaStatus: IMediaStatus) {
    }

    override fun restart() {
        corePlayer?.restart()
    }

    override fun retry() {
        corePlayer?.retry()
    }

    override fun seekToEdge() {
        corePlayer?.seekToEdge()
    }

    override fun setBitrate(modes: String): Boolean {
        if (corePlayer != null) return corePlayer!!.setBitrate(modes)
        return false
    }

    override fun setSpeed(speed: String): Boolean {
        if (corePlayer != null) return corePlayer!!.setSpeed(speed)
        return false
    }

    /**
     * Each callback is dropped when no listener is set, and each value-returning one then yields
     * null.
     */
    override fun onVolumeChanged(volume: Float) {
        mediaStatus?.onVolumeChanged(volume)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        mediaStatus?.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
    }

    override fun onMute(mute: Boolean) {
        mediaStatus?.onMute(mute)
    }

    override fun onError(e: SAException?) {
        mediaStatus?.onError(e)
    }

    override fun onPlayerReady(isPlayable: Boolean) {
        mediaStatus?.onPlayerReady(isPlayable)
    }

    override fun onAdStatus(adsStatus: AdsStatus?) {
        mediaStatus?.onAdStatus(adsStatus)
    }

    override fun onPolicyConfig(mediaConfig: MediaConfig?): PolicyConfig? {
        return mediaStatus?.onPolicyConfig(mediaConfig)
    }

    override fun onPromptScreenShow() {
        mediaStatus?.onPromptScreenShow()
    }

    override fun onStatus(status: Int, statusDetails: Status?) {
        mediaStatus?.onStatus(status, statusDetails)
    }

    override fun onCues(pair: Any?) {
        mediaStatus?.onCues(pair)
    }

    override fun getAuthToken(config: MediaConfig?): Pair<String, String>? {
        return mediaStatus?.getAuthToken(config)
    }

    override fun onContainerRequired(): Pair<Int, FragmentManager?>? {
        return mediaStatus?.onContainerRequired()
    }

    override fun onPendingIntent(config: MediaConfig?): PendingIntent? {
        return mediaStatus?.onPendingIntent(config)
    }

    override fun getMsgForID(id: Int): String? {
        return mediaStatus?.getMsgForID(id)
    }

    override fun onAdFor(config: MediaConfig?, from: Int, timeline: Long): AdObject? {
        return mediaStatus?.onAdFor(config, from, timeline)
    }

    override fun playMedia(config: MediaConfig, renderingObjects: RenderingObjects, position: Pair<Int, Long>, mediaStatus: IMediaStatus?) {
        // The request is stored before any check, so an initPlayer that finishes later can still
        // play it.
        scope.launch {
            this@SlikeServicePlayer.mediaConfig = config
            this@SlikeServicePlayer.position = position
            this@SlikeServicePlayer.mediaStatus = mediaStatus
            this@SlikeServicePlayer.renderingObjects = renderingObjects
            // Overwritten on every call; a coroutine compares its own config against this to
            // detect that a newer request has replaced it.
            restConf = config

            // A network failure is reported with code 409 to both the listener and
            // KMMCommunication, and the stored request stays in place.
            if (!CoreUtilsBase.isNetworkAvailable(CoreUtilsBase.getLastContextUsingReflection())) {
                mediaStatus?.onError(SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_network_error), 409))
                onError(SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_network_error), 409), ERROR.OTHER)
                return@launch
            }

            // Local and third-party content skips the stream lookup and the 500/600 status
            // reports.
            if (config.isLocalContent || config.isThirdPartyID) {
                prepareMedia(null)
                return@launch
            }

            // The current time in milliseconds serves as the unique key for this playback session.
            val uniqueID = System.currentTimeMillis().toString()
            KMMCommunication.setUpKeys(uniqueID, config.id, ConfigResolver.get().canSendData())
            val deviceDetails = DeviceDetails.getDeviceDetails()
            KMMCommunication.sendMediaStatus(500, deviceDetails)

            val startTime = System.currentTimeMillis()
            try {
                val stream = getStream(config.id)

                // A newer request has replaced this one; drop the stale result
                if (restConf != null && config.hashCode() != restConf.hashCode()) return@launch

                // Time spent resolving the stream in milliseconds: a start at 1000 and a finish at
                // 1350 give pfa "350".
                val endTime = System.currentTimeMillis() - startTime

                val hashMap = hashMapOf<String, String>()
                hashMap["pfa"] = endTime.toString()

                KMMCommunication.sendMediaStatus(600)
                KMMCommunication.setHashmapData(hashMap)

                if (!TextUtils.isEmpty(stream.daiId)) {
                    // A non-empty daiId forces the config's stream type to 17 before prepareMedia
                    // runs.
                    config.streamType = 17
                }

                prepareMedia(stream)
            } catch (e: SAException) {
                // Without a listener, the failure is reported to neither the listener nor
                // KMMCommunication.
                mediaStatus?.let {
                    it.onError(e)
                    this@SlikeServicePlayer.onError(e, ERROR.OTHER)
                }
            }
        }
    }


    /**
     * A cached stream resumes the coroutine at once; otherwise the loader's callback resumes it. A
     * loader error rethrows as an SAException in playMedia, and a null stream with no error
     * becomes a 404 metadata error. Once the scope is cancelled, the callback returns without
     * resuming.
     */
    private suspend fun getStream(id: String): Stream =
            suspendCoroutine { cont ->
                val localStream = ConfigLoader.get().getStream(id)
                if (localStream != null)
                    cont.resume(localStream)
                else {
                    ConfigLoader.get().getStream(MediaConfig(id), object : IStreamListener {
                        override fun onStreamLoaded(stream: Stream?, error: SAException?) {
                            if (scope.isActive.not()) return

                            if (error != null)
                                cont.resumeWith(Result.failure(error))
                            else if (stream != null)
                                cont.resume(stream)
                            else {
                                val e = SAException(CoreUtilsBase.getStrResByID(R.string.slk_media_meta_error), 404)
                                cont.resumeWith(Result.failure(e))
                            }

                        }
                    })
                }
            }
}
