/*
 * Base type for ad request outcomes. It carries the requested model, the template type and a
 * success flag, and has empty lifecycle hooks that subclasses may override.
 */
package ads

import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

abstract class AdResult constructor(
  val requestModel: AdModel,
  private val success: Boolean,
  val adType: AdTemplateType
) {
  val isSuccess get() = success

  open fun onRequested() {}

  open fun onShown() {}

  open fun onCancelled() {}

  open fun onClicked() {}
}
