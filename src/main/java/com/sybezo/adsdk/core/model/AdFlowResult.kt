/*
 * Carries an ad flow's outcome: response, settable duration, stopping cause.
 */
package com.sybezo.adsdk.core.model

class AdFlowResult(
    private val success: Boolean,
    val nimbusResponse: Any?,
    var duration: Long?=null,
    val stoppingCause: AdFlowEventResponse.StoppingCause
) {
}
