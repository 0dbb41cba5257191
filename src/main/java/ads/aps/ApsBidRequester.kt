/*
 * Requests an APS header bid for an ad slot and exposes the outcome as an RxJava Observable of
 * BidResult. requestBid first makes sure the SDK is initialized, then builds a cold Observable
 * that starts a DTBAdRequest sized by slot type; the inner listener emits one success or failure
 * result and completes. An optional timeout wraps the stream, and any error, the timeout included,
 * becomes a TIMEOUT result, so this chain never ends in onError. startTimeMillis is shared between
 * the request start and the listener's log lines, so overlapping requests on one instance
 * overwrite each other's start time.
 */
package ads.aps

import app.adlog.AdSdkLogger
import app.ads.sdk.elapsedSeconds
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.sybezo.adsdk.core.model.AdFlowEventResponse
import com.sybezo.adsdk.core.model.AdSlotType
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class ApsBidRequester(private val apsInitializer: ApsInitializer) : ApsBidSource {

    /**
     * Used only to log elapsed time; set when a request starts and cleared after either callback.
     */
    private var startTimeMillis: Long? = null

    private fun startBidRequest(
        adSlotType: AdSlotType,
        apsAdCode: String,
        emitter: ObservableEmitter<BidResult>,
    ) {
        // Recorded before loadAd so the listener can report elapsed seconds.
        startTimeMillis = System.currentTimeMillis()
        buildBidRequest(adSlotType, apsAdCode).loadAd(
            ApsBidListener(apsAdCode, emitter),
        )
    }

    // Any error ends the bid with a TIMEOUT result; only a real timeout is logged.
    private fun timeoutFallback(timeoutSeconds: Long?, throwable: Throwable): BidResult {
        if (throwable is TimeoutException) {
            AdSdkLogger.log("APS_request_Failed : timeout in $timeoutSeconds seconds")
        }
        return BidResult(
            false, AdManagerAdRequest.Builder(), stoppingCause = AdFlowEventResponse.StoppingCause.TIMEOUT,
        )
    }

    private fun applyTimeout(
        observable: Observable<BidResult>,
        timeout: Long?,
    ): Observable<BidResult> {
        // A null timeout returns the stream unchanged, with no timeout and no thread switch. With
        // 3, no emission within 3 seconds raises TimeoutException, and later emissions are
        // delivered on the Android main thread.
        return timeout?.let {
            observable.timeout(
                it,
                TimeUnit.SECONDS,
            ).observeOn(AndroidSchedulers.mainThread())
        } ?: observable
    }

    private fun buildBidRequest(
        adSlotType: AdSlotType,
        apsAdCode: String,
    ): DTBAdRequest {
        return DTBAdRequest().apply {
            // HEADER and FOOTER use a 320x50 size and MREC uses 300x250; the when must cover every
            // slot type.
            when (adSlotType) {
                AdSlotType.HEADER, AdSlotType.FOOTER -> {
                    setSizes(DTBAdSize(320, 50, apsAdCode))
                }

                AdSlotType.MREC -> {
                    setSizes(DTBAdSize(300, 250, apsAdCode))
                }
            }
        }
    }

    private fun initializeSdk() {
        apsInitializer.initialize()
    }

    override fun requestBid(
        adSlotType: AdSlotType,
        apsAdCode: String,
        timeoutSeconds: Long?,
    ): Observable<BidResult> {
        initializeSdk()
        // Cold: the bid request starts only on subscription, and each subscription issues a new
        // request.
        val observable = Observable.create<BidResult> { emitter ->
            startBidRequest(adSlotType, apsAdCode, emitter)
        }
        return applyTimeout(observable, timeoutSeconds).onErrorReturn {
            timeoutFallback(timeoutSeconds, it)
        }
    }

    private inner class ApsBidListener(
        private val apsAdCode: String,
        private val emitter: ObservableEmitter<BidResult>,
    ) : DTBAdCallback {
        /**
         * The APS response is turned into an Ad Manager request builder that carries the bid.
         */
        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            AdSdkLogger.log(
                "APS_request_Success : ${apsAdCode} in seconds " + elapsedSeconds(
                    startTimeMillis,
                ),
            )
            emitter.onNext(
                BidResult(
                    true,
                    DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse), stoppingCause = AdFlowEventResponse.StoppingCause.SUCCESS,
                ),
            )
            emitter.onComplete()
            startTimeMillis = null
        }

        /**
         * A failed bid still emits a value, with an empty builder and FAILURE cause, instead of an
         * error.
         */
        override fun onFailure(adError: AdError) {
            AdSdkLogger.log(
                "APS_request_Failed : ${apsAdCode} in seconds " + elapsedSeconds(
                    startTimeMillis,
                ),
            )
            emitter.onNext(
                BidResult(
                    false,
                    AdManagerAdRequest.Builder(), stoppingCause = AdFlowEventResponse.StoppingCause.FAILURE,
                ),
            )
            emitter.onComplete()
            startTimeMillis = null
        }
    }
}
