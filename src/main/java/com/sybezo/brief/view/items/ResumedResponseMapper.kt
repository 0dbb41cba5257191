/*
 * Discards the lifecycle state and returns the response captured at construction, so every state
 * passing the filter re-emits it.
 */
package com.sybezo.brief.view.items

import androidx.lifecycle.Lifecycle
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.functions.Function

class ResumedResponseMapper(private val response: BriefAdsResponse) : Function<Lifecycle.State, BriefAdsResponse> {
    override fun apply(it: Lifecycle.State): BriefAdsResponse {
        return response
    }
}
