/*
 * Collects a custom event through chained setters and turns it into JSON on build. build wraps the
 * name, value and extra attributes in MetricsData, passes that through MetricsBuilderStep,
 * MetricsSource and MetricsAssembler, then puts the assembled metrics in a MetricsEnvelope with
 * the category and name. The category starts as "custom". Without a name, build returns null and
 * logs nothing.
 */
package analytics

import analytics.logging.AnalyticsLogger
import analytics.metrics.MetricsAssembler
import analytics.metrics.MetricsBuilderStep
import analytics.metrics.MetricsData
import analytics.metrics.MetricsEnvelope
import analytics.metrics.MetricsSource

import com.amazon.aps.shared.analytics.APSEventSeverity
import com.amazon.aps.shared.analytics.APSEventType

import org.json.JSONObject

class CustomMetricsBuilder {
    private var eventCategory = "custom"
    private var eventName: String? = null
    private var eventValue: String? = null
    private var extraAttributes: JSONObject? = null

    fun build(): JSONObject? {
        return try {
            eventName?.let{
                val data = MetricsData(it, eventValue, extraAttributes)
                MetricsEnvelope(
                    eventCategory,
                    it,
                    MetricsAssembler(MetricsSource(MetricsBuilderStep(data))).build()
                ).toJson()
            }
        } catch (e: RuntimeException) {
            // Only RuntimeException is caught here and turned into a fatal log entry plus a null
            // result; any other Throwable reaches the caller.
            AnalyticsLogger.logEvent(
                APSEventSeverity.FATAL,
                APSEventType.EXCEPTION,
                "Error builing the custom metrics object from builder",
                e
            )
            null
        }
    }

    fun setEventCategory(category: String): CustomMetricsBuilder {
        eventCategory = category
        return this
    }

    fun setEventName(name: String): CustomMetricsBuilder {
        eventName = name
        return this
    }

    fun setEventValue(value: String): CustomMetricsBuilder {
        eventValue = value
        return this
    }

    fun setExtraAttributes(attrs: JSONObject): CustomMetricsBuilder {
        extraAttributes = attrs
        return this
    }
}
