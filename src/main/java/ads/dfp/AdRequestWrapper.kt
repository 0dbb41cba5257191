package ads.dfp

import ads.AdResult
import com.sybezo.adsdk.core.model.AdModel
import j8.a_2

/**
 * Data class, so equality compares both the model and the request observable.
 */
private data class AdRequestWrapper(val adModel: AdModel, val requestObservable: a_2<AdResult>)
