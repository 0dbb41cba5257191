/*
 * Bridges java.util.logging to Android logging by forwarding each record's logger name, mapped
 * level, message and throwable. flush and close do nothing, since publish writes straight through
 * without buffering.
 */
package app.net

import java.util.logging.Handler
import java.util.logging.LogRecord

internal object AndroidLogHandler : Handler() {
    override fun publish(record: LogRecord) {
        AndroidLog.log(
                record.loggerName,
                LogLevelMapper.toAndroidLevel(record),
                record.message,
                record.thrown,
        )
    }

    override fun flush() {}

    override fun close() {}
}
