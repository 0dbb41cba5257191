/*
 * Hosts one inline video with a thumbnail, a loading spinner, an error view and player controls,
 * and exposes playback events as Rx streams. Call loadVideoItem first: it stops any earlier
 * playback, builds a MediaConfig for the item and shows the thumbnail. startPlayback then writes
 * shared ConfigLoader settings and asks a fresh VideoPlayerController2 to play into containerView,
 * passing an IMediaStatus callback. That callback turns numeric status and ad ids into
 * SlikePlayerMediaState values and passes them through dispatchMediaState. dispatchMediaState
 * emits the state and decides which child views are visible, while position, mute and error events
 * go out on their own subjects.
 */
package com.ixvevel.etimes.common.views.slikeplayer

import android.app.PendingIntent
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.model.slikePlayer.SlikePlayerMediaState
import com.sybezo.imageloader.ImageLoadRequest
import com.sybezo.imageloader.imageview.TOIImageView
import errors.ErrorDetails
import `in`.slike.player.ui.BriefInlinePlayerControl
import `in`.slike.player.v3.SlikePlayer2
import `in`.slike.player.v3core.AdsStatus
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.PlayerConstants
import `in`.slike.player.v3core.Status
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.configs.PolicyConfig
import `in`.slike.player.v3core.mdos.AdObject
import `in`.slike.player.v3core.model.RecommendVidData
import `in`.slike.player.v3core.utils.Pair
import `in`.slike.player.v3core.utils.SAException
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import video.player.VideoPlayItem
import video.player.VideoPlayerController2

/**
 * The lazy child views are found by id inside this view's own hierarchy, so those children must
 * already exist when each one is first read.
 */
class BriefInlineVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null after releasePlayer. getOrCreatePlayer creates it again on demand, so at most one
     * controller is held at a time.
     */
    private var player: VideoPlayerController2? = null
    /**
     * Set only by loadVideoItem and read by startPlayback.
     */
    private lateinit var videoItem: VideoPlayItem
    /**
     * Set only when status id 20 arrives, and kept until the next id 20. While true, the status,
     * ad and mute paths skip slikeControls and showPlayer hides the controls. It also decides the
     * value passed to mute on status 4.
     */
    private var controlsHidden = false
    /**
     * Built by loadVideoItem. It is used by play and by setControl when status id 20 arrives.
     */
    private lateinit var slikeConfig: MediaConfig
    /**
     * Remembered so that each startPlayback writes it to the shared policy config again before
     * playing.
     */
    private var skipAds: Boolean = false

    private val slikeControls: BriefInlinePlayerControl by lazy {
        findViewById<BriefInlinePlayerControl>(R.id.slike_controls)
    }

    private val thumbnailImageView: TOIImageView by lazy {
        findViewById<TOIImageView>(R.id.slike_thumbnail)
    }

    private val playIcon: View by lazy {
        findViewById<View>(R.id.inline_play)
    }

    private val progressBar: View by lazy {
        findViewById<View>(R.id.slike_progress)
    }

    /**
     * The click listener is attached on first access, which happens in startPlayback. Taps toggle
     * the controls only after a play attempt.
     */
    private val containerView: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.slike_container).also { view ->
            view.setOnClickListener {
                slikeControls.toggleControlVisibility(true)
            }
        }
    }

    /**
     * Retries on the current controller. After releasePlayer sets player to null, a tap does
     * nothing.
     */
    private val errorView: View by lazy {
        findViewById<View>(R.id.slike_error).also { view ->
            view.setOnClickListener {
                player?.retry()
            }
        }
    }

    private val playerBundle: View by lazy {
        findViewById<View>(R.id.player_bundle)
    }

    /**
     * A BehaviorSubject that starts at IDLE, so new subscribers get the latest state at once. The
     * other three are PublishSubjects, and they only deliver events sent after subscribing.
     */
    private val mediaStateSubject = BehaviorSubject.createDefault(SlikePlayerMediaState.IDLE)
    private val positionSubject = PublishSubject.create<Long>()
    private val muteSubject = PublishSubject.create<Boolean>()
    private val errorSubject = PublishSubject.create<ErrorDetails>()

    val mediaStateObservable: Observable<SlikePlayerMediaState> = mediaStateSubject
    val positionObservable: Observable<Long> = positionSubject
    val muteStateObservable: Observable<Boolean> = muteSubject
    val slikeErrorObservable: Observable<ErrorDetails> = errorSubject

    /**
     * Emits 0 when no controller exists.
     */
    private fun updatePosition() {
        positionSubject.onNext(player?.position2 ?: 0)
    }

    /**
     * The state is emitted before any visibility change. States not listed here, such as PAUSE,
     * BUFFERING or AD_LOADED, are only emitted and logged, and they leave the views as they were.
     */
    private fun dispatchMediaState(newState: SlikePlayerMediaState) {
        mediaStateSubject.onNext(newState)
        Log.d("SLIKELIB", "StateChanged $newState")
        when (newState) {
            SlikePlayerMediaState.PLAYING,
            SlikePlayerMediaState.AD_START -> {
                showPlayer()
            }
            SlikePlayerMediaState.PROGRESS -> {
                updatePosition()
            }
            SlikePlayerMediaState.MEDIA_PLAYER_DECIDED,
            SlikePlayerMediaState.MEDIA_REQUESTED -> {
                showLoading()
            }
            SlikePlayerMediaState.PLAYER_EXIT -> {
                showThumbnail()
            }
            SlikePlayerMediaState.IDLE -> {
                showThumbnail()
            }
            else -> {}
        }
    }

    /**
     * Unlike showLoading, this also hides the thumbnail, so only the error view is left visible.
     * The exception is passed to the controls first.
     */
    private fun showError(err: SAException) {
        slikeControls.onError(err)
        errorView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        thumbnailImageView.visibility = View.GONE
        slikeControls.visibility = View.GONE
        playIcon.visibility = View.GONE
    }

    /**
     * Thumbnail visibility is left as it is, so the thumbnail stays visible behind the spinner
     * while media is being requested.
     */
    private fun showLoading() {
        errorView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        slikeControls.visibility = View.GONE
        playIcon.visibility = View.GONE
    }

    private fun showThumbnail() {
        errorView.visibility = View.GONE
        progressBar.visibility = View.GONE
        thumbnailImageView.visibility = View.VISIBLE
        slikeControls.visibility = View.GONE
        playIcon.visibility = View.VISIBLE
    }

    /**
     * The controls are shown only when the latest status id 20 chose inline controls.
     */
    private fun showPlayer() {
        errorView.visibility = View.GONE
        progressBar.visibility = View.GONE
        thumbnailImageView.visibility = View.GONE
        if(!controlsHidden)
        {
            slikeControls.visibility = View.VISIBLE
        }else{
            slikeControls.visibility = View.GONE
        }
        playIcon.visibility = View.GONE
    }

    /**
     * Returns a new callback object on each call, and startPlayback passes one per play. Overrides
     * that only call super keep the interface's default behaviour.
     */
    private fun getIMediaStatus(): IMediaStatus {
        return object : IMediaStatus {
            override fun getAuthToken(config: MediaConfig): Pair<String, String> {
                return super.getAuthToken(config)
            }

            override fun getMsgForID(id: Int): String? {
                return super.getMsgForID(id)
            }

            override fun onAdFor(
                config: MediaConfig,
                playerIntervalInSec: Int,
                adGenIntervalInSec: Long
            ): AdObject? {
                return super.onAdFor(config, playerIntervalInSec, adGenIntervalInSec)
            }

            /**
             * A null status is ignored. The controls get the status before the state is sent. Ad
             * ids outside the listed cases are only logged and forwarded to the controls.
             */
            override fun onAdStatus(data: AdsStatus?) {
                if (data != null) {
                    Log.d("SlikeLibVideoPlayer","onAdStatus: ${PlayerConstants.getPlayerStateName(data.currentState)}")
                    if(!controlsHidden)
                        slikeControls.onAdStatus(data)
                    when (data.currentState) {
                        22 -> {
                            dispatchMediaState(SlikePlayerMediaState.AD_REQUESTED)
                        }
                        23 -> {
                            dispatchMediaState(SlikePlayerMediaState.AD_LOADED)
                        }
                        26 -> {
                            dispatchMediaState(SlikePlayerMediaState.AD_COMPLETED)
                        }
                        29 -> {
                            dispatchMediaState(SlikePlayerMediaState.AD_SKIPPED)
                        }
                        35 -> {
                            dispatchMediaState(SlikePlayerMediaState.AD_START)
                        }
                        39 -> {
                            dispatchMediaState(SlikePlayerMediaState.AD_ERROR)
                        }
                    }
                }
            }

            override fun onContainerRequired(): Pair<Int, FragmentManager>? {
                return super.onContainerRequired()
            }

            override fun onCues(data: Any?) {
                super.onCues(data)

            }

            /**
             * ERROR goes straight to the subject instead of through dispatchMediaState, so the
             * views change through showError. If err.data is null, the details carry a null
             * string.
             */
            override fun onError(err: SAException) {
                mediaStateSubject.onNext(SlikePlayerMediaState.ERROR)
                err.printStackTrace()
                showError(err)
                errorSubject.onNext(
                    ErrorDetails(
                    err.code, err.message, err.data?.toString(), err
                ))
            }

            /**
             * The mute event is emitted even when the controls are hidden. Only the icon update
             * depends on controlsHidden.
             */
            override fun onMute(flag: Boolean) {
                super.onMute(flag)
                muteSubject.onNext(flag)
                if(!controlsHidden)
                    slikeControls.updateMuteIcon(flag)
            }

            override fun onPendingIntent(config: MediaConfig?): PendingIntent? {
                return super.onPendingIntent(config)
            }

            override fun onPlayerReady(flag: Boolean) {
                super.onPlayerReady(flag)
            }

            override fun onPolicyConfig(config: MediaConfig?): PolicyConfig? {
                return super.onPolicyConfig(config)
            }

            override fun onPromptScreenShow() {
                super.onPromptScreenShow()
            }

            /**
             * Id -10 is skipped entirely: no state is sent and the controls are not updated. Any
             * other id that is not listed is still forwarded to the controls when they are shown.
             */
            override fun onStatus(id: Int, status: Status) {
                Log.d("SlikeLibVideoPlayer","onStatus: ${PlayerConstants.getPlayerStateName(id)}")
                if (id != -10) {
                    when (id) {
                        1 -> {
                            dispatchMediaState(SlikePlayerMediaState.MEDIA_REQUESTED)
                        }
                        12 -> {
                            dispatchMediaState(SlikePlayerMediaState.STOP)
                        }
                        13 -> {
                            dispatchMediaState(SlikePlayerMediaState.REPLAY)
                        }
                        4 -> {
                            // Passes true to mute when the inline controls are in use and false
                            // otherwise. Before any id 20 arrives, controlsHidden is false, so the
                            // value is true.
                            SlikePlayer2.get().mute(!controlsHidden)
                            dispatchMediaState(SlikePlayerMediaState.START)
                        }
                        5 -> {
                            // dispatchMediaState(PROGRESS) calls updatePosition, which emits
                            // player.position2. Each progress status therefore emits two
                            // positions: status.position first, then the controller's position.
                            positionSubject.onNext(status.position)
                            dispatchMediaState(SlikePlayerMediaState.PROGRESS)
                        }
                        6 -> {
                            dispatchMediaState(SlikePlayerMediaState.PLAYING)
                        }
                        7 -> {
                            dispatchMediaState(SlikePlayerMediaState.PAUSE)
                        }
                        8 -> {
                            dispatchMediaState(SlikePlayerMediaState.BUFFERING)
                        }
                        17 -> {
                            dispatchMediaState(SlikePlayerMediaState.PLAYER_EXIT)
                        }
                        18 -> {
                            dispatchMediaState(SlikePlayerMediaState.FULL_SCREEN)
                        }
                        19 -> {
                            dispatchMediaState(SlikePlayerMediaState.FULL_SCREEN_EXIT)
                        }
                        20 -> {
                            // The inline controls are only used with player type 6
                            controlsHidden = SlikePlayer2.get().playerType != 6
                            // The controls are set up here, before the status is forwarded below,
                            // so the id 20 status reaches controls that are already configured.
                            slikeControls.visibility = if (controlsHidden) View.GONE else View.VISIBLE
                            if(!controlsHidden) {
                                // Needs slikeConfig, which loadVideoItem sets. Reaching this line
                                // without a loaded item throws an uninitialized-property
                                // exception.
                                slikeControls.setControl(slikeConfig, SlikePlayer2.get())
                                slikeControls.hideCloseButton()
                                slikeControls.hideFullScreenButton()
                            }
                            dispatchMediaState(SlikePlayerMediaState.MEDIA_PLAYER_DECIDED)
                        }
                        21 -> {
                            dispatchMediaState(SlikePlayerMediaState.SHARE)
                        }
                    }
                    if(!controlsHidden) {
                        slikeControls.onStatus(status)
                    }
                }
            }

            override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unAppliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                super.onVideoSizeChanged(
                    width,
                    height,
                    unAppliedRotationDegrees,
                    pixelWidthHeightRatio
                )

            }

            override fun onVolumeChanged(level: Float) {
                super.onVolumeChanged(level)

            }

            override fun recommendData(arrayList: java.util.ArrayList<RecommendVidData>?) {
                super.recommendData(arrayList)

            }
        }
    }

    /**
     * Slike items set their id directly, and YouTube items pass theirs with the value 20 to
     * setTPID. Any other type leaves the config without an id.
     */
    private fun buildMediaConfig(videoItem: VideoPlayItem): MediaConfig {
        return MediaConfig().also {
            when (videoItem.type) {
                VideoType.SLIKE -> it.setSlikeID(videoItem.videoId)
                VideoType.YOUTUBE -> it.setTPID(videoItem.videoId, 20)
            }
        }
    }

    /**
     * releasePlayer already dispatches IDLE, and IDLE is dispatched again after the thumbnail is
     * set. Subscribers therefore see IDLE twice for each load.
     */
    fun loadVideoItem(videoItem: VideoPlayItem) {
        releasePlayer(stop = true)
        this.videoItem = videoItem
        slikeConfig = buildMediaConfig(videoItem)
        // With a null imageUrl, the thumbnail view is cleared.
        videoItem.imageUrl
            ?.let { setThumbImage(it) }
            ?: thumbnailImageView.setImageDrawable(null)
        dispatchMediaState(SlikePlayerMediaState.IDLE)
    }

    /**
     * The image loader fills thumbnailImageView from the URL. Its visibility is left to the state
     * methods.
     */
    private fun setThumbImage(url: String) {
        thumbnailImageView.load(
            ImageLoadRequest()
                .setUrl(url)
        )
    }

    /**
     * startPosition is passed as the second value of the pair, with 0 as the first. Releasing
     * first means each call plays on a new controller with a new callback.
     */
    fun startPlayback(startPosition: Long) {
        releasePlayer(true)
        // If no item was loaded yet, the lateinit videoItem access below throws and is caught
        // here. Playback then does not start; the error state and an error event are sent and the
        // error view is shown.
        try {
            setSkipAds(skipAds)
            setStartAndEndClipDuration(our_video = videoItem)
            // ConfigLoader.get() is used here as a shared config holder. Skip-ads, clip bounds and
            // the texture-view flag are all written to it before play is called.
            ConfigLoader.get().playerConfig.useTextureView = true
            getOrCreatePlayer().play(
                null,
                containerView,
                slikeConfig,
                Pair(0, startPosition),
                getIMediaStatus()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Unlike onError, this path leaves the thumbnail and controls visible. It always
            // reports code 400.
            mediaStateSubject.onNext(SlikePlayerMediaState.ERROR)
            errorView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            playIcon.visibility = View.GONE
            errorSubject.onNext(ErrorDetails(400, e.message, null, e))
        }
    }

    /**
     * With no controller, this only dispatches IDLE, which shows the thumbnail and play icon.
     */
    fun releasePlayer(stop: Boolean) {
        player?.stopPlayer(stop)
        player = null
        dispatchMediaState(SlikePlayerMediaState.IDLE)
    }

    /**
     * This only updates the controls and sends nothing on muteStateObservable. Mute events come
     * from the onMute callback.
     */
    fun updateMute(isMute: Boolean) {
        if(!controlsHidden)
            slikeControls.updateMute(isMute)
    }

    /**
     * Written to the shared policy config at once, and written again on each startPlayback.
     */
    fun setSkipAds(skipAds: Boolean) {
        this.skipAds = skipAds
        ConfigLoader.get().policyEnforceConfig.skipAds(skipAds);
    }

    /**
     * Example: a YouTube item with startClip 10 and endClip 40 writes those values, and a Slike
     * item loaded after it resets both to 0.
     */
    private fun setStartAndEndClipDuration(our_video: VideoPlayItem) {
        if (our_video.type == VideoType.YOUTUBE) {
            // Clip bounds are written only for YouTube items. For other types, the clip fields are
            // set to 0 (no clip), so an earlier item's bounds do not clip them.
            ConfigLoader.get().playerConfig.clipstart = our_video.startClip;
            ConfigLoader.get().playerConfig.clipend = our_video.endClip;
        } else {
            ConfigLoader.get().playerConfig.clipstart = 0;
            ConfigLoader.get().playerConfig.clipend = 0;
        }

    }

    /**
     * Because startPlayback calls releasePlayer first, the call made there always creates a new
     * controller.
     */
    private fun getOrCreatePlayer(): VideoPlayerController2 {
        if (player == null) {
            player = VideoPlayerController2()
        }
        return player!!
    }
}
