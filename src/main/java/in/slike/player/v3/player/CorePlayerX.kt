/*
 * Wraps one ExoPlayer behind the SLPlayer and IMediaStatus interfaces and keeps a queue of
 * MediaConfig entries in `streams` in step with a ConcatenatingMediaSource, so queue index i and
 * media item index i name the same stream. playMedia resolves stream metadata in a coroutine, then
 * initPlayMedia and init fill the queue, create the player on the main dispatcher through
 * initPlayer and call preparePlayer, which sets the source, seeks to any restore or start
 * position, attaches the surface and applies autoPlay. Player errors arrive through an
 * AnalyticsListener and go to handleErrors, which re-prepares, turns off chunkless preparation or
 * drops the stream's HS before preparing again. Mutable state such as autoPlay, restoreMedia,
 * position and renderingObjects is shared by these coroutines, and destroyPlayer stops, releases
 * and clears everything.
 */
package `in`.slike.player.v3.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.WindowManager

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.video.VideoSize

import `in`.slike.player.v3.SLPlayer
import `in`.slike.player.v3.analytics.EventManager
import `in`.slike.player.v3.network.ExoPlayerFactory
import `in`.slike.player.v3.renderers.EGLUtils
import `in`.slike.player.v3core.Chapters
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.IGenericListener
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.IStreamListener
import `in`.slike.player.v3core.KMMCommunication
import `in`.slike.player.v3core.R
import `in`.slike.player.v3core.Status
import `in`.slike.player.v3core.Stream
import `in`.slike.player.v3core.StreamUnit
import `in`.slike.player.v3core.configs.ConfigResolver
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.core.playermdo.LiveStatusMDO
import `in`.slike.player.v3core.ui.RenderingObjects
import `in`.slike.player.v3core.utils.CoreUtilsBase
import `in`.slike.player.v3core.utils.Pair
import `in`.slike.player.v3core.utils.SAException

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context is used only during construction to install the cookie handler, audio manager and
 * settings observer; all asynchronous work, including error handling and preparation, is launched
 * on the supplied scope.
 */
class CorePlayerX(
    context: Context,
    private val scope: CoroutineScope
) : SLPlayer, IMediaStatus {
    /**
     * Set in initExoSystem during construction; the live-edge check, initPlayer, seekSimulive and
     * playMedia dereference it with !! and rely on that.
     */
    private var configResolver: ConfigResolver? = null
    /**
     * Null until initPlayer creates it and again after destroyCorePlayer; most methods return
     * early or fall back to a default such as 0 while it is null.
     */
    private var player: ExoPlayer? = null
    /**
     * Created once in initExoSystem; being null is also what lets that method register the
     * settings observer, so registration happens at most once per audio manager.
     */
    private var audioManager: AudioManager? = null
    /**
     * Created in initExoSystem with this player as owner; the setter is private so only this class
     * can replace it.
     */
    var eventManager: EventManager? = null
        private set
    /**
     * Concatenated playlist whose child i must match streams[i], because getCurrentPlaying and
     * getMediaConfigAt map an index back to a config through the child's mediaId; clearQueue swaps
     * in a fresh instance.
     */
    private var mediaSource: ConcatenatingMediaSource = ConcatenatingMediaSource()
    private var baseMediaSource: MediaSource? = null
    /**
     * Registered on Settings.System.CONTENT_URI with descendants included; unregistered and
     * cleared in destroyCorePlayer.
     */
    private var settingsContentObserver: SettingsContentObserver? = null
    /**
     * Built once by createEventCollector and attached to or detached from the player by
     * addRemoveListeners.
     */
    private var eventCollector: AnalyticsListener? = null
    /**
     * Value written to playWhenReady at the end of preparePlayer and by play; taken from the
     * config on playMedia, forced false by pausePlayer and by offline simulive states, and set
     * true by playPlayer.
     */
    private var autoPlay = true
    /**
     * Copy of the last config list passed to initPlayMedia.
     */
    private val mediaConfigs: ArrayList<MediaConfig> = ArrayList()
    /**
     * When set, seekTo(index, l) hands the seek to onSeek instead of moving the player, and ID3
     * TXXX and emsg text are passed to onUserTextReceived.
     */
    private var playerCallback: SampleVideoPlayerCallback? = null

    /**
     * Scratch window reused by next and previous when reading the timeline, so no new Window is
     * allocated per call.
     */
    private val window: Timeline.Window = Timeline.Window()

    /**
     * Window index for the stored time-code seek in preparePlayer; nothing in this class assigns
     * it, so it is 0.
     */
    private var playerWindow = 0

    private val TAG = "core-player"
    /**
     * Installed as the process-wide CookieHandler in initExoSystem, so HTTP code that consults
     * CookieHandler.getDefault shares its cookies.
     */
    private val defaultCookieManager: CookieManager

    private val isStarted = AtomicBoolean()

    /**
     * Passed to every SourceBuilder; handleErrors sets it false on the first IO or parsing error
     * and nothing in this class sets it back, so the fallback happens once per instance.
     */
    private var allowChunklessPreparation = true

    /**
     * Created together with the player by newSimpleInstance; its selector's mapped track info
     * drives renderer lookup and bitrate buckets.
     */
    private var bitrateHelper: BitrateHelper? = null

    private var midRoll: BooleanArray? = null
    private val USER_AGENT = "CorePlayerX (Linux;Android " + Build.VERSION.RELEASE +
            ") ImaSample/1.0"

    /**
     * When true, preparePlayer wraps the whole queue in a ClippingMediaSource; clipStart and
     * clipEnd are multiplied by 1000 there to reach the microseconds ClippingMediaSource takes, so
     * 5000 becomes 5,000,000 µs, i.e. 5 s.
     */
    private var isClippedVideo = false
    private var clipStart = 0L
    private var clipEnd = 0L
    /**
     * Set by stop and cleared by the single-config playMedia; while set, onMediaCompleted does not
     * call its listener back.
     */
    private var isPlayerStopping = false
    /**
     * True when addAll receives more than one config; getMediaSource then substitutes a dummy
     * source for a failed build, so the entry still enters the queue instead of raising an error.
     */
    private var willMultipleSources = false
    /**
     * Start positions in milliseconds keyed by stream id, read by preparePlayer only when the
     * queue holds exactly one stream.
     */
    private val dictTimeCodes: HashMap<String, Int> = HashMap()

    /**
     * The cookie manager must exist before initExoSystem, which installs it as the default
     * handler.
     */
    init {
        defaultCookieManager = CookieManager()
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        initExoSystem(context)
    }

    /**
     * Forwards text carried in timed metadata to playerCallback; entries of other types are
     * ignored.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

        override fun onMetadata(metadata: Metadata) {
            for (i in 0 until metadata.length()) {
                val entry = metadata[i]
                if (entry is TextInformationFrame) {
                    // Only ID3 frames with id "TXXX" are forwarded; other text frames are dropped.
                    if ("TXXX" == entry.id && playerCallback != null) {
                        playerCallback!!.onUserTextReceived(entry.value)
                    }
                } else if (entry is EventMessage) {
                    // The emsg payload bytes are decoded as UTF-8 and passed on whole.
                    val data = String(entry.messageData, Charsets.UTF_8)
                    if (playerCallback != null) {
                        playerCallback!!.onUserTextReceived(data)
                    }
                }
            }
        }
    }

    private var renderingObjects: RenderingObjects? = null

    /**
     * Holds the stream resolved by initPlayMedia for the item being started.
     */
    fun setStream(stream: Stream?) {
        this.stream = stream
    }

    fun getStream(): Stream? {
        return stream
    }

    private var stream: Stream? = null

    /**
     * true attaches and false detaches both the event manager's listeners and the analytics
     * collector; the collector part does nothing while either the collector or the player is null.
     */
    private fun addRemoveListeners(addOrRemove: Boolean) {
        if (null != eventManager) {
            eventManager!!.addRemoveListeners(player, addOrRemove)
        }
        if (null == eventCollector) return
        if (null != player) {
            if (addOrRemove) {
                player?.addAnalyticsListener(eventCollector!!)
            } else {
                player?.removeAnalyticsListener(eventCollector!!)
            }
        }
    }

    /**
     * Builds the analytics collector only on the first call, so later calls keep the instance
     * already attached to the player.
     */
    private fun createEventCollector() {
        if (null == eventCollector) {
            eventCollector = object : AnalyticsListener {
                override fun onTimelineChanged(
                    eventTime: AnalyticsListener.EventTime,
                    reason: Int
                ) {
                    if (player == null) return
                    // Jumps to the live edge when enabled, playing a live item and more than 12000
                    // ms behind; for duration 60000 and position 45000 the gap 15000 triggers
                    // seekToEdge, while position 50000 leaves a 10000 gap and does not.
                    if (configResolver!!.seekToEdge() && isPlaying() && player!!.isCurrentMediaItemLive) {
                        if (player!!.duration > 0 && player!!.duration - player!!.currentPosition > 12000) seekToEdge()
                    }
                    // Encryption is re-checked on every timeline change, so playback pauses as
                    // soon as a presentation display is found.
                    if (ConfigLoader.get().playerConfig.encrypted) secureContent()
                }

                override fun onPositionDiscontinuity(
                    eventTime: AnalyticsListener.EventTime,
                    reason: Int
                ) {
                    // On each position discontinuity the current surface is cleared through
                    // EGLUtils; without rendering objects or a surface nothing happens.
                    val rObj = renderingObjects ?: return
                    val surfaceObject = rObj.surfaceObject ?: return
                    when (surfaceObject) {
                        is Surface -> {
                            EGLUtils.clearSurface(surfaceObject)
                        }

                        is SurfaceView -> {
                            EGLUtils.clearSurface(surfaceObject.getHolder().surface)
                        }

                        is TextureView -> {
                            // A TextureView has no Surface of its own, so one is wrapped around
                            // its SurfaceTexture and released in finally; any exception here is
                            // swallowed and playback continues.
                            try {
                                val surfaceTexture =
                                    surfaceObject.surfaceTexture ?: return
                                val dummySurface = Surface(surfaceTexture)
                                try {
                                    EGLUtils.clearSurface(dummySurface)
                                } finally {
                                    dummySurface.release()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                override fun onVideoSizeChanged(
                    eventTime: AnalyticsListener.EventTime,
                    videoSize: VideoSize
                ) {
                    // A new video size recomputes the aspect ratio of the frame layout.
                    updateSurfaceDimen()
                }

                override fun onPlayerError(
                    eventTime: AnalyticsListener.EventTime,
                    error: PlaybackException
                ) {
                    // handleErrors suspends while loading stream metadata, so it runs in a
                    // coroutine; once the scope is no longer active the error is dropped.
                    if (scope.isActive) {
                        scope.launch {
                            handleErrors(error)
                        }

                    }
                }
            }
        }

    }

    /**
     * The user-exit report and event 17 go out at once, while stopping, releasing and clearing run
     * in a coroutine on scope, so the player may still exist right after this returns.
     */
    private fun destroyCorePlayer() {
        if (null != this.eventManager) {
            this.eventManager!!.sendUserExit()
            this.eventManager!!.invokeEventFromOutside(17)
        }
        scope.launch {
            // stopPlayer cancels the scope's context, which sets isActive false; later
            // launch-guarded paths such as retry and error handling then do nothing.
            stopPlayer()
            if (null != player) {
                // The listener and surface are detached before release so no callback or frame
                // reaches a released player.
                player!!.removeListener(playerListener)
                player!!.clearVideoSurface()
                player!!.release()
            }
            player = null
            audioManager = null
            if (settingsContentObserver != null) {
                CoreUtilsBase.getLastContextUsingReflection()
                    .contentResolver.unregisterContentObserver(this@CorePlayerX.settingsContentObserver!!)
                settingsContentObserver!!.clear()
                settingsContentObserver = null
            }
            bitrateHelper = null
            renderingObjects = null
            mediaSource.clear()
            if (null != eventManager) {
                eventManager!!.clearListeners()
            }
        }
    }

    /**
     * First config whose id equals the given one ignoring case; null id or no match gives null.
     */
    private fun findStream(id: String?): MediaConfig? {
        if (id == null) return null
        return streams.find { mediaConfig ->
            mediaConfig.id.equals(id, true)
        }
    }

    /**
     * Index of the first case-insensitive id match, or -1 for a null id or no match.
     */
    private fun findStreamIndex(id: String?): Int {
        if (id == null) return -1
        return streams.indexOfFirst { mediaConfig ->
            mediaConfig.id.equals(id, true)
        }
    }

    /**
     * Rebuilds the source of the current item with the present allowChunklessPreparation value.
     * With one stream it releases the ad loader and replaces the whole concatenation; otherwise it
     * removes and reinserts at the same index so the other children keep their positions. If the
     * build yields no source the queue is left as it was.
     */
    private fun forceResetVod(streamCount: Int) {
        if (player == null) return
        val currentPlayingIndex = player!!.currentMediaItemIndex
        val mediaConfig =
            getMediaConfigAt(currentPlayingIndex)
        val mediaSourceBuilder =
            ExoPlayerFactory.SourceBuilder(mediaConfig, allowChunklessPreparation).setEventManager(
                eventManager
            )
        val result = mediaSourceBuilder.build()
        if (result.first != null) {
            if (streamCount == 1) {
                //force reset for single VOD stream
                ExoPlayerFactory.releaseAdLoader()
                mediaSource.clear()
                mediaSource.addMediaSource(result.first!!)
            } else {
                mediaSource.removeMediaSource(currentPlayingIndex)
                mediaSource.addMediaSource(currentPlayingIndex, result.first!!)
            }
        }
    }

    /**
     * Returns prevSource unchanged and ignores context and config, so callers end up setting the
     * queue source itself.
     */
    private fun getAdSource(
        context: Context?,
        mediaConfig: MediaConfig?,
        prevSource: MediaSource
    ): MediaSource {
        return prevSource

    }

    /**
     * Empty string when nothing is current.
     */
    private fun getCurrentID(): String {
        val currentPlaying = getCurrentPlaying() ?: return ""
        return currentPlaying.id

    }

    /**
     * A source already held by ExoPlayerFactory for this id is reused; otherwise one is built,
     * where first is the source and second the error. On failure a multi-source queue gets a dummy
     * source, while a single source reports the error through the event manager and returns null
     * so the caller skips the entry. A failure without an error also returns null, with no report.
     */
    private fun getMediaSource(mediaConfig: MediaConfig): MediaSource? {
        var mediaSource = ExoPlayerFactory.getMediaSource(mediaConfig.id)
        if (mediaSource == null) {
            val mediaSourceBuilder =
                ExoPlayerFactory.SourceBuilder(mediaConfig, allowChunklessPreparation).setEventManager(
                    eventManager
                )
            val result = mediaSourceBuilder.build()
            if (result.first == null) {
                if (result.second != null) {
                    if (willMultipleSources) {
                        return ExoPlayerFactory.buildDummyMediaSource(mediaConfig).first
                    } else eventManager?.invokeErrorFromOutside(mediaConfig, result.second)
                }
                return null
            }
            mediaSource = result.first!!
        }
        return mediaSource
    }

    /**
     * Returns the first renderer whose type matches and that has at least one track group; with
     * renderers [video with tracks, audio] and TRACK_TYPE_VIDEO the result is 0. It also returns 0
     * with no helper, no mapped info or no match.
     */
    private fun getRendererIndex(type: Int): Int {
        if (bitrateHelper == null) return 0
        val mappedTrackInfo =
            bitrateHelper?.selector?.currentMappedTrackInfo
        val rendererCount = mappedTrackInfo?.rendererCount ?: return 0
        val currentMappedTrackInfo =
            bitrateHelper?.selector?.currentMappedTrackInfo
        for (i in 0 until rendererCount) {
            val trackGroups = currentMappedTrackInfo!!.getTrackGroups(i)
            if (trackGroups.length != 0 && currentMappedTrackInfo.getRendererType(i) == type) return i
        }
        return 0
    }

    /**
     * Bridges ConfigLoader's cache and callback to a suspend call: a cached stream resumes at
     * once, otherwise the loader's callback resumes with the stream, its exception, or a 404
     * SAException when both are null. If the scope is inactive when the callback arrives, the
     * continuation is left unresumed.
     */
    private suspend fun getStream(id: String): Stream = suspendCoroutine { cont ->

        val stream: Stream? = ConfigLoader.get().getStream(id)


        if (stream != null) {
            cont.resume(stream)
        } else {
            ConfigLoader.get().getStream(MediaConfig(id), object : IStreamListener {
                override fun onStreamLoaded(stream: Stream?, e: SAException?) {
                    if (scope.isActive.not()) return
                    if (e != null) {
                        cont.resumeWithException(e)
                    } else if (stream != null) {
                        cont.resume(stream)
                    } else {
                        cont.resumeWithException(
                            SAException(
                                CoreUtilsBase.getStrResByID(R.string.slk_media_meta_error),
                                404
                            )
                        )
                    }
                }
            })

        }
    }

    /**
     * Handles a source error whose message contains the marker text: it reports "Unable to play"
     * with 404 for the current item, then either moves on to the next item or pauses. Returns true
     * when the message was handled this way, false otherwise.
     */
    internal fun handleErrorMediaSource(message: String?): Boolean {
        if (message != null && message.contains("abcxyzlmn001")) {
            eventManager?.invokeErrorFromOutside(
                getCurrentPlaying(), SAException("Unable to play", 404)
            )
            if (hasNext()) {
                // After 100 ms the queue is set and prepared again, then the item after the one
                // that failed is started at 0; when playerCallback is set, that seek is handed to
                // onSeek instead.
                scope.launch {
                    delay(100)
                    val currentMediaItemIndex = player?.currentMediaItemIndex ?: 0
                    player?.setMediaSource(mediaSource)
                    player?.prepare()
                    this@CorePlayerX.seekTo(currentMediaItemIndex + 1, 0)
                }

            } else {
                this.pause()
            }
            return true
        }
        return false
    }

    /**
     * Chooses a recovery for a playback error and returns true when it is left to a media switch
     * or considered handled, false when a plain re-prepare was enough. A null error only
     * re-prepares with a VOD reset. A current item is required, since its stream is loaded first.
     */
    internal suspend fun handleErrors(error: PlaybackException?) : Boolean {

        if (error == null) {
            preparePlayer(true, true, null)
            return false
        } else {
            val id = getCurrentPlaying()!!.id
            val stream = getStream(id)

            // Live streams are re-prepared with a live reset before the error is classified.
            if (stream.getIsLive() == 1) {
                preparePlayer(true, false, null)
            }
            val isNetworkAvailable = CoreUtilsBase.isNetworkAvailable()
            val errorHandlingModes: Int = ConfigLoader.get().playerConfig.getErrorHandlingModes()
            // Without network and with error mode 1 or 2 the player is only re-prepared and false
            // is returned.
            if (!isNetworkAvailable && (errorHandlingModes == 1 || errorHandlingModes == 2)) {
                preparePlayer(true, false, null)
                return false
            } else {
                val errorCode = error.errorCode
                // Falling behind the live window takes the else branch below: re-prepare with a
                // VOD reset and return false.
                if (errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    if (errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED || errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED || errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT || errorCode == PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE || errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS || errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND || errorCode == PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED || errorCode == PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) {
                        preparePlayer(true, false, null)
                        // On the first IO error the flag is cleared before the VOD-reset prepare,
                        // so forceResetVod rebuilds the source without chunkless preparation; then
                        // HS is dropped via switchMediaFromMFL. A second IO error only re-prepares
                        // and returns true.
                        if (allowChunklessPreparation) {
                            allowChunklessPreparation = false
                            preparePlayer(true, true, null)
                            return switchMediaFromMFL()
                        } else {
                            return true
                        }
                    } else if (errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED || errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED || errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED || errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED) {
                        // Same one-shot chunkless fallback as for IO errors, but without the
                        // initial live-reset prepare.
                        if (allowChunklessPreparation) {
                            allowChunklessPreparation = false
                            preparePlayer(true, true, null)
                            return switchMediaFromMFL()
                        } else {
                            return true
                        }
                    } else {
                        // Any other error code goes straight to switchMediaFromMFL.
                        return switchMediaFromMFL()
                    }
                } else {
                    preparePlayer(true, true, null)
                    return false
                }
            }
        }
    }

    /**
     * Runs on Dispatchers.Main. isStarted is false while it runs and true afterwards. A queue
     * kept by addAll is not re-prepared. A restoreMedia already set by addAll is not overwritten
     * by position.
     */
    private suspend fun init(
        streams: ArrayList<MediaConfig>,
        renderingObject: RenderingObjects,
        position: Pair<Int, Long>?
    ): Unit = withContext(Dispatchers.Main) {

        // addAll returns false only when the single queued stream has the same id as the incoming
        // one, and in that case preparation is skipped so the current playback keeps running.
        val isFresh = addAll(streams)
        if (position != null && restoreMedia == null) {
            restoreMedia = position
        }
        renderingObjects = renderingObject

        isStarted.compareAndSet(true, false)
        val result: Int = initPlayer(CoreUtilsBase.getLastContextUsingReflection())
        // 200 means a player exists, either newly created or already there.
        if (result == 200) {
            if (isFresh)
                preparePlayer(
                    resetLiveStream = false,
                    resetVodStream = false,
                    position = position
                )
        }
        isStarted.set(true)
    }

    /**
     * Runs once from the constructor: applies FLAG_SECURE for encrypted content, sets up volume
     * tracking, installs the cookie handler and creates the event machinery, adding this object as
     * a status listener last.
     */
    private fun initExoSystem(context: Context) {
        if (ConfigLoader.get().playerConfig.encrypted) {
            val activity = CoreUtilsBase.scanForActivity(context)
            // FLAG_SECURE makes Android treat the window as secure, keeping its content out of
            // screenshots and non-secure displays.
            activity.window
                .setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        configResolver = ConfigResolver.get()
        if (audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The player does not exist yet here, so this can only change device volume or the
            // mute flag; initPlayer calls updateVolume again once the player exists.
            updateVolume()

            settingsContentObserver =
                SettingsContentObserver(context, Handler(Looper.getMainLooper()))
            context.applicationContext.contentResolver
                .registerContentObserver(
                    Settings.System.CONTENT_URI, true, settingsContentObserver!!
                )
        }
        // Compared by identity, so the default handler is replaced only when it is not already
        // this instance.
        if (CookieHandler.getDefault() !== defaultCookieManager) CookieHandler.setDefault(
            defaultCookieManager
        )
        createEventCollector()
        if (eventManager == null) eventManager = EventManager(this)
        eventManager!!.addListener(this)
    }

    /**
     * Starts media in a fixed order: register the listener, copy configs, store rendering objects,
     * position and listener, maybe report a user exit for the previous item, reset the event
     * manager, resolve the target stream, then init.
     */
    private suspend fun initPlayMedia(
        mediaCongifs: ArrayList<MediaConfig>,
        renderingObject: RenderingObjects,
        pair: Pair<Int,Long>,
        listener: IMediaStatus
    ) {

        this.addListener(listener)
        this.mediaConfigs.clear()
        this.mediaConfigs.addAll(mediaCongifs)
        this@CorePlayerX.renderingObjects = renderingObject
        this@CorePlayerX.position = pair
        this.mediaStatus = listener
        val lastStatus = eventManager?.getLastStatus()
        // A user exit is reported only when the previous item made progress, its last state is
        // none of -10, 14, 12 or 16, and retainCurrentMedia is off.
        if (player != null && player!!.currentPosition > 0L && lastStatus != null) {
            if (lastStatus.currentState != -10 && lastStatus.currentState != 14 && lastStatus.currentState != 12 && lastStatus.currentState != 16 && !ConfigLoader.get().playerConfig.retainCurrentMedia) {
                eventManager?.sendUserExit()
            }
        }
        eventManager?.resetEventManager()
        // pair.first indexes mediaCongifs, so it must be a valid index into that list.
        val stream = getStream(mediaCongifs[pair.first].id)
        setStream(stream)
        init(mediaCongifs, renderingObject, pair)
    }

    /**
     * Streams match on id alone, ignoring case.
     */
    private fun isEqualStream(a: MediaConfig, b: MediaConfig): Boolean {
        return a.id.equals(b.id, true)
    }

    private fun notPlayable(sourceType: Int): Boolean {
        return sourceType == 6 || sourceType == 11 || sourceType == 10 || sourceType == 20 || sourceType == 18 ||
                sourceType == 14 || sourceType == 9 || sourceType == 8 || sourceType == 7
    }

    /**
     * Sets the queue on the player, prepares it, seeks and applies surface, audio attributes,
     * chapter and speed. Returns 400 without a player, 404 for an empty queue or source, 500 if
     * anything throws, and 200 on success.
     */
    private suspend fun preparePlayer(
        resetLiveStream: Boolean,
        resetVodStream: Boolean,
        position: Pair<Int, Long>?
    ): Int {

        var isLive: Boolean
        try {
            if (player == null) return 400
            val streamCount: Int = streams.size
            if (streamCount == 0) {
                return 404
            } else if (mediaSource.getSize() == 0) {
                return 404
            }
            // Captured before the source is replaced, so it describes the item that was current
            // when the call began.
            isLive = if (player?.isCurrentMediaItemLive ?: false) true else false
            // Playback is held while the source changes; the final playWhenReady at the end
            // decides whether it resumes.
            if (player?.isPlaying ?: false || player?.isLoading ?: false) {
                player?.playWhenReady = false
            }
            // A clipped video bypasses every reset and seek below and plays only the clip range.
            if (isClippedVideo) {
                player?.setMediaSource(ClippingMediaSource(mediaSource, clipStart * 1000, clipEnd * 1000))
                player?.prepare()
            } else if (isLive && streamCount == 1 && resetLiveStream) {

                // Overwritten by autoPlay at the end of this method.
                player?.playWhenReady = true
                // The first child is taken out before the concatenation is cleared so the same
                // source can be added back as its only entry.
                val mediaSource = mediaSource.getMediaSource(0)
                ExoPlayerFactory.releaseAdLoader()
                this.mediaSource.clear()
                this.mediaSource.addMediaSource(mediaSource)
                player?.let { playerRef ->
                    playerRef.setMediaSource(
                        getAdSource(
                            CoreUtilsBase.getLastContextUsingReflection(),
                            getMediaConfigAt(player!!.currentMediaItemIndex),
                            this.mediaSource
                        ), player?.isCurrentMediaItemDynamic ?: false
                    )
                }
                player?.prepare()
            } else {
                // With a VOD reset the current item's source is rebuilt before the queue is set
                // again.
                if (resetVodStream) {
                    forceResetVod(streamCount)
                }
                player?.let { playerRef ->
                    playerRef.setMediaSource(
                        getAdSource(
                            CoreUtilsBase.getLastContextUsingReflection(),
                            getMediaConfigAt(player?.currentMediaItemIndex ?: 0),
                            mediaSource
                        ), true
                    )
                }
                player?.prepare()

                // A restore point with a positive time takes precedence over the requested
                // position.
                if (restoreMedia != null && restoreMedia!!.second!! > 0L) {
                    player?.seekTo(restoreMedia!!.first, restoreMedia!!.second)
                } else if (position != null) {
                    player?.seekTo(position.first, position.second)
                }
            }
            // For non-dynamic items the restore point is applied again, with C.TIME_UNSET for live
            // so the player uses the default position, and then consumed so it acts only once.
            if (player != null && !player!!.isCurrentMediaItemDynamic) {
                if (restoreMedia != null) {
                    player?.seekTo(
                        restoreMedia!!.first,
                        if (isLive) C.TIME_UNSET else restoreMedia!!.second!!
                    )
                    restoreMedia = null
                }
                // seek to the stored time code when there is a single source
                if (streamCount == 1) {
                    // For a single queued stream a stored code such as 30000 for its id seeks to
                    // 30000 ms; a missing entry or 0 leaves the position alone.
                    var startPosition = dictTimeCodes[streams[0].id]
                    if (startPosition != null && startPosition != 0) {
                        player?.seekTo(
                            playerWindow,
                            (if (isLive) C.INDEX_UNSET else startPosition.toLong()) as Long
                        )
                    }
                }
            }

            // The surface is attached again after the source changes; without rendering objects,
            // setSurface(null) creates an empty holder and clears the video surface.
            if (renderingObjects != null) {
                setRenderingObject(renderingObjects!!)
            } else {
                setSurface(null)
            }
            updateAudioAttrib()
            // With no current item this throws, which the catch turns into 500.
            val mediaConfig: MediaConfig = getCurrent()!!
            val stream = getStream(mediaConfig.id)
            // A pending chapter id from the policy config is applied and then reset, so it is used
            // once.
            if (stream.hasChapters(ConfigLoader.get().policyEnforceConfig.chapterId)) {
                updateChapterPlayback(ConfigLoader.get().policyEnforceConfig.chapterId)
                ConfigLoader.get().policyEnforceConfig.resetChapterId()
            }

            // Live streams are put back to the speed the factory maps "1.0" to, so an earlier
            // speed choice does not carry into live playback.
            if (stream.getIsLive() == 1) {
                val playbackParameters =
                    PlaybackParameters(ExoPlayerFactory.getPlaybackSpeed("1.0"), 1.0f)
                player?.setPlaybackParameters(playbackParameters)
            }

            player?.playWhenReady = autoPlay
            return 200
        } catch (e: Exception) {
            return 500
        }
    }

    private fun registerID3Events() {
        player!!.removeListener(playerListener)
        player!!.addListener(playerListener)
    }

    /**
     * Pauses whenever a presentation display is detected; otherwise playback is untouched.
     */
    private fun secureContent() {
        if (CoreUtilsBase.checkForPresentationDisplays()) {
            pause()
        }
    }

    /**
     * Set by restart so the next getState returns -10 once and clears it.
     */
    private var isReplay = false
    /**
     * Clears the queue unless internal ads are used, detaches listeners and surfaces, stops
     * playback, then cancels the scope's context, after which every scope.isActive check in this
     * class fails.
     */
    private fun stopPlayer() {
        if (!ConfigLoader.get().playerConfig.useInternalAds) clearQueue()
        if (null != player) {
            addRemoveListeners(false)
            player?.clearVideoSurface()
            player?.setVideoSurface(null)
            player?.setVideoTextureView(null)
            player?.playWhenReady = false
            player?.stop()
        }

        scope.coroutineContext.cancel()

    }

    /**
     * Switches the current stream's video unit to its secondary or primary source and re-prepares
     * with a live reset, then raises event 8. Returns true whenever a current item exists, even
     * when the scope is inactive and nothing is re-prepared.
     */
    private fun switchMedia(switchToSecondary: Boolean): Boolean {
        getCurrentPlaying()?.let {
            val stream = ConfigLoader.get().getStream(getCurrentPlaying()?.id!!)
            val videoStream: StreamUnit = stream.getVideo(getCurrentPlaying())!!
            videoStream.switchToSecondary(switchToSecondary)
            if (scope.isActive){
                scope.launch {
                    preparePlayer(true, false, null)
                    this@CorePlayerX.invokeEventFromOutside(8)
                }
            }

            return true
        }
        return false
    }

    /**
     * Removes the stream's HS entry when present and re-prepares with a live reset so the player
     * loads the remaining source. Returns whether a current item existed.
     */
    @SuppressLint("RestrictedApi")
    private fun switchMediaFromMFL(): Boolean {
        getCurrentPlaying()?.let {
            val stream = ConfigLoader.get().getStream(it.id)
            if (stream.hasHS()) stream.removeHs()
            if (scope.isActive) {
                scope.launch {
                    preparePlayer(true, false, null)
                }
            }
            return true
        }
        return false
    }

    /**
     * Picks the audio content type for the current item: movie by default, speech when its stream
     * is audio-only. An index past the queue or an unknown id keeps movie.
     */
    private suspend fun updateAudioAttrib() {
        // audio content types: 3 = movie, 1 = speech
        var contentType = 3
        if (player != null) {
            var mediaConfig: MediaConfig? = null
            if (player!!.currentMediaItemIndex < mediaSource.getSize()) {
                mediaConfig = findStream(
                    mediaSource.getMediaSource(player?.currentMediaItemIndex ?: 0).mediaItem.mediaId
                )
            }
            if (mediaConfig != null) {
                val stream = getStream(mediaConfig.id)
                if (stream.getAudioOnly() == 1) {
                    contentType = 1
                }
            }
        }
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(contentType)
            .build()
        // Passing true lets ExoPlayer handle audio focus for these attributes.
        player?.setAudioAttributes(audioAttributes, true)
    }

    /**
     * Sets the frame layout's aspect ratio from the current video format, e.g. 1920×1080 gives
     * 1920/1080 ≈ 1.78; it does nothing without rendering objects, layout, player or format, and
     * exceptions are swallowed.
     */
    private fun updateSurfaceDimen() {
        if (renderingObjects == null) return
        var widthDimen = 0f
        var heightDimen = 0f
        if (renderingObjects!!.aspectRatioFrameLayout != null && player != null && player!!.videoFormat != null) {
            try {
                val currentVideoWidth: Int = player!!.videoFormat!!.width
                val currentVideoHeight: Int = player!!.videoFormat!!.height
                widthDimen = currentVideoWidth.toFloat()
                heightDimen = currentVideoHeight.toFloat()
                renderingObjects!!.aspectRatioFrameLayout!!.setAspectRatio(widthDimen / heightDimen)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * From Android M the system mute state of the music stream is checked first: a muted stream
     * mutes the player, otherwise the configured volume is applied unless config says mute. Below
     * M only the config flag decides.
     */
    private fun updateVolume() {
        if (audioManager == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) if (!audioManager!!.isStreamMute(
                AudioManager.STREAM_MUSIC
            )
        ) {
            if (!ConfigLoader.get().playerConfig.isMute) {
                CoreUtilsBase.updateVolume(audioManager!!, ConfigResolver.get().volume)
            } else {
                mute(true)
            }
        } else {
            mute(true)
        } else {
            if (!ConfigLoader.get().playerConfig.isMute) {
                CoreUtilsBase.updateVolume(audioManager!!, ConfigResolver.get().volume)
            } else {
                mute(true)
            }
        }
    }

    /**
     * Replaces the queue with temp and returns true, or returns false without touching anything
     * when both the current and new lists hold one stream with the same id.
     */
    suspend fun addAll(temp: ArrayList<MediaConfig>): Boolean {
        var isFresh = true
        if (streams.size == 1 && temp.size == 1 && position != null && isEqualStream(
                streams[0],
                temp[position!!.first]
            )
        ) {
            return false
        } else {
            willMultipleSources = temp.size > 1
            // With retainCurrentMedia the current item's position minus 100 ms is kept as
            // restoreMedia at its index in the new list; playing id "x" at 20000 ms with new list
            // [a, x] gives restoreMedia (1, 19900).
            if (ConfigLoader.get().playerConfig.retainCurrentMedia) {
                //special handling for retain media
                getCurrentPlaying()?.let {
                    val currentPosition = player!!.currentPosition - 100
                    val index = findStreamIndex(it.id)
                    clearQueue()
                    addToQueue(temp.toTypedArray())
                    isFresh = false
                    for (i in temp.indices) {
                        if (temp[i].id.equals(it.id, true)) {
                            restoreMedia = Pair.create(i, currentPosition)
                        }
                    }
                }
            }
            // Without a retained item the queue is rebuilt here; the retain branch has already
            // rebuilt it.
            if (isFresh) {
                clearQueue()
                addToQueue(temp.toTypedArray())
            }
        }
        return true
    }

    /**
     * Element i goes to index + i, so the array keeps its order in the queue; each element goes
     * through the single-config overload and can be skipped if its source fails.
     */
    fun addAtIndex(data: Array<MediaConfig>, index: Int) {
        for (i in data.indices) {
            addAtIndex(data[i], index + i)
        }
    }


    /**
     * The listener is registered with an empty tag; false means the event manager does not exist
     * yet.
     */
    override fun addListener(statusListener: IMediaStatus): Boolean {
        if (eventManager != null) {
            eventManager?.addListener(statusListener, "")
            return true

        } else {
            return false
        }
    }

    /**
     * Null entries are skipped, and each other entry can still be dropped when its source cannot
     * be built.
     */
    fun addToQueue(MediaConfigs: Array<out MediaConfig?>) {
        for (MediaConfig in MediaConfigs) {
            if (MediaConfig != null) {
                addToQueue(MediaConfig)
            }
        }
    }

    /**
     * Empties streams and swaps in a new concatenation; the old one is cleared first only when
     * internal ads are off. The player keeps its old source until preparePlayer sets the new one.
     */
    fun clearQueue() {
        ExoPlayerFactory.releaseAdLoader()
        streams.clear()
        if (!ConfigLoader.get().playerConfig.useInternalAds) {
            mediaSource.clear()
        }
        mediaSource = ConcatenatingMediaSource()
    }

    override fun close() {
        if (ConfigLoader.showLogs) Log.d(TAG, "Close clicked ")
    }

    //release exoplayer instance
    fun destroyPlayer() {
        // Teardown runs asynchronously on scope, see destroyCorePlayer.
        destroyCorePlayer()
    }

    /**
     * Seeks forward by the configured step, capped at the duration: position 50000, step 10000 and
     * duration 55000 give 55000. Nothing happens for a non-seekable item or a step of 0 or less.
     */
    override fun fastForward() {
        if (player == null) return

        val length = ConfigLoader.get().playerConfig.getForward()
        if (player == null || !player!!.isCurrentMediaItemSeekable || length <= 0) return
        val videoPosEnd = player!!.duration
        var duration = player!!.currentPosition + length

        if (duration > videoPosEnd) duration = videoPosEnd
        player!!.seekTo(duration)
    }

    override fun getAvailableBitrates(): Array<String>? {
        // The renderer index is refreshed first so the helper reads tracks of the video renderer;
        // null without a helper.
        bitrateHelper?.rendererIndex = getRendererIndex(C.TRACK_TYPE_VIDEO)
        return bitrateHelper?.getAvailableBitrates(mediaStatus)
    }

    override fun getBufferedPosition(): Long {
        return player?.getBufferedPosition() ?: 0 }

    override fun getCurrent(): MediaConfig? {
        return getCurrentPlaying()
    }

    /**
     * Returns the mode stored in config by setBitrate, not the bitrate being played.
     */
    override fun getCurrentBitrate(): String {
        return ConfigLoader.get().playerConfig.getBitrateModes()
    }

    /**
     * Maps the player's current index to a child's mediaId and then to a config; when the queue is
     * empty or the index is past its end, the concatenation's own MediaItem id is used instead.
     * Null without a player.
     */
    fun getCurrentPlaying(): MediaConfig? {
        if (player != null) {
            var id: String? = null
            Log.d(TAG, "getCurrentPlaying: size " + mediaSource.getSize())
            if (mediaSource.getSize() > 0 && player!!.currentMediaItemIndex < mediaSource.getSize()) {
                val currentPlaying =
                    mediaSource.getMediaSource(player!!.currentMediaItemIndex)
                id = currentPlaying.mediaItem.mediaId
            } else {
                id = mediaSource.getMediaItem().mediaId
            }

            return findStream(id)
        } else {
            return null
        }
    }

    fun getCurrentPlayingIndex(): Int {
        return player?.getCurrentMediaItemIndex() ?: 0
    }

    /**
     * Returns the player's duration when known; otherwise live streams get the player's unknown
     * value as is, VOD falls back to a positive duration from stream metadata, and everything
     * else, including exceptions, gives 0.
     */
    override fun getDuration(): Long {
        try {
            if (player != null ) {
                if (player!!.duration >= 0) {
                    return player!!.duration
                } else {
                    val stream = ConfigLoader.get().getStream(getCurrent()!!.id)
                    if (stream.getIsLive() == 1) {
                        return player!!.duration
                    }
                    val duration: Long = stream.getDuration()
                    if (duration > 0) {
                        return duration
                    }
                }
            }
        } catch (e: Exception){
            return 0
        }

        return 0
    }

    override fun getLastStatus(): Status? {
        return eventManager?.getLastStatus()
    }

    /**
     * Same lookup as getCurrentPlaying for an explicit index, but without a range check, so the
     * index must lie inside the queue.
     */
    fun getMediaConfigAt(index: Int): MediaConfig? {
        if (player != null) {
            val id: String? = if (mediaSource.getSize() > 0) {
                mediaSource.getMediaSource(index).mediaItem.mediaId
            } else {
                mediaSource.getMediaItem().mediaId
            }
            return findStream(id)
        } else {
            return null
        }
    }

    fun getMediaList(): List<Any?> {
        return streams.subList(0, streams.size)
    }

    override fun getPlayerType(): Int {
        return 6
    }

    override fun getPosition(): Long {
        return if (player == null) 0L else player!!.currentPosition
    }

    override fun getSpeed(): String {
        return ConfigLoader.get().playerConfig.getSpeedModes()
    }

    /**
     * Returns 8 while buffering, 5 when ready and set to play, 7 when ready and paused, 12 when
     * ended and -10 otherwise, including idle or no player; right after restart it returns -10
     * once.
     */
    override fun getState(): Int {
        if (isReplay) {
            isReplay = false
            return -10
        }
        return if (player == null) {
            -10
        } else {
            try {
                if (player!!.getPlaybackState() == Player.STATE_BUFFERING) {
                    return 8
                } else if (player!!.getPlaybackState() == Player.STATE_READY && player!!.getPlaybackState() != Player.STATE_IDLE && player!!.getPlayWhenReady()) {
                    return 5
                } else if (player!!.getPlaybackState() == Player.STATE_READY && player!!.getPlayWhenReady()) {
                    return 6
                } else if (player!!.getPlaybackState() == Player.STATE_READY && !player!!.getPlayWhenReady()) {
                    return 7
                } else if (player!!.getPlaybackState() == Player.STATE_ENDED) {
                    return 12
                }
                -10
            } catch (e: NullPointerException) {
                -10
            }
        }
    }

    /**
     * Forwarded only when both the listener and the event manager exist.
     */
    fun getStatus(mediaStatus: IMediaStatus?) {
        if (null != mediaStatus) {
            if (null != eventManager) {
                eventManager?.getStatus(mediaStatus)
            }
        }
    }

    /**
     * Reads device volume through the audio manager, not the player's own volume.
     */
    override fun getVolume(): Int {
        return CoreUtilsBase.getVolume(audioManager)
    }

    override fun hasNext(): Boolean {
        return player?.hasNextMediaItem() ?: false
    }

    fun hasPlayer(): Boolean {
        return player != null
    }

    override fun hasPrevious(): Boolean {
        return player?.hasPreviousMediaItem() ?: false
    }

    /**
     * Runs on the main dispatcher and returns 200 at once if a player exists. Otherwise it creates
     * the player with the main looper, so the player must be used from the main thread, attaches
     * listeners and applies volume or mute; 404 if no player results.
     */
    suspend fun initPlayer(context: Context): Int = withContext(Dispatchers.Main) {
        if (hasPlayer()) return@withContext 200
        setVolume(configResolver!!.volume)
        if (player == null) {
            val exoFactoryItems: Pair<ExoPlayer, BitrateHelper> =
                ExoPlayerFactory.newSimpleInstance(
                    context, Looper.getMainLooper()
                )
            player = exoFactoryItems.first
            bitrateHelper = exoFactoryItems.second
            addRemoveListeners(true)
            updateVolume()
        }
        if (player == null) 404 else 200
    }

    fun invokeEventFromOutside(InvokingEvent: Int) {
        if (eventManager != null) {
            eventManager!!.invokeEventFromOutside(InvokingEvent)
        }
    }

    /**
     * Reports the config flag set by mute, not the player's volume.
     */
    override fun isMuted(): Boolean {
        return ConfigLoader.get().playerConfig.isMute
    }

    /**
     * True whenever playWhenReady is set and the state is neither ended nor idle, so buffering
     * also counts as playing.
     */
    fun isPlaying(): Boolean {
        if (player == null) return false else if (player!!.getPlaybackState() == Player.STATE_ENDED || player!!.getPlaybackState() == Player.STATE_IDLE) return false
        return player!!.getPlayWhenReady()
    }

    /**
     * The config flag is written first so isMuted reflects the request even without a player; with
     * a player, volume becomes 0 or the device volume as a float and a mute event is sent.
     */
    override fun mute(muteAudio: Boolean) {
        ConfigLoader.get().playerConfig.isMute = muteAudio
        if (null != player) {
            val volume = if (ConfigLoader.get().playerConfig.isMute) 0f else player!!.deviceVolume.toFloat()
            player!!.volume = volume
            if (null != eventManager) {
                eventManager!!.sendMute(muteAudio)
            }
        }
    }

    /**
     * Does nothing on an empty timeline or during an ad; otherwise it moves to the next item's
     * default position.
     */
    override fun next() {
        val player: ExoPlayer = player ?: return
        val timeline: Timeline? = player.getCurrentTimeline()
        if ((timeline != null && timeline.isEmpty()) || player.isPlayingAd()) return
        val mediaItemIndex = player.getCurrentMediaItemIndex()
        val nextMediaItemIndex: Int = player.getNextMediaItemIndex()
        if (nextMediaItemIndex != C.INDEX_UNSET) {
            player.seekTo(nextMediaItemIndex, C.TIME_UNSET)
        } else if (timeline != null && timeline.getWindow(mediaItemIndex, window)!!.isDynamic) {
            //no next item: go to the default position of the current dynamic window
            player.seekTo(mediaItemIndex, C.TIME_UNSET)
        }
    }

    /**
     * The completion callback is skipped while stopping, and also when internal ads are off and
     * the rendering objects carry an ad container.
     */
    override fun onMediaCompleted(mCallback: IGenericListener) {
        if (isPlayerStopping) return
        if (!(!ConfigLoader.get().playerConfig.useInternalAds && (null != renderingObjects && null != renderingObjects!!.adContainer))) {
            mCallback.onLoaded(null, null)
        }
    }

    override fun onStatus(messageCode: Int, status: Status) {}

    /**
     * Leaves autoPlay untouched, so a later play resumes playback; pausePlayer also clears
     * autoPlay.
     */
    override fun pause() {
        player?.playWhenReady = false
    }

    /**
     * Clearing autoPlay keeps later play calls and preparePlayer from restarting playback until
     * playPlayer sets it again.
     */
    fun pausePlayer() {
        autoPlay = false
        player?.setPlayWhenReady(false)
    }

    /**
     * Starts playback only when autoPlay allows it, then re-syncs simulive position in a
     * coroutine; a current item is required there.
     */
    override fun play() {
        if (player != null) if (!player!!.isPlaying) player!!.playWhenReady = autoPlay

        if (scope.isActive.not()) return

        scope.launch {
            val mediaConfig: MediaConfig = getCurrent()!!
            val id = mediaConfig.id
            val stream = getStream(id)
            seekSimulive(stream)
        }
    }

    /**
     * Clamps to the last window and ignores negative results: index 7 with 5 windows plays window
     * 4, and an empty timeline gives -1, so nothing happens.
     */
    fun playAt(index: Int) {

        if (player == null) return

        var targetIndex = index
        val windowCount = player!!.currentTimeline!!.windowCount
        if (targetIndex >= windowCount) {
            targetIndex = windowCount - 1
        }

        if (targetIndex < 0) {
            return
        }

        player!!.seekTo(targetIndex, 0)

        playPlayer()
    }

    /**
     * Stores the state playSimulive needs, then delegates to the array overload, which reads
     * element position.first, so position.first must be 0 here.
     */
    override fun playMedia(
        mediaConfig: MediaConfig,
        renderingObject: RenderingObjects,
        position: Pair<Int, Long>,
        listener: IMediaStatus
    ) {
        isPlayerStopping = false
        mediaStatus = listener
        renderingObjects = renderingObject
        this.position = position
        this.mediaConfig = mediaConfig
        playMedia(arrayOf(mediaConfig), renderingObject, position, listener)
    }

    /**
     * Uses the config's autoplay setting rather than the autoPlay field for the next item.
     */
    fun playNext() {
        val player = this.player ?: return
        val playWhenReady = ConfigLoader.get().playerConfig.isAutoPlay()
        player.playWhenReady = playWhenReady
        player.seekToNextMediaItem()
    }

    /**
     * The first call after clickRequired is set sends status 1302 once; then autoPlay is set true
     * and playback started, followed by a simulive re-sync.
     */
    fun playPlayer() {
        if (clickRequired) {
            clickRequired = false
            KMMCommunication.sendMediaStatus(1302)
        }
        autoPlay = true
        player?.playWhenReady = autoPlay

        if (scope.isActive.not()) return

        scope.launch {
            val mediaConfig: MediaConfig = getCurrent()!!
            val id = mediaConfig.id
            val stream = getStream(id)
            seekSimulive(stream)
        }
    }

    fun playPrevious() {
        val player = this.player ?: return
        val playWhenReady = ConfigLoader.get().playerConfig.isAutoPlay()
        player.playWhenReady = playWhenReady
        player.seekToPreviousMediaItem()
    }

    /**
     * Replays through playMedia with the rendering objects, position and listener of an earlier
     * playMedia; if any of these was never stored the call is ignored.
     */
    override fun playSimulive(mediaConfig: MediaConfig) {
        if (renderingObjects != null && position != null && mediaStatus != null) {
            playMedia(mediaConfig, renderingObjects!!, position!!, mediaStatus!!)
        }
    }

    /**
     * Moves to the previous item's default position only when the current item is dynamic and not
     * seekable; in every other case the current item restarts at 0. Empty timelines and ads are
     * ignored.
     */
    override fun previous() {
        val player: ExoPlayer = player ?: return
        val timeline: Timeline? = player.getCurrentTimeline()
        if ((timeline != null && timeline.isEmpty()) || player.isPlayingAd()) return
        val mediaItemIndex: Int = player.getCurrentMediaItemIndex()
        timeline?.getWindow(mediaItemIndex, window)
        val previousMediaItemIndex: Int = player.getPreviousMediaItemIndex()
        if (previousMediaItemIndex != C.INDEX_UNSET && player.isCurrentMediaItemDynamic && !player.isCurrentMediaItemSeekable) {
            player.seekTo(previousMediaItemIndex, C.TIME_UNSET)
        } else {
            player.seekTo(0)
        }
    }

    /**
     * Both structures are changed at the same index to keep them aligned; an out-of-range index
     * throws from streams before mediaSource is touched.
     */
    fun removeFromQueueAt(index: Int) {
        streams.removeAt(index)
        mediaSource.removeMediaSource(index)
    }

    /**
     * Removes only the first case-insensitive match; with no match nothing changes.
     */
    fun removeFromQueueByID(id: String) {
        for (c in streams) {
            if (c.id.equals(id, true)) {
                val index = streams.indexOf(c)
                removeFromQueueAt(index)
                break
            }
        }
    }

    override fun removeListener(statusListener: IMediaStatus) {
        eventManager?.removeListener(statusListener)
    }

    /**
     * isReplay makes the next getState return -10 once before playback restarts from 0.
     */
    override fun restart() {
        if (player != null) {
            isReplay = true
            player!!.seekTo(0)
            playPlayer()
        }
    }

    /**
     * Re-prepares without any reset; skipped once the scope is inactive.
     */
    override fun retry() {
        if (scope.isActive) {
            scope.launch {
                if (player != null)
                    preparePlayer(false, false, null)
            }
        }
    }

    /**
     * Seeks back by the configured step, floored at 0: position 4000 and step 10000 give 0.
     * Nothing happens for a non-seekable item or a step of 0 or less.
     */
    override fun rewind() {
        if (player == null) return
        val length: Long = ConfigLoader.get().playerConfig.getRewind().toLong()
        if (player == null || !player!!.isCurrentMediaItemSeekable || length <= 0) return
        var duration = player!!.currentPosition - length

        if (duration < 0) duration = 0
        player!!.seekTo(duration)

    }

    /**
     * For simulive streams, fetches live status. Status -1 or 0 clears autoPlay, raises event 48
     * or 51 and pauses; status 1 restores autoPlay from config and syncs to server time; any other
     * status changes nothing. A null argument is replaced by the current item's stream.
     */
    fun seekSimulive(currentStream: Stream?) {
        val stream = currentStream ?: ConfigLoader.get().getStream(getCurrent()!!.id)
        if (stream != null) {
            if (stream.isSimulive()) {
                stream.updateLiveStatusForSimulive(object : IGenericListener {
                    override fun onLoaded(mdo: Any?, error: SAException?) {
                        if (mdo is LiveStatusMDO) {
                            if (player == null) return
                            if (mdo.getEvtstatus() != -1) {
                                if (mdo.getEvtstatus() != 0) {
                                    if (mdo.getEvtstatus() == 1) {
                                        autoPlay = configResolver!!.autoPlay()
                                        stream.getCurrentServerTime(object : IGenericListener {
                                            override fun onLoaded(canReceive: Any?, e: SAException?) {
                                                if (player == null) return
                                                val localTime = canReceive?.toString()?.toLongOrNull() ?: return
                                                // The offset from the simulive start time is scaled
                                                // by 1000 to the milliseconds seekTo takes; server
                                                // time 1000 and start 940 give 60000 ms, and with
                                                // the player at 50000 and a sync threshold of 5000
                                                // the 10000 gap triggers a seek.
                                                val mediaTime =
                                                    (localTime - stream.getSimuliveConfig()
                                                        .getStartTime()) * 1000
                                                try {
                                                    if (player != null && player!!.currentPosition >= 0 && mediaTime - player!!
                                                            .currentPosition > ConfigLoader.get().config.getSimuLiveSyncTimeDiff()
                                                    ) {
                                                        seekTo(mediaTime)
                                                    }
                                                } catch (e1: Exception) {
                                                    //ignore
                                                }
                                            }
                                        })
                                    }
                                } else {
                                    autoPlay = false
                                    invokeEventFromOutside(51)
                                    pause()
                                }
                            } else {
                                autoPlay = false
                                invokeEventFromOutside(48)
                                pause()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Seeks inside the current item only.
     */
    override fun seekTo(l: Long) {
        player?.seekTo(player!!.currentMediaItemIndex, l)
    }

    /**
     * Default position is the live edge for live items and the start for VOD.
     */
    override fun seekToEdge() {
        player?.seekToDefaultPosition()
    }

    /**
     * Needs both helper and player; the bucket is applied to the video renderer and the choice
     * stored in config so getCurrentBitrate returns it.
     */
    override fun setBitrate(bitrate: String): Boolean {
        if (bitrateHelper == null) return false
        if (player == null) return false
        bitrateHelper?.rendererIndex = getRendererIndex(C.TRACK_TYPE_VIDEO)
        bitrateHelper?.setBucket(bitrate)
        ConfigLoader.get().playerConfig.setBitrateModes(bitrate)

        return true
    }

    /**
     * The objects are stored first because setSurface reads the surface from renderingObjects.
     */
    override fun setRenderingObject(r: RenderingObjects) {
        renderingObjects = r
        setSurface(r.surfaceObject)
    }

    fun setSampleVideoPlayerCallback(videoPlayerCallback: SampleVideoPlayerCallback?) {
        playerCallback = videoPlayerCallback
    }

    /**
     * The speed string is mapped by the factory and pitch stays 1.0; on an exception false is
     * returned and the mode is not stored.
     */
    override fun setSpeed(speed: String): Boolean {
        if (player == null) return false
        return try {
            val playbackParameters =
                PlaybackParameters(ExoPlayerFactory.getPlaybackSpeed(speed), 1.0f)
            player?.setPlaybackParameters(playbackParameters)
            ConfigLoader.get().playerConfig.setSpeedModes(speed)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun setStreamUrl(url: String?) {
    }

    /**
     * The argument is used only to create renderingObjects when none exists; the surface attached
     * is the one held in renderingObjects. Unknown surface types attach nothing but still set fit
     * scaling, and a null surface clears the player's surface.
     */
    fun setSurface(surfaceObject: Any?) {
        if (renderingObjects == null) renderingObjects = RenderingObjects(surfaceObject, null)
        if (hasPlayer()) {
            val rObj = renderingObjects?.surfaceObject
            if (rObj != null) {
                when (rObj) {
                    is TextureView -> {
                        player?.setVideoTextureView(rObj)
                    }
                    is SurfaceView -> {
                        player?.setVideoSurfaceView(rObj)
                    }
                    is Surface -> {
                        player?.setVideoSurface(rObj)
                    }
                }
                player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
            } else player?.clearVideoSurface()
        }
    }

    /**
     * Negative values are ignored, and without a player neither device nor player volume changes.
     */
    override fun setVolume(volume: Int) {
        if (volume < 0) return
        if (null != player) {
            CoreUtilsBase.updateVolume(audioManager, volume)
            player!!.volume = volume.toFloat()
        }
    }

    override fun share() {
        if (ConfigLoader.showLogs) Log.d(TAG, "Share clicked ")
    }

    override fun showFullscreen() {
        if (ConfigLoader.showLogs) Log.d(TAG, "Fullscreen clicked ")
    }

    /**
     * The stopping flag is set before teardown so onMediaCompleted stays silent meanwhile.
     */
    override fun stop() {
        isPlayerStopping = true
        destroyPlayer()
    }

    /**
     * false selects the primary source, true the secondary.
     */
    override fun switchToLive(): Boolean {
        return switchMedia(false)
    }

    override fun switchToSecondary(): Boolean {
        return switchMedia(true)
    }

    override fun updateChapterPlayback(chapterId: String) {
        if (getCurrent() == null) return
        val stream = ConfigLoader.get().getStream(getCurrent()!!.id)
        if (stream.hasChapters(chapterId)) {
            val chapter: Chapters = stream.getChapterById(chapterId)
            player?.seekTo(chapter.getStInMIllis())
        }
    }

    /**
     * Throws NullPointerException when no player exists.
     */
    override fun getPlayer(): ExoPlayer {
        return player!!
    }

    /**
     * Listener passed to the last playMedia call, reused by playSimulive.
     */
    private var mediaStatus: IMediaStatus? = null
    /**
     * The config enters streams only when a source was obtained, so streams and mediaSource keep
     * the same length and order.
     */
    fun addAtIndex(data: MediaConfig, index: Int) {
        val source = getMediaSource(data)
        if (source != null) {
            streams.add(index, data)
            mediaSource.addMediaSource(index, source)
        }
    }

    /**
     * Last position pair given to playMedia; addAll uses its first value to compare streams and
     * playSimulive reuses it.
     */
    private var position: Pair<Int, Long>? = null

    /**
     * With a playerCallback set the seek is handed to onSeek and the player is not moved here.
     */
    fun seekTo(index: Int, l: Long) {
        if (null != player) {
            if (null != playerCallback) playerCallback!!.onSeek(index, l) else player!!
                .seekTo(index, l)
        }
    }

    /**
     * Copy-on-write, so iteration stays consistent while the queue is modified.
     */
    private val streams: CopyOnWriteArrayList<MediaConfig> = CopyOnWriteArrayList()

    /**
     * Set only by the single-config playMedia.
     */
    private var mediaConfig: MediaConfig? = null
    private var clickRequired = false

    /**
     * Pair of queue index and time in milliseconds, set by addAll in retain mode or by init;
     * preparePlayer applies it and then clears it.
     */
    private var restoreMedia: Pair<Int, Long>? = null

    /**
     * Appends to streams and mediaSource together, and only when a source was obtained.
     */
    fun addToQueue(MediaConfig: MediaConfig) {
        val source = getMediaSource(MediaConfig)
        if (source != null) {
            streams.add(MediaConfig)
            mediaSource.addMediaSource(source)
        }
    }

    /**
     * Resolves the target stream in a coroutine first. With a non-empty hurl it starts playback
     * and then queries stream status, raising event 48 for status -1 and 51 for 0. A simulive
     * stream without hurl returns without starting, since playSimulive handles it; anything else
     * just starts playback.
     */
    override fun playMedia(
        mediaConfig: Array<MediaConfig>,
        rObjects: RenderingObjects,
        pairIndex: Pair<Int, Long>,
        listener: IMediaStatus
    ) {

        scope.launch {
            baseMediaSource = null
            val configs: ArrayList<MediaConfig> = ArrayList()
            configs.addAll(mediaConfig)
            val id = mediaConfig[pairIndex.first].id
            val stream = getStream(id)
            if (!TextUtils.isEmpty(stream.getHurl())) {
                autoPlay = configResolver!!.autoPlay()
                initPlayMedia(configs, rObjects, pairIndex, listener)
                eventManager?.getStreamStatus(
                    mediaConfig.get(pairIndex.first).id,
                    object : IGenericListener {
                        override fun onLoaded(canReceive: Any?, e: SAException?) {
                            if (canReceive is LiveStatusMDO) {
                                if (canReceive.getEvtstatus() == -1) {
                                    invokeEventFromOutside(48)
                                }
                                if (canReceive.getEvtstatus() == 0) {
                                    invokeEventFromOutside(51)
                                }
                            }
                        }
                    })
            } else if (stream.isSimulive()) {
                return@launch
            } else {
                autoPlay = configResolver!!.autoPlay()
                initPlayMedia(configs, rObjects, pairIndex, listener)
            }

        }
    }

    interface IPreparePlayer {
        fun result(code: Int)
    }

    /**
     * Lets the host take over seeking by index and receive text from timed metadata.
     */
    interface SampleVideoPlayerCallback {
        fun onSeek(windowIndex: Int, positionMs: Long)
        fun onUserTextReceived(data: String)
    }

}
