package com.sybezo.brief.view.items

import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.functions.Function

/**
 * Maps each response to its isSuccess result; no response is dropped.
 */
object DoubleHasAdsPredicate : Function<BriefAdsResponse, Boolean> {
    override fun apply(it: BriefAdsResponse): Boolean {
        return it.isSuccess
    }
}
