package ads.dfp

import ads.AdResult
import ads.FailedAdResult
import app.ads.core.AdLifecycle
import com.sybezo.adsdk.core.model.AdModel
import io.reactivex.Observable

/**
 * A DFP gateway: load streams the results for one model, destroy releases its views.
 */
interface AdGateway : AdLifecycle {
    fun load(adModel: AdModel): Observable<AdResult>

    fun destroy()

    fun createFailedResponse(adModel: AdModel, reason: String?): FailedAdResult

    override fun loadAd(adModel: AdModel): Observable<AdResult> = load(adModel)

    override fun onDestroy() = destroy()
}
