/*
 * A DFP slot's request data: only the code is required, and every other field defaults to null.
 */
package adinfo

import com.sybezo.brief.entity.ads.AdSource

data class DfpAdInfo(
    val code: String,
    val adKeyword: String? = null,
    val contentUrl: String? = null,
    val propertyMap: Map<String, Any?>? = null
) : AdInfo(AdSource.DFP)
