/*
 * Hosts an inline video for a brief item inside a frame, with playback driven by an attached
 * Lifecycle. On each resume the lazily inflated player view is added to the container, and a play
 * item is built from the item's YouTube id (or its eid) and loaded at the saved position. On each
 * pause the player is released and its view detached. Subscriptions to the player's position,
 * mute, media-state and error streams keep playbackPosition and muted current, and turn START,
 * STOP and SHARE into analytics events and a share sheet. Playback begins only from onResume, so
 * setInlineVideoItem and attachLifecycle should run before the lifecycle resumes.
 */
package com.sybezo.brief.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import analytics2.AnalyticsManager
import app.login.binding.BriefVideoPlayerBinding
import app.brief.InlineVideoItem
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls
import com.ixvevel.etimes.common.model.slikePlayer.SlikePlayerMediaState
import com.ixvevel.etimes.common.utils.DisplayUtils
import com.ixvevel.etimes.common.utils.ShareUtil
import com.ixvevel.etimes.common.utils.ImageUrlUtils
import com.ixvevel.etimes.common.utils.isNotBlankText
import com.ixvevel.etimes.common.views.slikeplayer.BriefInlineVideoPlayerView
import com.ixvevel.etimes.common.views.slikeplayer.VideoType
import app.config.AppConfig
import errors.ErrorDetails
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode
import util.replaceUrlParam
import video.player.VideoPlayItem

class BriefInlineVideoContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    private val logTag = "BriefVideo"
    private var thumbnailView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var playerContainer: ViewGroup? = null
    private var inlineVideoItem: InlineVideoItem? = null
    private var lifecycle: Lifecycle? = null
    private var itemKey: String? = null
    private var disposables: CompositeDisposable? = null
    /**
     * Last position the player reported. Resume and the rewind/play taps start from it, and it is
     * reset to 0 on STOP and on destroy.
     */
    private var playbackPosition = 0L
    /**
     * Mute state the player last reported. It is pushed back to the player on each START, so a
     * reloaded player keeps the user's choice.
     */
    private var muted = false

    /**
     * Inflated once with no parent, so this one player view is the one added to and removed from
     * playerContainer on every resume and pause.
     */
    private val playerBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BriefVideoPlayerBinding.inflate(LayoutInflater.from(context), null, false)
    }

    private val slikeVideoPlayerView by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resolvePlayerView()
    }

    init {
        inflateLayout()
    }

    private fun observePlayerPosition() {
        addDisposable(slikeVideoPlayerView.positionObservable.subscribe {
            playbackPosition = it
        })
    }

    private fun observeMediaState() {
        // Only START, STOP and SHARE are acted on; every other media state is ignored.
        addDisposable(slikeVideoPlayerView.mediaStateObservable.subscribe { mediaState ->
            when (mediaState) {
                SlikePlayerMediaState.START -> {
                    startVideo()
                }
                SlikePlayerMediaState.STOP -> {
                    stopVideo()
                }
                SlikePlayerMediaState.SHARE -> {
                    handleEvent(VIDEO_SHARE)
                }
                else -> {}
            }
        })
    }

    private fun observeMuteState() {
        addDisposable(slikeVideoPlayerView.muteStateObservable.subscribe {
            muted = it
        })
    }

    private fun observeSlikeErrors() {
        addDisposable(slikeVideoPlayerView.slikeErrorObservable.subscribe {
            logSlikeError(it)
        })
    }

    /**
     * Logs under the YouTube id when it is non-blank, otherwise under eid; the id prints as null
     * if no item is set.
     */
    private fun logSlikeError(slikePlayerError: ErrorDetails) {
        val item = inlineVideoItem
        val isYoutube = item?.youtubeId.isNotBlankText()
        val id = if (isYoutube) {
            item?.youtubeId
        } else {
            item?.eid
        }
        Log.d(
            "YoutubePlayerActivity",
            "SlikePlayerError id: $id, error: $slikePlayerError"
        )
        slikePlayerError.exception.printStackTrace()
    }

    private fun setupObservers() {
        // Clearing first stops each loadVideo call from stacking a second set of subscriptions on
        // the same player streams.
        clearDisposables()
        observeSlikeErrors()
        observeMediaState()
        observePlayerPosition()
        observeMuteState()
    }

    private fun handleEvent(eventName: Int) {
        when (eventName) {
            VIDEO_SHARE -> {
                trackShare()
                shareVideo()
            }
            VIDEO_COMPLETE -> {
                trackVideoComplete()
            }
            VIDEO_VIEW -> {
                trackVideoViewDelayed()
            }
            else -> {
            }
        }
    }

    /**
     * A stop counts as completion and rewinds the saved position, so the next resume starts from 0
     * instead of the end.
     */
    private fun stopVideo() {
        handleEvent(VIDEO_COMPLETE)
        resetPosition()
    }

    private fun startVideo() {
        slikeVideoPlayerView.updateMute(muted)
        handleEvent(VIDEO_VIEW)
    }

    private fun seekToSavedPosition() {
        slikeVideoPlayerView.startPlayback(playbackPosition)
    }

    private fun resetPosition() {
        playbackPosition = 0L
    }

    private fun trackVideoComplete() {
        trackEvent("VideoComplete")
    }

    private fun trackVideoRequest() {
        trackEvent("VideoRequest")
    }

    private fun trackShare() {
        trackEvent("Briefs", "Share")
    }

    private fun trackVideoViewDelayed() {
        // The view event is sent one second after START through a main-looper post, and nothing in
        // this class removes that post.
        Handler(Looper.getMainLooper()).postDelayed({
            trackVideoView()
        }, 1_000)
    }

    private fun trackVideoView() {
        trackEvent("VideoView")
    }

    /**
     * The screen defaults to the current item's heading, read at call time. itemKey stays null
     * until setInlineVideoItem runs.
     */
    private fun trackEvent(action: String, screen: String? = inlineVideoItem?.heading) {
        AnalyticsManager.sendEvent(action, screen, itemKey)
    }

    private fun enableSkipAds() {
        slikeVideoPlayerView.setSkipAds(true)
    }

    /**
     * Stretches the player to the parent's width and to the full display height.
     */
    private fun fitPlayerToWidth() {
        val layoutParams = slikeVideoPlayerView.layoutParams
        layoutParams.height = DisplayUtils.getDisplayHeight(context)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        slikeVideoPlayerView.layoutParams = layoutParams
    }

    private fun shareVideo() {
        val item = inlineVideoItem
        ShareUtil.share(
            context, "Brief/Share", item?.heading, null, item?.shareUrl, ""
        )
    }

    private fun resolvePlayerView(): BriefInlineVideoPlayerView = playerBinding.videoPlayer

    /**
     * Does nothing if no item is set. For example, youtubeId "abc" with eid "x1" plays "abc" as
     * YouTube, while a blank youtubeId plays "x1" as a Slike video.
     */
    private fun startPlayback() {
        val item = inlineVideoItem
        item?.let {
            val isYouTubeVideo = item.youtubeId.isNotBlankText()
            val videoId = if (isYouTubeVideo) item.youtubeId else item.eid

            // This return leaves startPlayback itself, because let is inline, so nothing is added
            // or tracked.
            if (videoId == null) return

            // Relies on onPause having removed the view first, since a view can have only one
            // parent.
            playerContainer?.addView(slikeVideoPlayerView)
            fitPlayerToWidth()
            trackVideoRequest()
            loadVideo(buildVideoItem(videoId, item.id, isYouTubeVideo))
        }
    }

    private fun pausePlayer() {
        slikeVideoPlayerView.releasePlayer(false)
    }

    private fun addDisposable(disposable: Disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // created after onDestroy.
        if (disposables == null || disposables?.isDisposed == true) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    fun setInlineVideoItem(item: InlineVideoItem) {
        this.inlineVideoItem = item
        // For example, sectionName "news" and id "42" give the key "news_42".
        itemKey = "${item.sectionName}_${item.id}"
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.ivRewind).setOnClickListener {
            seekToSavedPosition()
        }
        findViewById<View>(R.id.img_play_round).setOnClickListener {
            seekToSavedPosition()
        }
    }

    private fun loadVideo(videoPlayItem: VideoPlayItem) {
        // The item is loaded before the subscriptions and listeners are set up, and playback
        // starts last from playbackPosition once the view is visible.
        slikeVideoPlayerView.loadVideoItem(videoPlayItem)
        bindClickListeners()
        // The cast requires the view with this id to implement LifecycleObserver, so that it
        // receives the same lifecycle events as this container.
        lifecycle?.addObserver(findViewById<View>(R.id.briefVideoPlayerView) as LifecycleObserver)
        setupObservers()
        enableSkipAds()
        slikeVideoPlayerView.visibility = VISIBLE
        seekToSavedPosition()
    }

    private fun clearDisposables() {
        disposables?.clear()
    }

    private fun buildVideoItem(videoId: String, imageId: String, youTubeVideo: Boolean): VideoPlayItem {
        // YOUTUBE or SLIKE follows the same choice startPlayback made for the id.
        val type = if (youTubeVideo) VideoType.YOUTUBE
        else VideoType.SLIKE

        // Puts imageId into the brief thumbnail template, falling back to the general thumbnail
        // template when replaceUrlParam returns null.
        val videoUrl = TaltaTecUrls.briefThumbUrl.replaceUrlParam("<photoid>", imageId)
            ?: TaltaTecUrls.thumbUrl.replaceUrlParam("<photoid>", imageId)
        val portraitUrlParam = ImageUrlUtils.buildPortraitUrl(context, videoUrl, AppConfig.secondaryTabId)
        return VideoPlayItem(videoId, type, portraitUrlParam, -1, -1)
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching so the parent's layout params are applied, then added by
        // hand.
        val rootView = inflater.inflate(R.layout.brief_inline_video_container, this, false)
        addView(rootView)
        thumbnailView = rootView.findViewById(R.id.imgThumbnail)
        progressBar = rootView.findViewById(R.id.pb)
        playerContainer = rootView.findViewById(R.id.playerContainer)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        Log.d(logTag, "onDestroy")
        disposables?.dispose()
        resetPosition()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.d(logTag, "onPause")
        pausePlayer()
        // Detaching here lets the next onResume add the same player view again.
        playerContainer?.removeView(slikeVideoPlayerView)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.d(logTag, "onResume")
        startPlayback()
    }

    fun attachLifecycle(lifecycle: Lifecycle?) {
        // A null lifecycle is ignored. The stored one is reused in loadVideo to register the
        // player view.
        Log.d(logTag, "attachLifeCycle")
        if (lifecycle != null) {
            this.lifecycle = lifecycle
            lifecycle.addObserver(this)
        }
    }

    companion object {
        /**
         * Event codes dispatched through handleEvent.
         */
        const val VIDEO_COMPLETE = 12
        const val VIDEO_VIEW = 11
        const val VIDEO_SHARE = 4
    }
}
