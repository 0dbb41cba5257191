/*
 * Plays IMA video ads inside a host view. startAd inflates the ad layout into the given container,
 * builds the IMA settings, display container and loader, and then requests ads; when the loader
 * delivers an AdsManager, it is initialised and its events and errors go to imaAdPlayerCallbacks.
 * The class is also the VideoAdPlayer the SDK drives: loadAd, playAd, pauseAd and stopAd act on
 * the VideoViewPlayer, and the view's playback callbacks plus a 250 ms progress task are relayed
 * to the registered VideoAdPlayerCallbacks. Playback state is shared through isPlaying, currentAd
 * and the global ImaAdState. startAd must run first, because requestAds, play and pause do nothing
 * while the factory, loader or manager is still null.
 */
package app.ads.ima

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import `in`.slike.player.v3.R
import `in`.slike.player.v3.SlikePlayer2
import `in`.slike.player.v3.ads.ImaAdPlayerCallbacks
import `in`.slike.player.v3.ads.ImaAdState
import `in`.slike.player.v3.ads.ImaRequestHelper
import `in`.slike.player.v3.ads.VideoAdPlayerImp
import `in`.slike.player.v3.ads.VideoPlayer
import `in`.slike.player.v3.ads.VideoViewPlayer
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.configs.PlayerConfig
import `in`.slike.player.v3core.mdos.AdObject
import `in`.slike.player.v3core.netkit.utils.SlikeExecutorService
import `in`.slike.player.v3core.utils.CoreUtilsBase

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture

/**
 * The event lambda receives integer codes at fixed points: requestAds reports 22 before sending,
 * the loaded listener reports 44 and then 43 before init, and pause reports 36.
 */
class ImaAdPlayerImp(
  private val context: Context,
  val imaAdPlayerCallbacks: ImaAdPlayerCallbacks,
  val event: (code: Int) -> Unit
) : AdContainerPlayer, VideoAdPlayer {
  private var adsLoader: AdsLoader? = null
  private var displayContainer: AdDisplayContainer? = null
  /**
   * A VideoAdPlayerImp wrapping this instance; it is handed to the display container, and the
   * tracking task reads progress through it.
   */
  private var adPlayerImp: VideoAdPlayer? = null
  private var videoView: VideoViewPlayer? = null
  var adsManager: AdsManager? = null
  private var adUiContainer: FrameLayout? = null
  private var muteIcon: ImageView? = null
  /**
   * Set by loadAd; every relay to adPlayerCallbacks is skipped while it is null.
   */
  var currentAd: AdMediaInfo? = null
    private set
  /**
   * Reset to false by loadAd and set true by the first playAd, so a later playAd resumes rather
   * than restarting.
   */
  var isPlaying: Boolean = false
    private set
  private var sdkFactory: ImaSdkFactory? = null
  /**
   * Set when the AdsManager arrives and cleared again by the first ad event it sends.
   */
  var managerLoaded = false
  private var state: AdState = DefaultAdState()
  private val TAG = "ImaAdPlayerImp"
  /**
   * A copy-on-write list, so the scheduled tracking task can iterate while callbacks are added or
   * removed without a ConcurrentModificationException.
   */
  val adPlayerCallbacks = CopyOnWriteArrayList<VideoAdPlayerCallback>()
  private var audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
  private var audioFocusRequest: AudioFocusRequest? = null
  /**
   * The pre-Oreo focus API identifies a request by its listener, so the same instance is passed to
   * both requestAudioFocus and abandonAudioFocus.
   */
  private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }
  /**
   * Stays -1 until resizeAd records the parent's height; releaseAd restores it only when it is
   * positive.
   */
  private var containerHeight: Int = -1
  private var containerParent: ViewGroup? = null
  private var adContainer: FrameLayout? = null
  /**
   * Captured in the prepared listener; until then mute changes only the icon.
   */
  private var mediaPlayer: MediaPlayer? = null
  /**
   * Set by startAd; play starts a LOADED manager only when it is true.
   */
  private var started = false
  private var trackingTask: ScheduledFuture<*>? = null

  /**
   * Ignores a non-positive height or a missing parent, and otherwise animates the parent from its
   * current height over 250 ms.
   */
  private fun resizeToHeight(height: Int) {
    if (height <= 0 || containerParent == null) return
    animateHeight(containerParent!!, 250, containerParent!!.height, height)
  }

  private fun startTracking() {
    Log.d(TAG, "startTracking: ")
    // Returns early so that repeated playAd calls never schedule a second reporter.
    if (trackingTask != null) return

    // Reports the ad progress to every registered callback every 250 ms
    trackingTask =
      SlikeExecutorService.scheduleAt(
        {
          Log.d(TAG, "run: name=${Thread.currentThread().name}")
          for (videoAdPlayerCallback in adPlayerCallbacks) {
            // No progress is sent before loadAd sets an ad; without adPlayerImp the report is
            // VIDEO_TIME_NOT_READY.
            currentAd?.let {
              videoAdPlayerCallback.onAdProgress(
                it,
                adPlayerImp?.adProgress ?: VideoProgressUpdate.VIDEO_TIME_NOT_READY
              )
            }
          }
        },
        250,
        250
      )
  }

  /**
   * cancel(true) may interrupt a report already in progress; clearing the field lets the next
   * startTracking schedule again.
   */
  private fun stopTracking() {
    Log.d(TAG, "stopTracking: ")
    if (trackingTask == null || !trackingTask!!.isCancelled) trackingTask?.cancel(true)

    trackingTask = null
  }

  fun updateMuteIcon(ivAdMute: ImageView, isMute: Boolean) {
    if (isMute) {
      ivAdMute.setImageResource(R.drawable.ic_baseline_volume_off_24)
    } else {
      ivAdMute.setImageResource(R.drawable.ic_baseline_volume_up_24)
    }
  }

  /**
   * Writes each animated value into the view's layoutParams.height and requests a layout, so the
   * view must already have layout params. For example, 600 to 950 over 250 ms moves quickly at
   * first and slows toward 950.
   */
  private fun animateHeight(v: View, duration: Int, currentHeight: Int, newHeight: Int) {
    val slideAnimator = ValueAnimator.ofInt(currentHeight, newHeight)
    slideAnimator.setInterpolator(DecelerateInterpolator())
    slideAnimator.addUpdateListener { animation: ValueAnimator ->
      val layoutParams = v.layoutParams
      layoutParams.height = animation.animatedValue as Int
      v.requestLayout()
    }

    slideAnimator.setInterpolator(DecelerateInterpolator())
    slideAnimator.duration = duration.toLong()
    slideAnimator.start()
  }

  /**
   * Uses the same height animation with a decelerating curve; resizeAd calls it.
   */
  private fun animateHeightPlain(v: View, duration: Int, currentHeight: Int, newHeight: Int) {
    val slideAnimator = ValueAnimator.ofInt(currentHeight, newHeight)
    slideAnimator.addUpdateListener { animation: ValueAnimator ->
      val layoutParams = v.layoutParams
      layoutParams.height = animation.animatedValue as Int
      v.requestLayout()
    }

    slideAnimator.setInterpolator(DecelerateInterpolator())
    slideAnimator.duration = duration.toLong()
    slideAnimator.start()
  }

  fun requestAds(adObj: AdObject, config: MediaConfig) {
    Log.d(TAG, "requestAndPlayAds: ")
    // Any earlier manager is destroyed before a new request replaces it.
    adsManager?.destroy()
    val request: AdsRequest? = sdkFactory?.createAdsRequest()
    // sdkFactory is null until startAd runs and again after releaseAd, so the call does nothing
    // then.
    if (request != null) {
      val helper = ImaRequestHelper(config)
      request.adTagUrl = helper.getVastURL(adObj)
      request.contentTitle = helper.getTitle()
      request.setContentDuration(helper.dur.toFloat())
      request.contentUrl = helper.getDescURL()
      request.vastLoadTimeout = ConfigLoader.get().config.adTimeout.toFloat()
      request.setAdWillPlayMuted(ConfigLoader.get().playerConfig.isMute)
      event(22)
      // The result arrives asynchronously on the loaded or error listener that startAd registered
      // on this loader.
      adsLoader?.requestAds(request)
    }
  }

  override fun addCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
    Log.d(TAG, "addCallback: ")
    adPlayerCallbacks.add(videoAdPlayerCallback)
  }

  /**
   * Clearing isPlaying makes the next playAd call play() on the freshly set path instead of
   * resume().
   */
  override fun loadAd(info: AdMediaInfo, api: AdPodInfo) {
    Log.d(TAG, "loadAd: ${info.url}")
    currentAd = info
    isPlaying = false
    videoView?.setVideoPath(info.url)
  }

  /**
   * Sets the global state to PLAYING, which lets pause() act on it later.
   */
  override fun playAd(info: AdMediaInfo) {
    startTracking()
    ImaAdState.currentState = ImaAdState.State.PLAYING()
    if (isPlaying) {
      videoView?.resume()
    } else {
      isPlaying = true
      videoView?.play()
    }
  }

  override fun release() {
  }

  /**
   * On API 26 and later, the request object is kept because abandoning focus must pass that same
   * object back.
   */
  override fun requestAudioFocus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val focusRequest =
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
          .setAudioAttributes(
            AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_MEDIA)
              .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
              .build()
          )
          .build()
      audioFocusRequest = focusRequest
      audioManager.requestAudioFocus(focusRequest)
    } else {
      audioManager.requestAudioFocus(
        audioFocusListener,
        AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN
      )
    }
  }

  private fun abandonAudioFocus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
      audioFocusRequest = null
    } else {
      audioManager.abandonAudioFocus(audioFocusListener)
    }
  }

  override fun removeCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
    Log.d(TAG, "removeCallback:11-- ${adPlayerCallbacks.size}")
    adPlayerCallbacks.remove(videoAdPlayerCallback)
  }

  /**
   * The steps run in order: inflate and bind the views, configure the settings and mute icon,
   * build the display container and loader, attach the listeners, and only then request ads, so
   * that the loaded and error events are never missed.
   */
  override fun startAd(
    config: MediaConfig,
    containerParent: ViewGroup?,
    container: FrameLayout,
    adObject: AdObject?,
    playWhenReady: Boolean?
  ) {
    Log.d(TAG, "playAd: initial")
    started = true
    adContainer = container
    this.containerParent = containerParent
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // Inflating with a null root means the layout's own root layout_* attributes are not applied;
    // addView gives the view default parameters.
    val view = inflater.inflate(R.layout.layout_ima_ad_view, null)
    container.visibility = View.VISIBLE
    container.addView(view)

    videoView = view.findViewById(R.id.videoPlayer)
    adUiContainer = view.findViewById(R.id.adUiContainer)
    sdkFactory = ImaSdkFactory.getInstance()
    val settings = sdkFactory?.createImaSdkSettings()
    settings?.language = "en"
    settings?.setAutoPlayAdBreaks(true)
    settings?.playerType = "slike"
    settings?.playerVersion = CoreUtilsBase.getAppVersion()
    muteIcon = view.findViewById(R.id.iv_ad_mute)
    if (!ConfigLoader.get().playerConfig.isHideMuteIcon) {
      muteIcon?.visibility = View.VISIBLE
      // The icon shows the global player mute state, and each click flips that state and redraws
      // the icon.
      updateMuteIcon(muteIcon!!, SlikePlayer2.get().isMuted)
      muteIcon?.setOnClickListener { v: View? ->
        val mute = !SlikePlayer2.get().isMuted
        SlikePlayer2.get().mute(mute)
        updateMuteIcon(muteIcon!!, mute)
      }
    } else {
      // Uses !!, so this throws if the inflated layout has no iv_ad_mute view.
      muteIcon!!.visibility = View.GONE
    }
    adPlayerImp = VideoAdPlayerImp(this)
    displayContainer = ImaSdkFactory.createAdDisplayContainer(adUiContainer!!, adPlayerImp!!)
    adsLoader = sdkFactory?.createAdsLoader(context, settings!!, displayContainer!!)
    // Playback starts as soon as the media is prepared; mute from the config is applied here
    // because mediaPlayer exists only from this point.
    videoView?.setOnPreparedListener { mediaPlayer ->
      Log.e(TAG, "Ad: prepared")
      this.mediaPlayer = mediaPlayer
      mediaPlayer?.start()
      if (ConfigLoader.get().playerConfig.isMute) {
        mute(true)
      }
    }
    adsLoader?.addAdErrorListener { adErrorEvent: AdErrorEvent ->
      Log.d(TAG, "playAd: error")
      imaAdPlayerCallbacks.onAdLoadError(adErrorEvent)
    }
    // When the SDK returns a manager, this stores it, attaches its error and event listeners and
    // calls init with default rendering settings.
    adsLoader?.addAdsLoadedListener { adsManagerLoadedEvent: AdsManagerLoadedEvent ->
      managerLoaded = true
      event(44)
      adsManager = adsManagerLoadedEvent.adsManager
      adsManager?.addAdErrorListener { adErrorEvent: AdErrorEvent ->
        Log.d(TAG, "onAdsManagerLoaded: error")
        imaAdPlayerCallbacks.onAdCreativeLoadError(adErrorEvent)
      }
      adsManager?.addAdEventListener { adEvent: AdEvent ->
        managerLoaded = false
        imaAdPlayerCallbacks.onAdEvent(adEvent, adObject)
      }
      val settings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
      event(43)
      adsManager?.init(settings)
    }
    videoView?.addPlayerCallback(
      object : VideoPlayer.PlayerCallback {
        // If an ad was playing, each callback gets onEnded for it; otherwise each gets
        // onContentComplete.
        override fun onComplete() {
          Log.d(TAG, "onComplete: ")
          if (isPlaying && currentAd != null) {
            for (videoAdPlayerCallback in adPlayerCallbacks) {
              currentAd?.let { videoAdPlayerCallback.onEnded(it) }
            }
          } else for (videoAdPlayerCallback in adPlayerCallbacks) {
            videoAdPlayerCallback.onContentComplete()
          }
        }

        // This and the following relays fire only while an ad is loaded and playing, and are
        // dropped otherwise.
        override fun onError() {
          Log.d(TAG, "onError: ")
          if (isPlaying && currentAd != null) {
            for (videoAdPlayerCallback in adPlayerCallbacks) {
              currentAd?.let { videoAdPlayerCallback.onError(it) }
            }
          }
        }

        override fun onPause() {
          Log.d(TAG, "onPause: $isPlaying")
          if (isPlaying && currentAd != null) {
            for (videoAdPlayerCallback in adPlayerCallbacks) {
              currentAd?.let { videoAdPlayerCallback.onPause(it) }
            }
          }
        }

        override fun onPlay() {
          Log.d(TAG, "onPlay: $isPlaying")
          if (isPlaying && currentAd != null) {
            for (videoAdPlayerCallback in adPlayerCallbacks) {
              currentAd?.let { videoAdPlayerCallback.onPlay(it) }
            }
          }
        }

        override fun onResume() {
          Log.d(TAG, "onResume: $isPlaying")
          if (isPlaying && currentAd != null) {
            for (videoAdPlayerCallback in adPlayerCallbacks) {
              currentAd?.let { videoAdPlayerCallback.onResume(it) }
            }
          }
        }
      }
    )
    // When adObject is null, no request is made here, and the caller must call requestAds later.
    if (adObject != null) requestAds(adObject, config)
  }

  /**
   * Tracking stops first, so no progress report runs against views that are being removed. Then
   * the height recorded by resizeAd is restored and the SDK objects are released. The loader,
   * factory and video view are then nulled, so a new startAd is needed before further requests.
   */
  override fun releaseAd() {
    Log.d(TAG, "release: ")
    stopTracking()
    abandonAudioFocus()
    if (containerHeight > 0 && containerParent != null) {
      resizeToHeight(containerHeight)
    }
    this.isPlaying = false
    adContainer?.visibility = View.INVISIBLE
    adContainer?.removeAllViews()
    adContainer = null
    adsManager?.destroy()
    adsLoader?.release()
    videoView?.stopPlayback()
    sdkFactory = null
    adsLoader = null
    videoView = null
  }

  override fun stopAd(info: AdMediaInfo) {
    Log.d(TAG, "stopAd: ")
    stopTracking()
    videoView?.stopPlayback()
  }

  /**
   * Reports the view's current position and duration only while playing with a positive duration.
   * For example, position 5000 and duration 30000 give that pair; before playback it returns
   * VIDEO_TIME_NOT_READY.
   */
  override fun getAdProgress(): VideoProgressUpdate {
    return if (isPlaying && (videoView?.duration ?: 0) > 0) {
      VideoProgressUpdate(
        (videoView?.currentPosition ?: 0).toLong(),
        (videoView?.duration ?: 0).toLong()
      )
    } else {
      VideoProgressUpdate.VIDEO_TIME_NOT_READY
    }
  }

  /**
   * Scales the music stream volume to 0–100, for example 7 of 15 gives 7/15*100 = 46.67, which
   * truncates to 46. A maximum of zero returns 0.
   */
  override fun getVolume(): Int {
    val actualVolume: Double =
      audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
    val maxVolume: Double =
      audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
    return if (maxVolume <= 0) {
      0
    } else (actualVolume / maxVolume * 100.0f).toInt()
  }

  override fun pauseAd(info: AdMediaInfo) {
    Log.d(TAG, "pauseAd: ")
    // Progress reporting stops while paused; playAd starts it again.
    stopTracking()
    videoView?.pause()
  }

  /**
   * Updates the icon and the MediaPlayer's left and right volume together; an
   * IllegalStateException from the player is caught and printed.
   */
  override fun mute(isMute: Boolean) {
    try {
      if (isMute) {
        muteIcon?.setImageResource(R.drawable.ic_baseline_volume_off_24)
      } else {
        muteIcon?.setImageResource(R.drawable.ic_baseline_volume_up_24)
      }
      if (isMute) {
        mediaPlayer?.setVolume(0f, 0f)
      } else {
        mediaPlayer?.setVolume(1f, 1f)
      }
    } catch (ex: IllegalStateException) {
      ex.printStackTrace()
    }
  }

  override fun setBackgroundColor(color: Int) {
    adContainer?.setBackgroundColor(color)
  }

  /**
   * In DEFAULT mode it returns at once, so containerHeight stays -1 and releaseAd leaves the
   * height alone.
   */
  override fun resizeAd(vastMediaHeight: Int, vastMediaWidth: Int) {
    if (ConfigLoader.get().playerConfig.getAdSizeMode() == PlayerConfig.AdSizeMode.DEFAULT) return

    val parentHeight = containerParent?.height
    if (parentHeight != null) {
      // Records the parent's height before the ad so releaseAd can animate back to it.
      this.containerHeight = parentHeight
    }
    val parentWidth = containerParent?.width
    var calcHeight = 0
    if (ConfigLoader.get().playerConfig.getAdSizeMode() == PlayerConfig.AdSizeMode.ADAPTIVE) {
      if (parentWidth != null) {
        // This uses integer math, and vastMediaWidth must be non-zero. For example, width 1080
        // with 640x360 media gives 1080*360/640 = 607, which the floor below raises to 950.
        calcHeight = parentWidth * vastMediaHeight / vastMediaWidth
      }
    } else if (ConfigLoader.get().playerConfig.getAdSizeMode() == PlayerConfig.AdSizeMode.FULLSCREEN) {
      // Any mode other than ADAPTIVE or FULLSCREEN leaves calcHeight at 0, which also becomes 950.
      calcHeight = Resources.getSystem().displayMetrics.heightPixels
    }
    // The ad container never gets shorter than 950 px
    if (calcHeight < 950) {
      calcHeight = 950
    }
    containerParent?.let { animateHeightPlain(it, 250, containerHeight, calcHeight) }
  }

  override fun pause() {
    Log.d("hut", "pause: ")
    // Acts only from PLAYING and switches the state to PAUSED, so repeated calls report code 36
    // and pause the manager only once.
    if (ImaAdState.currentState is ImaAdState.State.PLAYING) {
      event(36)
      ImaAdState.currentState = ImaAdState.State.PAUSED()
      adsManager?.pause()
    }
  }

  override fun play() {
    Log.e(TAG, "play: ")
    // PAUSED resumes the manager, LOADED starts it only after startAd has run, and any other state
    // is ignored.
    when (ImaAdState.currentState) {
      is ImaAdState.State.PAUSED -> adsManager?.resume()
      is ImaAdState.State.LOADED -> if (started) adsManager?.start()
      else -> {}
    }
  }
}
