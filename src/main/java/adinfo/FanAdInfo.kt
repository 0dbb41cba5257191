/*
 * A FAN slot's request data: autoplay stays null unless it is set.
 */
package adinfo

import com.sybezo.brief.entity.ads.AdSource

data class FanAdInfo(
    val code: String,
    val videoAutoPlay: Boolean? = null
) : AdInfo(AdSource.FAN)
