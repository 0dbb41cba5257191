/*
 * Sealed family of ad-flow results built on AdResult. AdLoadedResponse is always successful, while
 * the stopped and timeout responses take the success flag from the caller and also carry a
 * duration in milliseconds and a StoppingCause.
 */
package com.sybezo.adsdk.core.model

import ads.AdResult

sealed class AdFlowEventResponse(
    adModel: AdModel,
    isSuccess: Boolean,
    adType: AdTemplateType
) : AdResult(adModel, isSuccess, adType) {

    /**
     * Response for AdLoaded
     */
    class AdLoadedResponse(
        adModel: AdModel,
        adType: AdTemplateType
    ) : AdFlowEventResponse(adModel, true, adType)

    /**
     * durationMillis and stoppingCause are private with no accessor here, so only this class can
     * read them.
     */
    class AdFlowStoppedResponse(
        adModel: AdModel, isSuccess: Boolean, adType: AdTemplateType,
        private val durationMillis: Long,
        private val stoppingCause: StoppingCause
    ) : AdFlowEventResponse(adModel, isSuccess, adType)

    class AdFlowTimeoutResponse(
        adModel: AdModel, isSuccess: Boolean, adType: AdTemplateType,
        private val durationMillis: Long,
        private val stoppingCause: StoppingCause
    ) : AdFlowEventResponse(adModel, isSuccess, adType)

    enum class StoppingCause {
        SUCCESS,
        FAILURE,
        TIMEOUT,
        DISABLED
    }
}
