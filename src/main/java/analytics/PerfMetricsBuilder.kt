/*
 * Wraps one PerfMetricsState that the chained setters fill in, and serializes it into an envelope
 * whose category is always "funnel". setEvent sends each event to the slot for its runtime type;
 * an event matching none of the four types changes nothing. build assembles the state through
 * MetricsSource and MetricsAssembler. It labels the envelope with the stage code from
 * resolveFunnelStage. A RuntimeException is logged as fatal and gives null.
 */
package analytics

import analytics.logging.AnalyticsLogger
import analytics.metrics.AdEvent
import analytics.metrics.BidEvent
import analytics.metrics.FunnelEvent
import analytics.metrics.MetricsAssembler
import analytics.metrics.MetricsEnvelope
import analytics.metrics.MetricsEventBase
import analytics.metrics.MetricsSource
import analytics.metrics.PerfMetricsState
import analytics.metrics.VideoEvent

import com.amazon.aps.shared.analytics.APSEventSeverity
import com.amazon.aps.shared.analytics.APSEventType

import org.json.JSONObject

class PerfMetricsBuilder {
    private val metricsBuilder: PerfMetricsState = PerfMetricsState()

    fun build(): JSONObject? {
        return try {
            val metrics = MetricsAssembler(MetricsSource(metricsBuilder)).build()
            MetricsEnvelope("funnel", resolveFunnelStage(), metrics).toJson()
        } catch (e: RuntimeException) {
            AnalyticsLogger.logEvent(
                APSEventSeverity.FATAL,
                APSEventType.EXCEPTION,
                "Error building the perf metrics object from builder",
                e
            )
            null
        }
    }

    fun setAdFormat(adFormat: String): PerfMetricsBuilder = apply { metricsBuilder.setAdFormat(adFormat) }

    fun setBidId(bidId: String?): PerfMetricsBuilder {
        // A null bid id skips the call, so a bid id set earlier stays in the state.
        bidId?.let { metricsBuilder.setBidId(bidId) }
        return this
    }

    fun setCorrelationId(correlationId: String): PerfMetricsBuilder {
        metricsBuilder.setCorrelationId(correlationId)
        return this
    }

    fun setEvent(event: MetricsEventBase): PerfMetricsBuilder {
        when (event) {
            is FunnelEvent -> metricsBuilder.setFunnelEvent(event)
            is VideoEvent -> metricsBuilder.setVideoEvent(event)
            is AdEvent -> metricsBuilder.setAdEvent(event)
            is BidEvent -> metricsBuilder.setBidEvent(event)
        }
        return this
    }

    /**
     * Unlike setBidId, a null mediation name is passed on to the state as is.
     */
    fun setMediationName(mediationName: String?): PerfMetricsBuilder = apply { metricsBuilder.setMediationName(mediationName) }

    fun setVideoFlag(videoFlag: Boolean): PerfMetricsBuilder = apply { metricsBuilder.setVideoFlag(videoFlag) }

    // Funnel stage code taken from the first recorded event, in priority order.
    private fun resolveFunnelStage(): String = when {
        // Checks run top to bottom, so with both a funnel and an ad event recorded the stage is
        // "fe", and with an ad and a bid event it is "ae".
        metricsBuilder.getFunnelEvent() != null -> "fe"
        metricsBuilder.getAdEvent() != null -> "ae"
        else -> {
            metricsBuilder.getFillEvent()
            when {
                // Reached only when there is neither a funnel nor an ad event; with a bid and an
                // impression event both present, the result is "be".
                metricsBuilder.getBidEvent() != null -> "be"
                metricsBuilder.getImpressionEvent() != null -> "ie"
                else -> {
                    // With no funnel, ad, bid or impression event, the envelope gets an empty
                    // stage string.
                    metricsBuilder.getCompletionEvent()
                    ""
                }
            }
        }
    }
}
