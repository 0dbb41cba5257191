/*
 * Shows one video at a time inside a FrameLayout and publishes playback events as Rx streams.
 * `play` must run first: it sets the lateinit activity, item and MediaConfig and shows the
 * thumbnail. `startPlayback` then builds a fresh VideoPlayerController2 and passes it the
 * `iMediaStatus` callback object. That callback maps integer player codes to SlikePlayerMediaState
 * values. `onMediaStateChanged` emits each value and switches which child views are visible.
 * Full-screen requests go through `fullScreenSubject`, whose subscription moves `playerBundle`
 * between this view and the window's decor view and changes the orientation.
 */
package com.ixvevel.etimes.common.views.slikeplayer

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.reactivex.Observable
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.model.slikePlayer.SlikePlayerMediaState
import com.sybezo.imageloader.ImageLoadRequest
import com.sybezo.imageloader.imageview.TOIImageView
import errors.ErrorDetails
import `in`.slike.player.ui.PlayerControl
import `in`.slike.player.v3.SlikePlayer2
import `in`.slike.player.v3core.AdsStatus
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.PlayerConstants
import `in`.slike.player.v3core.Status
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.utils.Pair
import `in`.slike.player.v3core.utils.SAException
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import video.player.VideoPlayItem
import video.player.VideoPlayerController2

class LibVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The child views are looked up lazily, so the layout holding these ids must already be
     * inflated into this view before any of them is first used.
     */
    private val slikeControls: PlayerControl by lazy {
        this.findViewById<PlayerControl>(R.id.player_slike_controls)
    }

    private val thumbnailImageView: TOIImageView by lazy {
        this.findViewById<TOIImageView>(R.id.image_slike_thumb)
    }

    private val playIcon: View by lazy {
        this.findViewById<View>(R.id.image_play_icon)
    }

    private val progressBar: View by lazy {
        this.findViewById<View>(R.id.progress_slike_loader)
    }

    /**
     * The click listener is attached only on first access, which happens when `startPlayback`
     * hands this container to the player.
     */
    private val containerView: FrameLayout by lazy {
        this.findViewById<FrameLayout>(R.id.layout_slike_container).apply {
            setOnClickListener {
                slikeControls.toggleControlVisibility(true)
            }
        }
    }

    /**
     * The retry listener is attached on first access; `play` already reaches it through IDLE and
     * `showThumbnail`. After `reset` the player is null, so a click does nothing.
     */
    private val errorView: View by lazy {
        this.findViewById<View>(R.id.exoPlayerReloadBtnView).apply {
            setOnClickListener {
                player?.retry()
            }
        }
    }

    private val playerBundle: View by lazy {
        this.findViewById<View>(R.id.layout_player_bundle)
    }

    /**
     * Set by `play`, and read by `startPlayback` and the full-screen and orientation helpers.
     * Calling those before `play` throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var videoItem: VideoPlayItem
    private lateinit var slikeConfig: MediaConfig
    /**
     * Nulled by every `reset`, so each `startPlayback` gets a new controller from
     * `getOrCreatePlayer`.
     */
    private var player: VideoPlayerController2? = null
    /**
     * Kept here because the setting lives in the shared ConfigLoader config, and `startPlayback`
     * writes it again before each play.
     */
    private var skipAds = false
    /**
     * Set only by status code 20. While true, the controls stay hidden and ad, status and mute
     * updates are not forwarded to them.
     */
    private var adPlaying = false
    private var fullScreenDisposable: Disposable? = null
    /**
     * A BehaviorSubject replays the latest state to new subscribers, starting with IDLE. The
     * PublishSubjects below deliver only events that arrive after subscribing.
     */
    private val mediaStateSubject: BehaviorSubject<SlikePlayerMediaState> =
        BehaviorSubject.createDefault(SlikePlayerMediaState.IDLE)
    private val positionSubject: PublishSubject<Long> = PublishSubject.create()
    private val muteSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val errorSubject: PublishSubject<ErrorDetails> = PublishSubject.create()
    val mediaStateObservable: Observable<SlikePlayerMediaState> = mediaStateSubject
    val positionObservable: Observable<Long> = positionSubject
    val muteStateObservable: Observable<Boolean> = muteSubject
    val slikeErrorObservable: Observable<ErrorDetails> = errorSubject

    /**
     * Starts false, so a subscription made by `subscribeFullScreen` gets false at once.
     * `exitFullScreen` then returns early if the bundle is still a child of this view.
     */
    private val fullScreenSubject: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(false)
    val fullScreenObservable: Observable<Boolean> = fullScreenSubject

    private fun getOrCreatePlayer(): VideoPlayerController2 =
        player ?: VideoPlayerController2().also {
            player = it
        }

    /**
     * `activity` is assigned before `reset`, because `reset` emits a full-screen exit that may run
     * `exitFullScreen`, which uses the activity. The image is cleared when the item has no URL, so
     * the previous item's thumbnail is not left showing.
     */
    fun play(activity: Activity, item: VideoPlayItem) {
        this.activity = activity
        reset(true)
        this.videoItem = item
        this.slikeConfig = createMediaConfig(item)
        item.imageUrl?.let {
            setThumbImage(it)
        } ?: thumbnailImageView.setImageDrawable(null)
        onMediaStateChanged(SlikePlayerMediaState.IDLE)
    }

    /**
     * Runs `reset` again, so calling it twice stops the first player before starting a new one. If
     * `play` has not run, the lateinit reads inside the try throw and the catch branch shows the
     * error view.
     */
    fun startPlayback(startPosition: Long) {
        reset(true)
        try {
            subscribeFullScreen()
            setSkipAds(skipAds)
            setStartAndEndClipDuration(videoItem)
            // Written to the shared ConfigLoader config on each start, together with clip bounds
            // and skip-ads, because the player reads these settings when `play` is called.
            ConfigLoader.get().playerConfig.useTextureView = true
            // The `iMediaStatus` getter builds a new callback object on each read; this call reads
            // it once per start.
            getOrCreatePlayer().play(
                activity,
                containerView,
                slikeConfig,
                Pair(0, startPosition),
                iMediaStatus
            )
        } catch (e: Exception) {
            // Failures show the error view, and the ERROR state and an error event are emitted.
            e.printStackTrace()
            mediaStateSubject.onNext(SlikePlayerMediaState.ERROR)
            errorView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            playIcon.visibility = View.GONE
            errorSubject.onNext(ErrorDetails(400, e.message, null, e))
        }
    }

    fun resumePlayback() {
        slikeControls.resume()
    }

    /**
     * Any earlier subscription is disposed first, so only one subscription moves the bundle.
     * `distinctUntilChanged` drops repeated values, for example true, true, false gives only one
     * enter and one exit.
     */
    private fun subscribeFullScreen() {
        fullScreenDisposable?.dispose()
        fullScreenDisposable = fullScreenObservable.distinctUntilChanged().subscribe {
            if (it) {
                enterFullScreen()
            } else {
                exitFullScreen()
            }
        }
    }

    private fun setStartAndEndClipDuration(item: VideoPlayItem) {
        // Clip bounds are written only for YOUTUBE items. Other types set them to 0 (no clip), so
        // an earlier item's bounds held in ConfigLoader.get() do not clip them.
        if (item.type == VideoType.YOUTUBE) {
            ConfigLoader.get().playerConfig.clipstart = item.startClip
            ConfigLoader.get().playerConfig.clipend = item.endClip
        } else {
            ConfigLoader.get().playerConfig.clipstart = 0
            ConfigLoader.get().playerConfig.clipend = 0
        }
    }

    /**
     * Stores the flag and also applies it at once to the shared policy config.
     */
    fun setSkipAds(skipAds: Boolean) {
        this.skipAds = skipAds
        ConfigLoader.get().policyEnforceConfig.skipAds(skipAds)
    }

    private fun exitFullScreen() {
        // Without this guard, the decor view removal would run for a bundle it does not hold, and
        // `addView` would throw IllegalStateException because the bundle already has a parent.
        if (this.playerBundle.parent == this) {
            return
        }
        (activity.window.decorView as ViewGroup).removeView(playerBundle)
        this.addView(this.playerBundle, -1, -1)
        enterPortrait()
    }

    private fun enterFullScreen() {
        // The bundle must leave this view before the decor view can add it. A view with a parent
        // cannot be added to a second parent.
        this.removeView(playerBundle)
        (activity.window.decorView as ViewGroup).addView(
            playerBundle,
            -1,
            -1
        )
        enterLandscape()
    }

    /**
     * SLIKE items use the video id as the Slike id, and YOUTUBE items pass it through `setTPID`.
     * Any other type returns a config with no id set.
     */
    private fun createMediaConfig(item: VideoPlayItem): MediaConfig {
        val config = MediaConfig()
        when (item.type) {
            VideoType.SLIKE -> config.slikeID = item.videoId
            VideoType.YOUTUBE -> config.setTPID(
                item.videoId,
                20
            )
        }
        return config
    }

    private fun setThumbImage(imageUrl: String) {
        this.thumbnailImageView.load(ImageLoadRequest().setUrl(imageUrl))
    }

    private fun onMediaStateChanged(mediaState: SlikePlayerMediaState) {
        // The state is published before the views change, so subscribers see every state,
        // including ones the `when` below ignores, such as BUFFERING or AD_ERROR.
        mediaStateSubject.onNext(mediaState)
        Log.d("SLIKELIB", "StateChanged $mediaState")
        when (mediaState) {
            SlikePlayerMediaState.IDLE -> {
                showThumbnail()
            }

            SlikePlayerMediaState.MEDIA_PLAYER_DECIDED,
            SlikePlayerMediaState.MEDIA_REQUESTED -> {
                showLoading()
            }

            SlikePlayerMediaState.PLAYING,
            SlikePlayerMediaState.AD_START -> {
                showPlaying()
            }

            // For code 5 this is the second position emission. `onStatus` has already pushed
            // `status.position`, and this pushes `player.position2`.
            SlikePlayerMediaState.PROGRESS -> {
                emitProgress()
            }

            SlikePlayerMediaState.FULL_SCREEN -> {
                emitFullScreen()
            }

            SlikePlayerMediaState.FULL_SCREEN_EXIT -> {
                emitExitFullScreen()
            }

            SlikePlayerMediaState.PLAYER_EXIT -> {
                showThumbnail()
            }

            else -> {
            }
        }
    }

    /**
     * Emits 0 when no player exists, for example after `reset`.
     */
    private fun emitProgress() {
        positionSubject.onNext(
            player?.position2 ?: 0L
        )
    }

    /**
     * Public, so callers can request full screen. It takes effect only while the subscription made
     * in `startPlayback` is live.
     */
    fun emitFullScreen() {
        fullScreenSubject.onNext(true)
    }

    fun emitExitFullScreen() {
        fullScreenSubject.onNext(false)
    }

    private fun showLoading() {
        errorView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        slikeControls.visibility = View.GONE
        playIcon.visibility = View.GONE
    }

    /**
     * Full screen is left first, so returning to IDLE or PLAYER_EXIT also puts the bundle back and
     * restores portrait.
     */
    private fun showThumbnail() {
        emitExitFullScreen()
        errorView.visibility = View.GONE
        progressBar.visibility = View.GONE
        thumbnailImageView.visibility = View.VISIBLE
        slikeControls.visibility = View.GONE
        playIcon.visibility = View.VISIBLE
    }

    private fun showPlaying() {
        errorView.visibility = View.GONE
        progressBar.visibility = View.GONE
        thumbnailImageView.visibility = View.GONE
        // During an ad the Slike controls stay hidden, so only the player's own ad UI is shown.
        if (!adPlaying) {
            slikeControls.visibility = View.VISIBLE
        } else {
            slikeControls.visibility = View.GONE
        }
        playIcon.visibility = View.GONE
    }

    private fun showError(err: SAException) {
        slikeControls.onError(err)
        errorView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        thumbnailImageView.visibility = View.GONE
        slikeControls.visibility = View.GONE
        playIcon.visibility = View.GONE
    }

    /**
     * The landscape orientation request is repeated 100 ms later from this view's message queue.
     */
    private fun enterLandscape() {
        activity.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        postDelayed({
            requestLandscape()
        }, 100)
    }

    private fun requestLandscape() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun enterPortrait() {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Integer codes that match no branch below are logged but produce no state change.
     */
    private val iMediaStatus: IMediaStatus
        get() = object : IMediaStatus {
            override fun onAdStatus(status: AdsStatus?) {
                status?.let {
                    Log.d(
                        "SlikeLibVideoPlayer",
                        "onAdStatus: ${PlayerConstants.getPlayerStateName(status.currentState)}"
                    )
                    // Ad status reaches the controls only while no ad is flagged as playing.
                    if (!adPlaying) slikeControls.onAdStatus(it)
                    // Slike ad state codes
                    when (status.currentState) {
                        39 -> {
                            onMediaStateChanged(SlikePlayerMediaState.AD_ERROR)
                        }
                        23 -> {
                            onMediaStateChanged(SlikePlayerMediaState.AD_LOADED)
                        }
                        22 -> {
                            onMediaStateChanged(SlikePlayerMediaState.AD_REQUESTED)
                        }
                        35 -> {
                            onMediaStateChanged(SlikePlayerMediaState.AD_START)
                        }
                        29 -> {
                            onMediaStateChanged(SlikePlayerMediaState.AD_SKIPPED)
                        }
                        26 -> {
                            onMediaStateChanged(SlikePlayerMediaState.AD_COMPLETED)
                        }
                    }
                }

            }

            // Code -10 returns before the `when` block and before forwarding, so the controls
            // never see it.
            override fun onStatus(state: Int, status: Status) {
                Log.d(
                    "SlikeLibVideoPlayer",
                    "onStatus: ${PlayerConstants.getPlayerStateName(state)}"
                )
                // State -10 is ignored entirely
                if (state == -10) return
                // Slike player state codes
                when (state) {
                    1 -> {
                        onMediaStateChanged(SlikePlayerMediaState.MEDIA_REQUESTED)
                    }
                    4 -> {
                        // Calls mute with `!adPlaying`: it mutes when no ad is flagged and unmutes
                        // during an ad.
                        SlikePlayer2.get().mute(adPlaying.not())
                        onMediaStateChanged(SlikePlayerMediaState.START)
                    }
                    8 -> {
                        onMediaStateChanged(SlikePlayerMediaState.BUFFERING)
                    }
                    6 -> {
                        onMediaStateChanged(SlikePlayerMediaState.PLAYING)
                    }
                    7 -> {
                        onMediaStateChanged(SlikePlayerMediaState.PAUSE)
                    }
                    // Code 5 emits the callback's position first, then PROGRESS, which emits a
                    // second position through `emitProgress`.
                    5 -> {
                        positionSubject.onNext(status.position)
                        onMediaStateChanged(SlikePlayerMediaState.PROGRESS)
                    }
                    17 -> {
                        onMediaStateChanged(SlikePlayerMediaState.PLAYER_EXIT)
                    }
                    20 -> {
                        // The flag is true whenever `playerType` is not 6. For player type 6 the
                        // controls are bound to this config and shown; for any other type they are
                        // hidden.
                        adPlaying = SlikePlayer2.get().playerType != 6
                        slikeControls.visibility = if (adPlaying) GONE else VISIBLE
                        if (!adPlaying) {
                            slikeControls.setControl(slikeConfig, SlikePlayer2.get())
                            slikeControls.hideCloseButton()
                        }
                        onMediaStateChanged(SlikePlayerMediaState.MEDIA_PLAYER_DECIDED)
                    }
                    18 -> {
                        onMediaStateChanged(SlikePlayerMediaState.FULL_SCREEN)
                    }
                    19 -> {
                        onMediaStateChanged(SlikePlayerMediaState.FULL_SCREEN_EXIT)
                    }
                    21 -> {
                        onMediaStateChanged(SlikePlayerMediaState.SHARE)
                    }
                    13 -> {
                        onMediaStateChanged(SlikePlayerMediaState.REPLAY)
                    }
                    12 -> {
                        onMediaStateChanged(SlikePlayerMediaState.STOP)
                    }
                    else -> {
                    }
                }
                // This runs after the `when` block, so a code 20 event already uses the new
                // `adPlaying` value when deciding whether to forward.
                if (!adPlaying) slikeControls.onStatus(status)
            }

            // ERROR is pushed straight to the subject and skips `onMediaStateChanged`, because
            // `showError` sets the views.
            override fun onError(err: SAException) {
                mediaStateSubject.onNext(SlikePlayerMediaState.ERROR)
                err.printStackTrace()
                showError(err)
                // The exception's data is sent as a string, or null if it has no data.
                errorSubject.onNext(ErrorDetails(err.code, err.message, err.data?.toString(), err))
            }

            // The mute event always reaches subscribers, but the icon is updated only outside ads.
            override fun onMute(mute: Boolean) {
                super.onMute(mute)
                muteSubject.onNext(mute)
                if (!adPlaying) {
                    slikeControls.updateMuteIcon(mute)
                }
            }
        }

    /**
     * The full-screen exit is emitted before the subscription is disposed, so the bundle returns
     * to this view and portrait is restored. Disposing first would leave the bundle in the decor
     * view.
     */
    fun reset(beforePlayRequest: Boolean) {
        emitExitFullScreen()
        player?.stopPlayer(beforePlayRequest)
        player = null
        // IDLE shows the thumbnail and play icon and hides the controls, progress bar and error
        // view.
        onMediaStateChanged(SlikePlayerMediaState.IDLE)
        fullScreenDisposable?.dispose()
    }

    /**
     * Ignored while an ad is flagged as playing; `muteStateObservable` still reports the player's
     * own mute events.
     */
    fun updateMute(mute: Boolean) {
        if (!adPlaying) {
            slikeControls.updateMute(mute)
        }
    }
}
