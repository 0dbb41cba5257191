/*
 * An ad result that is always marked unsuccessful and keeps an optional failure reason.
 */
package ads

import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

class FailedAdResult constructor(adModel: AdModel, adType: AdTemplateType,
  private val failureReason: String?): AdResult(adModel, false, adType)
