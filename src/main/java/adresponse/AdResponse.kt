package adresponse

import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

/**
 * An ad answer of the ad SDK's gateways for one request: the request's model, whether an ad came,
 * and its template. The loader pauses, resumes and destroys it with the screen; a response that
 * replaces an earlier one on auto-refresh is marked refreshed.
 */
abstract class AdResponse(
    val request: AdModel,
    val isAdAvailable: Boolean,
    val templateType: AdTemplateType
) {
    var isRefreshed: Boolean = false

    open fun pause() {}

    open fun resume() {}

    open fun destroy() {}
}
