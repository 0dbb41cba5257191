/*
 * A CTN slot's request data: only code, position and section are required, and gender defaults to
 * UNKNOWN.
 */
package adinfo

import com.sybezo.brief.entity.ads.AdSource
import com.sybezo.brief.entity.ads.Gender

data class CtnAdInfo(
    val code: String,
    val positionId: Int,
    val sectionId: String,
    val referrer: String? = null,
    val videoAutoPlay: Boolean? = null,
    val gender: Gender = Gender.UNKNOWN,
    val propertyMap: Map<String, Any?>? = null
) : AdInfo(AdSource.CTN)
