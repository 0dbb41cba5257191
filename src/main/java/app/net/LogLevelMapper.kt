/*
 * Maps a java.util.logging level to an Android log priority: above INFO (WARNING, SEVERE) becomes
 * WARN, INFO stays INFO, and lower levels such as CONFIG or FINE become DEBUG.
 */
package app.net

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord

internal object LogLevelMapper {
    fun toAndroidLevel(record: LogRecord): Int {
        val level: Level = record.level

        return when {
            level.intValue() > Level.INFO.intValue() -> Log.WARN
            level.intValue() == Level.INFO.intValue() -> Log.INFO
            else -> Log.DEBUG
        }
    }
}
