/*
 * Extension functions that any object can call to log or report analytics. logInfo, logWarning and
 * logDebug all make the same Logger.log call, tagged with the caller's simple class name. The
 * report functions forward directly to AnalyticsLogger and do not use the receiver.
 */
package appcommon

import app.adsanalytics.AnalyticsLogger
import utils.Logger

import com.amazon.aps.shared.analytics.APSEventSeverity
import com.amazon.aps.shared.analytics.APSEventType

fun Any.logInfo(message: String) {
    Logger.log(getClassTag(), message)
}

fun Any.logWarning(message: String) {
    Logger.log(getClassTag(), message)
}

fun Any.getClassTag(): String {
    return this.javaClass.simpleName
}

fun Any.logDebug(message: String) {
    Logger.log(getClassTag(), message)
}

fun Any.reportEvent(severity: APSEventSeverity?, eventType: APSEventType?, errorDetails: String?) {
    AnalyticsLogger.reportEvent(severity, eventType, errorDetails)
}

fun Any.reportEventWithException(
    severity: APSEventSeverity?,
    eventType: APSEventType?,
    errorDetails: String?,
    e: Exception?
) {
    AnalyticsLogger.reportEventWithException(severity, eventType, errorDetails, e)
}

fun Any.reportErrorWithException(
    severity: APSEventSeverity?,
    eventType: APSEventType?,
    errorDetails: String?,
    e: Exception?
) {
    // Makes the same AnalyticsLogger.reportEventWithException call as reportEventWithException,
    // with the same arguments.
    AnalyticsLogger.reportEventWithException(severity, eventType, errorDetails, e)
}
