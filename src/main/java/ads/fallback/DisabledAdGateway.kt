package ads.fallback

import ads.AdResult
import ads.FailedAdResult
import app.ads.core.AdLifecycle
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType
import io.reactivex.Observable

/**
 * Stands for a provider that is switched off: every load answers at once with a failed result.
 */
object DisabledAdGateway : AdLifecycle {
    override fun loadAd(adModel: AdModel): Observable<AdResult> =
        Observable.just(FailedAdResult(adModel, AdTemplateType.UN_SUPPORTED, "ADS_DISABLED"))
}
