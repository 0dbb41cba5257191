/*
 * Serves brief ads by turning per-slot AdInfo lists into request bundles loaded through
 * AdPresenter, and by driving the presenter's lifecycle. load, pause and reset don't call the
 * presenter directly: they append a Runnable to pendingActions and reschedule a single drain on
 * the main-thread handler, which then runs the queue in order. resume, onViewVisible and destroy
 * act at once and drop whatever is still queued. View-occupied events also reschedule the drain,
 * so each one pushes queued work back.
 */
package ads2

import android.os.Handler
import android.os.Looper
import ads.AdModelBundle
import ads.AdResult
import ads.FailedAdResult
import ads.cursor.AdPresenter
import app.brief.ads.BriefAdsService
import io.reactivex.Observable
import brief.navigation.ViewOccupiedPublisher
import adinfo.AdInfo
import adinfo.CtnAdInfo
import adinfo.DfpAdInfo
import adinfo.FanAdInfo
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdRequestType
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.CTNAdRequest
import com.sybezo.adsdk.core.model.DFPAdRequest
import com.sybezo.adsdk.core.model.FanAdRequest
import com.sybezo.adsdk.core.model.Gender
import com.sybezo.adsdk.core.model.Size
import com.sybezo.brief.entity.ads.AdSource
import com.sybezo.brief.entity.ads.BriefAdsResponse
import com.sybezo.brief.entity.ads.BriefAdsResponse.AdSlot
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * [BriefAdLoader] loads brief ads through [AdPresenter]. Lifecycle actions are queued and run on the
 * main thread shortly after they are requested, or when the view is reported as occupied.
 */
class BriefAdLoader(private val adLoader: AdPresenter, private val viewOccupiedCommunicator: ViewOccupiedPublisher) : BriefAdsService {
    /**
     * Bound to the main looper, so queued presenter calls always run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * FIFO queue of presenter calls; only drainTask consumes it and only resume clears it.
     */
    private val pendingActions = LinkedList<Runnable>()
    private val drainTask = object : Runnable {
        override fun run() {
            // Runs until empty, so actions added while draining run in the same pass.
            while (pendingActions.size > 0) {
                pendingActions.pollFirst().run()
            }
        }
    }

    init {
        // Each event that survives the 50 ms debounce reschedules the drain; events arriving
        // closer together than 50 ms collapse into one.
        viewOccupiedCommunicator.getViewOccupiedPublisher()
                .debounce(50, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(unit: Unit) {
                        scheduleDrain()
                    }
                });
    }

    /**
     * Builds one request per AdInfo in input order; each cast follows the source tag, so an AdInfo
     * whose source disagrees with its class throws ClassCastException.
     */
    private fun buildAdRequest(adSlot: BriefAdsResponse.AdSlot, adsList: Array<AdInfo>): AdModelBundle {
        val list = adsList.map { when (it.source) {
                AdSource.DFP -> buildDfpRequest(adSlot, it as DfpAdInfo)
                AdSource.CTN -> buildCtnRequest(adSlot, it as CtnAdInfo)
                AdSource.FAN -> buildFanRequest(adSlot, it as FanAdInfo)
            }
        }

        return AdModelBundle.Builder()
                .withModalList(list)
                .build()
    }

    /**
     * One-to-one mapping between the two Gender enums; the when is exhaustive, so a new entity
     * value fails to compile here.
     */
    private fun toSdkGender(gender: com.sybezo.brief.entity.ads.Gender): com.sybezo.adsdk.core.model.Gender {
        return when (gender) {
            com.sybezo.brief.entity.ads.Gender.FEMALE -> com.sybezo.adsdk.core.model.Gender.FEMALE
            com.sybezo.brief.entity.ads.Gender.MALE -> com.sybezo.adsdk.core.model.Gender.MALE
            com.sybezo.brief.entity.ads.Gender.UNKNOWN -> com.sybezo.adsdk.core.model.Gender.UNKNOWN
        }
    }

    private fun buildCtnRequest(adSlot: BriefAdsResponse.AdSlot, adsInfo: CtnAdInfo): CTNAdRequest {
        val requestBuilder = AdModel
                .buildCTNRequest()
                .setCode(adsInfo.code)
                .setPositionId(adsInfo.positionId)
                .setSectionId(adsInfo.sectionId)
                .setReferrer(adsInfo.referrer)
                .setVideoAutoPlay(adsInfo.videoAutoPlay)
                .setGender(toSdkGender(adsInfo.gender))
                .setAdRequestType(AdRequestType.CTN)
                .setPropertyMap(adsInfo.propertyMap)
                .setTimeout(15_000)

        return requestBuilder.build()
    }

    private fun buildDfpRequest(adSlot: BriefAdsResponse.AdSlot, adsInfo: DfpAdInfo): DFPAdRequest {
        // Sizes come from the slot, e.g. FOOTER yields a single 320x50 entry.
        val adSizes: ArrayList<Size> = adSizesFor(adSlot)
        val dfpRequest = AdModel.buildDFPRequest()
                .setCode(adsInfo.code)
                .setAdKeyword(adsInfo.adKeyword)
                .setPropertyMap(adsInfo.propertyMap)
                .setAdRequestType(AdRequestType.DFP_BANNER)
                .setAdSizes(adSizes)
                .setContentUrl(adsInfo.contentUrl)
                .setTimeout(15_000)

        return dfpRequest.build()
    }

    private fun buildFanRequest(adSlot: BriefAdsResponse.AdSlot, fanAdsInfo: FanAdInfo): FanAdRequest {
        val fanAdRequestBuilder = AdModel.buildFANRequest()
                .setCode(fanAdsInfo.code)
                .setVideoAutoPlay(fanAdsInfo.videoAutoPlay)
                .setAdRequestType(AdRequestType.FAN_NATIVE_RECT)
                .setTimeout(15_000)

        // Only FOOTER sets a size (320x50); MREC and NATIVE requests carry none.
        if (adSlot == AdSlot.FOOTER) {
            fanAdRequestBuilder.setAdSize(Size(320, 50))
        }

        return fanAdRequestBuilder.build()
    }

    private fun scheduleDrain() {
        // Removing before posting keeps at most one drain pending and restarts its 100 ms delay,
        // e.g. load at 0 ms and pause at 60 ms give one drain at 160 ms running refresh then hide.
        handler.removeCallbacks(drainTask)
        handler.postDelayed(drainTask, 100)
    }

    private fun adSizesFor(adSlot: AdSlot): ArrayList<Size> {
        // Every slot adds exactly one size.
        val adSizes = ArrayList<Size>(1)

        when (adSlot) {

            AdSlot.MREC -> {
                adSizes.add(Size(300, 250))
            }
            AdSlot.FOOTER -> {
                adSizes.add(Size(320, 50))
            }
            AdSlot.NATIVE -> {
                adSizes.add(Size(300, 250))
            }
        }

        return adSizes
    }

    /**
     * queues a refresh of the ad loader
     */
    override fun load() {
        // Runs only when the drain fires and only if resume has not cleared the queue first.
        pendingActions.add(object : Runnable {
            override fun run() {
                adLoader.refresh()
            }
        })
        scheduleDrain()
    }

    /**
     * builds the requests for [adSlot] and loads them; a load error yields a failed result for the
     * first requested ad
     */
    override fun fetchAds(adSlot: AdSlot, adsList: Array<AdInfo>): Observable<BriefAdsResponse> {
        val adModelBundle = buildAdRequest(adSlot, adsList)
        return adLoader
                .load(adModelBundle)
                .onErrorReturn(FallbackAdMapper(adModelBundle))
                .map(AdSlotWrapMapper(adSlot))
    }

    // on a load error, returns a failed DFP banner result for the first requested ad
    class FallbackAdMapper(private val adModelBundle: AdModelBundle) : Function<Throwable, AdResult> {
        override fun apply(it: Throwable): AdResult {
            val adModel = adModelBundle.adModels.first()
            // The fallback always reports DFP_BANNER whatever the first model's source was.
            return FailedAdResult(adModel, AdTemplateType.DFP_BANNER, null)
        }
    }

    // wraps the response from ads-lib into a BriefAdsResponse
    class AdSlotWrapMapper(private val adSlot: AdSlot) : Function<AdResult, BriefAdsResponse> {
        /**
         * Declared to return the subtype so the result can be cast back in
         * AdViewBinder.renderBriefAd.
         */
        override fun apply(it: AdResult): BriefAdWrapper {
            return BriefAdWrapper(it, adSlot)
        }
    }

    /**
     * queues hiding of the ads
     */
    override fun pause() {
        pendingActions.add(object : Runnable {
            override fun run() {
                adLoader.hide()
            }
        })
        scheduleDrain()
    }

    /**
     * deactivates the ad loader, then destroys it
     */
    override fun destroy() {
        // Goes through onViewVisible, so queued actions are discarded and the loader is shown and
        // deactivated before being destroyed.
        onViewVisible()
        adLoader.destroy()
    }

    /**
     * shows the ads through the ad loader
     */
    override fun resume() {
        // Cancelling the drain and clearing the queue means a pause, load or reset queued just
        // before resume never runs.
        handler.removeCallbacks(drainTask)
        pendingActions.clear()
        adLoader.show()
    }

    /**
     * calls [resume], then deactivates the ad loader
     */
    override fun onViewVisible() {
        resume()
        adLoader.deactivate()
    }

    /**
     * queues activation of the ad loader
     */
    override fun reset() {
        pendingActions.add(object : Runnable {
            override fun run() {
                adLoader.activate()
            }
        })
        scheduleDrain()
    }
}
