package adresponse

import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

/**
 * No ad for the request; the reason says why (a load error, a timeout, an invalid ad).
 */
class AdFailureResponse(
    request: AdModel,
    templateType: AdTemplateType,
    val reason: String?
) : AdResponse(request, false, templateType)
