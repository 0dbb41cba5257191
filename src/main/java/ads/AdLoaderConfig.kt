/*
 * Holds the list of ad providers that a loader is allowed to use.
 */
package ads

import com.sybezo.adsdk.core.model.AdsProvider

data class AdLoaderConfig(
        val allowedProviders: List<AdsProvider>
)
