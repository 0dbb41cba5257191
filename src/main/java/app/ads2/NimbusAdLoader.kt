/*
 * Wraps one Nimbus banner or MREC request in an Rx Observable that yields a single AdFlowResult.
 * requestAd records a start time and initializes Nimbus. The request itself goes out only when the
 * Observable is subscribed. The listener then emits one result and completes. An optional timeout
 * turns a missing response into a TIMEOUT result, and the log helpers read the shared startTime to
 * report elapsed seconds.
 */
package app.ads2

import android.content.Context
import app.ads.sdk.elapsedSeconds
import app.adlog.AdSdkLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.adsbynimbus.NimbusAdManager
import com.adsbynimbus.NimbusError
import com.adsbynimbus.openrtb.request.Format
import com.adsbynimbus.request.NimbusRequest
import com.adsbynimbus.request.NimbusResponse
import com.adsbynimbus.request.RequestManager
import com.google.android.gms.ads.MobileAds
import com.sybezo.adsdk.core.model.AdFlowEventResponse
import com.sybezo.adsdk.core.model.AdFlowResult
import com.sybezo.adsdk.core.model.AdSlotType
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class NimbusAdLoader(
    private val context: Context,
    private val nimbusInitializer: NimbusInitializer,
) : AdLoader2 {

    /**
     * Start of the latest requestAd call. The log helpers read it for elapsed seconds, and it is
     * cleared to null after either callback.
     */
    private var startTime: Long? = null

    override fun requestAd(adSlotType: AdSlotType, logTrace: String?, timeoutSeconds: Long?): Observable<AdFlowResult> {
        startTime = System.currentTimeMillis()
        AdSdkLogger.log("Trying Nimbus for $logTrace")

        initialize()

        // The Observable is cold, so no request is made until subscription; elapsed time therefore
        // also counts any delay before subscribing.
        val observable = Observable.create<AdFlowResult> { emitter ->
            requestNimbus(adSlotType, emitter, logTrace)
        }

        // Any error, not only a timeout, becomes a failed result with stopping cause TIMEOUT; only
        // a TimeoutException is logged.
        return applyTimeout(observable, timeoutSeconds).onErrorReturn { error ->
            if (error is TimeoutException) {
                AdSdkLogger.log("Nimbus : timeout in $timeoutSeconds seconds")
            }
            AdFlowResult(false, null, null, AdFlowEventResponse.StoppingCause.TIMEOUT)
        }
    }

    private fun applyTimeout(
        observable: Observable<AdFlowResult>,
        timeout: Long?
    ): Observable<AdFlowResult> {
        var result = observable
        // A null timeout returns the Observable unchanged, with no time limit and no switch to the
        // main thread. For example, with timeout 3 and no response after 3 seconds, a
        // TimeoutException is raised, which requestAd turns into a TIMEOUT result.
        timeout?.let {
            result = result.timeout(it, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
        }
        return result
    }

    private fun buildRequest(adSlotType: AdSlotType) = NimbusRequest.forBannerAd(
        adPosition(adSlotType),
        adFormat(adSlotType),
        positionCode(adSlotType)
    ).also {
        val version = MobileAds.getVersion().toString()
        // Declares Google as a demand source, tagged with the Mobile Ads SDK version string.
        it.addDemandSource("Google", version)
    }

    private fun adPosition(adSlotType: AdSlotType) =
        when (adSlotType) {
            AdSlotType.HEADER -> "320x50_ATF_TOI_AOS"
            AdSlotType.FOOTER -> "320x50_BTF_TOI_AOS"
            AdSlotType.MREC -> "300X250_MREC_TOI_AOS"
            else -> "POSITION_UNKNOWN"
        }

    /**
     * Only HEADER and FOOTER get nonzero codes; MREC and every other slot get 0.
     */
    private fun positionCode(adSlotType: AdSlotType) = when (adSlotType) {
        AdSlotType.HEADER -> 4
        AdSlotType.FOOTER -> 5
        else -> 0
    }.toByte()

    /**
     * Every slot except MREC uses the 320x50 banner format.
     */
    private fun adFormat(adSlotType: AdSlotType) =
        when (adSlotType) {
            AdSlotType.HEADER -> Format.BANNER_320_50
            AdSlotType.FOOTER -> Format.BANNER_320_50
            AdSlotType.MREC -> Format.MREC
            else -> Format.BANNER_320_50
        }

    private fun initialize() {
        nimbusInitializer.initialize()
    }

    private fun logFailure(logTrace: String?) {
        AdSdkLogger.log("Nimbus failed for $logTrace in seconds ${elapsedSeconds(startTime)}")
    }

    private fun logSuccess(logTrace: String?, nimbusResponse: NimbusResponse) {
        AdSdkLogger.log("Successfully applied nimbus for $logTrace ${nimbusResponse.bid.auctionId} is auction id in seconds ${elapsedSeconds(startTime)}")
    }

    private fun requestNimbus(adSlotType: AdSlotType, emitter: ObservableEmitter<AdFlowResult>, logTrace: String?) {
        NimbusAdManager().makeRequest(context, buildRequest(adSlotType), object : RequestManager.Listener {
            override fun onAdResponse(nimbusResponse: NimbusResponse) {
                emitSuccess(nimbusResponse, emitter)
                // Logging runs after emitting but before startTime is cleared, so the log can
                // still compute the elapsed time.
                logSuccess(logTrace, nimbusResponse)
                startTime = null
            }

            override fun onError(error: NimbusError) {
                emitFailure(emitter)
                logFailure(logTrace)
                startTime = null
            }
        })
    }

    private fun emitFailure(emitter: ObservableEmitter<AdFlowResult>) {
        // Each emit helper sends exactly one result and then completes the stream.
        emitter.onNext(AdFlowResult(false, null, null, AdFlowEventResponse.StoppingCause.FAILURE))
        emitter.onComplete()
    }

    private fun emitSuccess(nimbusResponse: NimbusResponse, emitter: ObservableEmitter<AdFlowResult>) {
        emitter.onNext(AdFlowResult(true, nimbusResponse, null, AdFlowEventResponse.StoppingCause.SUCCESS))
        emitter.onComplete()
    }
}
