package preferences

import java.io.File
import java.util.Properties

/**
 * The older SDK's session settings, kept as a properties file in a folder the caller names. Only
 * read here (codec.SeldeLixPreferences reads it once to migrate it); a value never stored reads
 * as 0, false or null.
 */
class DefaultCache {
    private val values = Properties()
    private var preferencePath: String? = null

    fun setPreferencePath(path: String) {
        preferencePath = path
    }

    /**
     * Reads the file "preferences" of the folder set before; a missing file leaves the cache empty.
     */
    fun load() {
        values.clear()
        val file = preferencePath?.let { File(it, FILE_NAME) } ?: return
        if (file.isFile) {
            file.inputStream().use { values.load(it) }
        }
    }

    private fun long(key: String): Long = values.getProperty(key)?.toLongOrNull() ?: 0L

    private fun boolean(key: String): Boolean = values.getProperty(key)?.toBoolean() ?: false

    fun getSessionStartTime(): Long = long("session_start_time")

    fun getSessionId(): String? = values.getProperty("session_id")

    fun getEventCount(): Long = long("event_count")

    fun isSessionActive(): Boolean = boolean("session_active")

    fun getDeviceId(): String? = values.getProperty("device_id")

    fun getLastEventTime(): Long = long("last_event_time")

    fun getAppVersionName(): String? = values.getProperty("app_version_name")

    fun isDebugMode(): Boolean = boolean("debug_mode")

    fun getSessionCount(): Long = long("session_count")

    fun isAutoCollect(): Boolean = boolean("auto_collect")

    fun isNotificationEnabled(): Boolean = boolean("notification_enabled")

    companion object {
        private const val FILE_NAME = "preferences"
    }
}
