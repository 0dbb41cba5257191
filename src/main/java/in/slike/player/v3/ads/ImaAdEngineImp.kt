/*
 * Runs IMA ads through an AdContainerPlayer and turns its callbacks into integer states that reach
 * the caller's IAdStatus. tryToPlayAd is the entry point. It lazily creates the player, stores the
 * caller's callback and type, runs the network and rule checks, and resolves a section to an ad
 * list. It then hands the first ad to adPlayer.startAd. From then on, onAdEvent and the error
 * callbacks update the process-wide ImaAdState.currentState. They also fill the single shared
 * `state` object and push it through the `adStatus` proxy, which may rewrite it before forwarding.
 * Terminal events call destroyAd, which drops the player so that the next tryToPlayAd builds a
 * fresh one.
 */
package `in`.slike.player.v3.ads

import android.content.Context
import android.graphics.Color

import app.ads.ima.AdContainerPlayer
import app.ads.ima.ImaAdPlayerImp

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent

import `in`.slike.player.v3.R
import `in`.slike.player.v3.SlikePlayer2
import `in`.slike.player.v3core.AdsStatus
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.IAdStatus
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.PlayerConstants
import `in`.slike.player.v3core.KMMCommunication
import `in`.slike.player.v3core.configs.ConfigResolver
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.mdos.AdObject
import `in`.slike.player.v3core.ui.RenderingObjects
import `in`.slike.player.v3core.utils.CoreUtilsBase
import `in`.slike.player.v3core.utils.SAException

class ImaAdEngineImp(val context: Context) : ImaAdEngine, ImaAdPlayerCallbacks {

    val TAG = "ImaAdEngineImp"
    /**
     * Start time of the current ad, used for the one-shot state 31 in onAdEvent; -1 means nothing
     * is pending.
     */
    private var loadedTime: Long = -1L
    private var mIsAdDisplayed = false

    var adStatus: IAdStatus? = null
    private var adStatusCallback: IAdStatus? = null
    var adPlayer: AdContainerPlayer? = null
    /**
     * Passed to ImaAdPlayerImp so the player can push bare state codes through the same sendEvent
     * path.
     */
    var event: (Int) -> Unit = { sendEvent(it) }
    /**
     * Ad type of the current request (1 by default); it picks the deferral config and decides
     * whether lastAdTime is stamped.
     */
    private var type = 1
    /**
     * One mutable status object reused for every event, so fields set by an earlier event stay
     * until overwritten.
     */
    private val state = AdsStatus()
    private var adsStatus: AdsStatus? = null
    private var isAdLoaded = false
    private var isAdAllCompleted = false
    private var isTimerEnabled: Boolean = false
    private var adTriggerPosition: Long = 0L

    private var aDDuration = 0L
    private var aDPlayedDuration = 0L
    private var aDPlayedBeforePause = 0L
    private var aDStartTime = 0L
    private var aDQuartile = 0

    /**
     * aDPlayedDuration at the last detailed send; it throttles AD_PROGRESS reports.
     */
    private var lastPlayedDurationSent = 0L

    /**
     * The proxy sits between the ad player and adStatusCallback. It needs adStatusCallback and
     * type, which tryToPlayAd sets before any ad loads.
     */
    init {
        ImaAdState.currentState = ImaAdState.State.IDLE()
        adStatus = object : IAdStatus {
            override fun onEvent(adsStatus: AdsStatus) {
                // A LOADED ad is forwarded twice: first as 23, then as 45 or 46 after the shared
                // object is rewritten in place. For example, with deferredPreroll 5000 at player
                // position 12000, the trigger becomes 17000 and adResumeTime becomes 5000.
                if (adsStatus.currentState == 23) {
                    sendAdEvent(adStatusCallback, adsStatus, type)

                    // Deferred ads wait for the configured delay before resuming playback
                    if (checkForDefferedTime(type) > 0) {
                        setTriggeredPosition(checkForDefferedTime(type))
                        adsStatus.currentState = 45
                        adsStatus.adResumeTime = checkForDefferedTime(type)
                        isTimerEnabled = true
                    } else {
                        adsStatus.currentState = 46
                        adPlayer?.play()
                    }
                }
                sendAdEvent(adStatusCallback, adsStatus, type)
            }

            override fun onResult(success: Boolean, lastState: Int, data: Any?, error: SAException?) {
                adStatusCallback?.onResult(success, lastState, data, error)
                if (type != 1) {
                    // Stamped for every type except 1, in the companion field, so it is shared
                    // across all engine instances.
                    lastAdTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Type 1 reads the preroll delay and type 2 the midroll delay; any other type, or a negative
     * or zero config, yields 0.
     */
    private fun checkForDefferedTime(type: Int): Long {
        var timer: Long = 0
        when (type) {
            1 -> {
                timer = ConfigLoader.get().config.deferredPreroll
            }
            2 -> {
                timer = ConfigLoader.get().config.deferredMidroll
            }
        }
        if (timer > 0)
            return timer
        else
            return 0
    }

    /**
     * Reports result -10 through the proxy before release. Nulling the player makes the next
     * tryToPlayAd create a new one.
     */
    private fun destroyAd() {
        adStatus?.onResult(true, -10, null, null)
        adPlayer?.releaseAd()
        adPlayer = null
    }

    private fun initPlayDurationParam() {
        aDDuration = 0
        aDPlayedDuration = 0
        aDPlayedBeforePause = 0
        // The start time is reset to now, so played time counts from this call.
        aDStartTime = System.currentTimeMillis()
        aDQuartile = 0
    }

    private fun sendAdEvent(status: IAdStatus?, adsStatus: AdsStatus, type: Int) {
        adsStatus.adType = type
        status?.onEvent(adsStatus)
        // Keeps the last forwarded status. Because the same object is usually passed each time, it
        // aliases `state`.
        this.adsStatus = adsStatus
    }

    override fun destroyAdIfRunning() {
        ImaAdState.currentState = ImaAdState.State.STOPED()
        destroyAd()
    }

    override fun mute(mute: Boolean) {
        adPlayer?.mute(mute)
    }

    private fun loadAd(
        config: MediaConfig, status: IMediaStatus?, adobj: AdObject, adStatusRes: IAdStatus?,
        defaultStatusObj: IAdStatus?, type: Int, renderObjs: RenderingObjects?
    ) {
        // A non-null defaultStatusObj wins over adStatusRes. loadAds always supplies a wrapper
        // here.
        val proxyStatus = defaultStatusObj ?: adStatusRes
        if (adobj.getProvider() == 1 && renderObjs != null &&
            renderObjs.adContainer != null
        ) {
            // Only provider 1 with a container can start. If adPlayer is null, nothing starts and
            // nothing is reported.
            adPlayer?.startAd(config, renderObjs.parent, renderObjs.adContainer!!, adobj)
        } else {
            proxyStatus?.onResult(false, 39, null,
                SAException(CoreUtilsBase.getMsg(status, R.string.slk_no_ad), 404))
        }
    }

    private fun loadAds(
        config: MediaConfig, status: IMediaStatus?, adList: List<AdObject>, index: Int,
        adStatusCallback: IAdStatus?, type: Int, renderObjs: RenderingObjects?
    ) {
        // Only the entry at `index` is tried, so an empty list or an out-of-range index reports
        // failure 39 with code 404.
        if (index >= adList.size) {
            adStatusCallback?.onResult(
                false, 39, null,
                SAException(CoreUtilsBase.getMsg(status, R.string.slk_no_ad), 404)
            )
        } else loadAd(config, status, adList[index], adStatusCallback, IAdStatus { success, lastState, data, error ->
            adStatusCallback?.onResult(success, lastState, data, error)
        }, type, renderObjs)
    }

    companion object {
        var lastAdTime: Long = 0
    }

    /**
     * Returns the index of the midroll slot whose window holds pos, or -1. Each window is shifted
     * earlier by deferredMidroll, and already-played slots (true in midRoll) are rejected. The
     * marks must be ascending and non-empty, and midRoll must be at least as long. For example,
     * with marks [10000,30000,60000] and a delay of 5000, pos 27000 falls in [25000,55000) and
     * returns 1, while pos 56000 returns 2.
     */
    override fun getNearestPoint(pos: Long, midRollArray: LongArray, midRoll: BooleanArray): Int {
        if (pos > midRollArray[midRollArray.size - 1] - ConfigLoader.get().config.deferredMidroll) {
            if (midRoll[midRollArray.size - 1]) {
                return -1
            }
            return midRollArray.size - 1
        }
        if (pos < midRollArray[0] - ConfigLoader.get().config.deferredMidroll) {
            return -1
        }
        for (i in 0 until midRollArray.size - 1) {
            val lower = midRollArray[i] - ConfigLoader.get().config.deferredMidroll
            val upper = midRollArray[i + 1] - ConfigLoader.get().config.deferredMidroll
            if (pos >= lower && pos < upper) {
                return if (!midRoll[i]) {
                    i
                } else {
                    -1
                }
            }
        }
        return -1
    }

    override fun isOpportunityMissed(position: Long, missedDeferredPrerollMs: Long, deferredMode: Int): Boolean {
        // A zero or negative window never counts as missed, nor does a position still before it.
        if (missedDeferredPrerollMs <= 0) return false
        if (position < missedDeferredPrerollMs) return false

        var flag = false
        // Mode 1 counts any position past the window as missed; mode 2 counts it only when the
        // last ad state was ERROR. For example, window 5000 at position 6000 in mode 1 gives true.
        if ((ImaAdState.currentState is ImaAdState.State.ERROR && deferredMode == 2) || deferredMode == 1) {
            flag = true
        }
        return flag
    }

    override fun playerProgress(
        config: MediaConfig?,
        renderObjs: RenderingObjects?,
        type: Int,
        status: IMediaStatus?,
        id: String?,
        midrollPos: Int,
        defaultStatusObj: IAdStatus?
    ) {

    }

    override fun onAdEvent(adEvent: AdEvent?, adObject: AdObject?) {
        // Fires state 31 once per ad, on the first event at least adPlayed ms after STARTED;
        // resetting to -1 stops repeats.
        if (loadedTime != -1L && System.currentTimeMillis() - this.loadedTime >= ConfigLoader.get().config.adPlayed) {
            loadedTime = -1
            sendEvent(31)
        }
        if (aDDuration == 0L) {
            // The ad duration is in seconds, so 15.0 becomes 15000 ms. It stays 0, and is retried
            // on later events, while the event carries no ad.
            aDDuration = ((adEvent?.ad?.duration ?: 0.0) * 1000).toLong()
        }

        when (adEvent?.type) {
            AdEvent.AdEventType.LOADED -> {
                adEvent.ad?.let {
                    // Wrapper IDs mark the ad as type 3 in the shared player config; otherwise it
                    // is type 1.
                    if (it.adWrapperIds.isNotEmpty()) ConfigLoader.get().playerConfig.adType = 3
                    else ConfigLoader.get().playerConfig.adType = 1
                }
                ImaAdState.currentState = ImaAdState.State.LOADED()
                // State 23 triggers the deferral handling in the adStatus proxy.
                sendEvent(23, adEvent, adObject?.id)
            }
            AdEvent.AdEventType.STARTED -> {
                adPlayer?.setBackgroundColor(Color.BLACK)
                ImaAdState.currentState = ImaAdState.State.PLAYING()
                sendEvent(35)
                // Height is passed before width.
                adPlayer?.resizeAd(adEvent?.ad?.vastMediaHeight ?: 0, adEvent?.ad?.vastMediaWidth ?: 0)
                // Played-time counters restart here, and loadedTime starts the adPlayed timer.
                initPlayDurationParam()
                loadedTime = System.currentTimeMillis()
                adPlayer?.requestAudioFocus()
            }
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                mIsAdDisplayed = true
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                mIsAdDisplayed = false
            }
            AdEvent.AdEventType.PAUSED -> {
                ImaAdState.currentState = ImaAdState.State.PAUSED()
                sendEvent(36)
                // Snapshots played time so RESUMED can restart the clock without losing it.
                aDPlayedBeforePause = aDPlayedDuration
            }
            AdEvent.AdEventType.RESUMED -> {
                sendEvent(37)
                aDStartTime = System.currentTimeMillis()
            }
            AdEvent.AdEventType.AD_PROGRESS -> {
                // For example, 4000 ms before a pause plus 2500 ms since resume gives 6500.
                aDPlayedDuration = aDPlayedBeforePause + System.currentTimeMillis() - aDStartTime
                try {
                    // Progress is reported at most once per second
                    if (aDPlayedDuration - lastPlayedDurationSent > 1000) {
                        sendEvent(30, adEvent, adObject?.id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            AdEvent.AdEventType.FIRST_QUARTILE -> {
                // Quartile values bound the position reported in the detailed sendEvent.
                aDQuartile = 1
                sendEvent(32, adEvent, adObject?.id)
            }
            AdEvent.AdEventType.MIDPOINT -> {
                aDQuartile = 2
                sendEvent(33, adEvent, adObject?.id)
            }
            AdEvent.AdEventType.THIRD_QUARTILE -> {
                aDQuartile = 3
                sendEvent(34, adEvent, adObject?.id)
            }
            AdEvent.AdEventType.CLICKED -> {
                sendEvent(28, adEvent, adObject?.id)
            }
            AdEvent.AdEventType.SKIPPED -> {
                sendEvent(29, adEvent, adObject?.id)
                isAdLoaded = false
            }
            AdEvent.AdEventType.COMPLETED -> {
                sendEvent(26, adEvent, adObject?.id)
                isAdLoaded = false
            }

            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                adPlayer?.setBackgroundColor(Color.TRANSPARENT)
                ImaAdState.currentState = ImaAdState.State.COMPLETED()
                isAdAllCompleted = true
                mIsAdDisplayed = false
                sendEvent(27, adEvent, adObject?.id)
                initPlayDurationParam()
                // Also reports result -10 and releases the player after state 27 is sent.
                destroyAd()
            }

            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                adPlayer?.setBackgroundColor(Color.TRANSPARENT)
                ImaAdState.currentState = ImaAdState.State.ERROR()
                // A synthetic LOAD error with code 502 is built so that this event follows the
                // same error path as real load failures.
                val error = object : AdErrorEvent {
                    override fun getError(): AdError {
                        return AdError(AdError.AdErrorType.LOAD, 502, " Unable to fetch NonLinear resource");
                    }

                    override fun getUserRequestContext(): Any {
                        return "Error"
                    }
                }
                sendEvent(error, 39)
                isAdLoaded = false
                adStatus?.onResult(
                    false, 39, null, SAException(
                        error.error.message,
                        error.error.errorCodeNumber
                    )
                )
                destroyAd()
            }
            else -> {
                // Other event types stop here, after the duration and timer checks above.
                return
            }
        }
    }

    override fun onAdLoadError(adErrorEvent: AdErrorEvent?) {
        ImaAdState.currentState = ImaAdState.State.ERROR()
        // A missing error yields a null message and code 0.
        sendEvent(adErrorEvent, 57)
        isAdLoaded = false
        adStatus?.onResult(
            false, 57, null,
            SAException(adErrorEvent?.error?.message, adErrorEvent?.error?.errorCodeNumber ?: 0)
        )
        destroyAd()
    }

    override fun onAdCreativeLoadError(adErrorEvent: AdErrorEvent?) {
        ImaAdState.currentState = ImaAdState.State.ERROR()
        sendEvent(adErrorEvent, 58)
        isAdLoaded = false

        adStatus?.onResult(
            false, 58, null, SAException(
                adErrorEvent?.error?.message,
                adErrorEvent?.error?.errorCodeNumber ?: 0
            )
        )
        destroyAd()
    }


    override fun playAd() {

    }

    override fun pauseAd() {
        adPlayer?.pause()
    }



    override fun resumeAd() {
        adPlayer?.play()
    }

    override fun isAdInProgress(): Boolean {
        // LOADED and PAUSED count as in progress, as well as PLAYING; the state is global, not per
        // instance.
        when (ImaAdState.currentState) {
            is ImaAdState.State.PLAYING -> return true
            is ImaAdState.State.LOADED -> return true
            is ImaAdState.State.PAUSED -> return true
            else -> {}
        }
        return false
    }

    override fun tryToPlayAd(
        config: MediaConfig, renderObjs: RenderingObjects?, type: Int,
        position: Long, status: IMediaStatus?, adStatusCallback: IAdStatus
    ) {
        // The player is created lazily and kept until destroyAd clears it.
        if (adPlayer == null) adPlayer = ImaAdPlayerImp(context, this, event)
        KMMCommunication.setAdt("1")
        config.getAdEligible("")
        // Stored before the early exits so that the proxy forwards events of this request.
        this.adStatusCallback = adStatusCallback
        this.type = type
        if (!CoreUtilsBase.isNetworkAvailable(null)) {
            adStatusCallback.onResult(
                false, 39, null, SAException(
                    CoreUtilsBase.getMsg(status, R.string.slk_no_internet),
                    409
                )
            )
            return
        }


        // Any non-zero rule code is returned as the result data, with its rule name as the
        // message.
        val canPlayAd = ConfigResolver.get().canPlayAd(config, ConfigLoader.get().userConfig.sectionStr, type, status)

        if (canPlayAd != 0) {
            adStatusCallback.onResult(
                false, 39, canPlayAd,
                SAException(PlayerConstants.getRulesName(canPlayAd), 404)
            )
            return
        }
        val confObj = ConfigLoader.get().config
        // The `!!` throws if the page section is null.
        var section: String = ConfigLoader.get().pageConfig.section!!
        // Unknown dotted sections fall back to "<first part>.default", then to "default"
        if (section.contains(".")) {
            val fullSection = ConfigLoader.get().pageConfig.section
            var sb = fullSection.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (!confObj.adsMap.containsKey(section)) {
                if (sb.isNotEmpty() && confObj.adsMap.containsKey(sb[0] + ".default")) {
                    section = sb[0] + ".default"
                } else {
                    section = "default"
                }
            }
        }
        var adlist = confObj.getAds(type, section)

        // An empty section list falls back to the "default" list; if that is also empty, the
        // failure carries data 7.
        if (adlist.isEmpty()) adlist = confObj.getAds(type, "default")
        if (adlist.isEmpty()) adStatusCallback.onResult(
            false, 39,
            7,
            SAException(CoreUtilsBase.getMsg(status, R.string.slk_no_ad), 404)
        )
        else {
            loadAds(
                config, status, adlist, 0, adStatusCallback,
                type, renderObjs
            )
        }
    }

    private fun sendEvent(errorEvent: AdErrorEvent?, status: Int) {
        state.currentState = status
        // The error is kept on the shared object until another error overwrites it.
        state.adError =
            SAException(errorEvent?.error?.message, errorEvent?.error?.errorCodeNumber ?: 0)
        adStatus?.onEvent(state)
    }

    fun sendEvent(playerState: Int) {
        state.currentState = playerState
        adStatus?.onEvent(state)
    }

    /**
     * Copies ad and pod metadata into the shared state. It runs only when the event has an ad;
     * otherwise only the status code changes.
     */
    private fun sendEvent(status: Int, event: AdEvent?, adId: String?) {
        if (event?.ad != null) {
            state.adId = event.ad.adId
            state.creativeId = event.ad.creativeId
            state.advertiser = event.ad.advertiserName
            state.contentType = event.ad.contentType
            state.title = event.ad.title
            state.skippable = event.ad.isSkippable
            state.campaignId = adId
            state.currentAdsIndex = event.ad.adPodInfo.adPosition
            state.totalAds = event.ad.adPodInfo.totalAds
            state.adsProvider = 1
            try {
                lastPlayedDurationSent = aDPlayedDuration
                // Reported position is capped at the end of the current quartile
                state.position =
                    if (aDPlayedDuration.toInt() <= (aDQuartile + 1) * (aDDuration / 4)) {
                        ((aDPlayedDuration).toInt())
                    } else {
                        (((aDQuartile + 1) * (aDDuration / 4)).toInt())
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                state.position = (aDPlayedDuration).toInt()
            }
            state.duration = (event.ad.duration * 1000).toInt()
        }
        sendEvent(status)
    }

    private fun setTriggeredPosition(defferedTime: Long) {
        // Absolute player position at which a deferred ad should resume: current position plus
        // delay.
        adTriggerPosition = SlikePlayer2.get().position + defferedTime
    }
}
