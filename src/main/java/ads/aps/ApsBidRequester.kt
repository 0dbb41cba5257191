package ads.aps

import app.adlog.AdSdkLogger
import app.ads.sdk.elapsedSeconds
import b8.Observable
import b8.ObservableEmitter
import com.amazon.device.ads.AdError
import com.amazon.device.ads.H_2
import com.amazon.device.ads.I_2
import com.amazon.device.ads.J_2
import com.amazon.device.ads.K_2
import com.amazon.device.ads.c_2
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.sybezo.adsdk.core.model.AdFlowEventResponse
import com.sybezo.adsdk.core.model.AdSlotType
import e8.a_2
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Requests one APS banner bid per subscription and answers with a BidResult marked SUCCESS,
 * FAILURE or TIMEOUT.
 */
internal class ApsBidRequester(private val apsInitializer: ApsInitializer) : ApsBidSource {

    /**
     * One field for the whole instance: a request started before an earlier one answers overwrites
     * it, and each callback clears it after logging.
     */
    private var startTimeMillis: Long? = null

    private fun startBidRequest(
        adSlotType: AdSlotType,
        apsAdCode: String,
        emitter: ObservableEmitter<BidResult>,
    ) {
        startTimeMillis = System.currentTimeMillis()
        buildBidRequest(adSlotType, apsAdCode).y(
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
        // A null timeout returns the stream unchanged.
        return timeout?.let {
            observable.c0(
                it,
                TimeUnit.SECONDS,
            ).J(a_2.a())
        } ?: observable
    }

    private fun buildBidRequest(
        adSlotType: AdSlotType,
        apsAdCode: String,
    ): H_2 {
        return H_2().apply {
            when (adSlotType) {
                // HEADER and FOOTER share the 320x50 size; MREC uses 300x250.
                AdSlotType.HEADER, AdSlotType.FOOTER -> {
                    H(J_2(320, 50, apsAdCode))
                }

                AdSlotType.MREC -> {
                    H(J_2(300, 250, apsAdCode))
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
        // Runs at once on every call, even if the returned stream is never subscribed.
        initializeSdk()
        // The bid request is sent only inside this block, so each subscription sends a new
        // request.
        val observable = Observable.create<BidResult> { emitter ->
            startBidRequest(adSlotType, apsAdCode, emitter)
        }
        return applyTimeout(observable, timeoutSeconds).L {
            timeoutFallback(timeoutSeconds, it)
        }
    }

    private inner class ApsBidListener(
        private val apsAdCode: String,
        private val emitter: ObservableEmitter<BidResult>,
    ) : c_2 {
        /**
         * Only this path builds the ad request from the bid response; the other results carry an
         * empty builder.
         */
        override fun a(dtbAdResponse: I_2) {
            AdSdkLogger.log(
                "APS_request_Success : ${apsAdCode} in seconds " + elapsedSeconds(
                    startTimeMillis,
                ),
            )
            emitter.onNext(
                BidResult(
                    true,
                    K_2.b.a(dtbAdResponse), stoppingCause = AdFlowEventResponse.StoppingCause.SUCCESS,
                ),
            )
            startTimeMillis = null
        }

        /**
         * An APS error is reported as FAILURE, unlike errors on the stream, which become TIMEOUT.
         */
        override fun b(adError: AdError) {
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
            startTimeMillis = null
        }
    }
}
