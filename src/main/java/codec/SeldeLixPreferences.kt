/*
 * Adapts a DefaultCache to the SessionPreferences interface, storing it in a SeldeLix directory
 * under the app's files directory. The constructor calls initialize, which creates that directory
 * if it is missing, points the cache at it and loads it, so the getters read loaded values from
 * the first call. Several getters replace a null string with an empty one. The session start time
 * and the event count replace non-positive numbers with 0 and 30.
 */
package codec

import app.analytics.SessionPreferences

import android.content.Context

import preferences.DefaultCache

import java.io.File

class SeldeLixPreferences(
    private val preferenceObject: DefaultCache,
    private val context: Context
) : SessionPreferences {

    init {
        initialize()
    }

    private fun ensureDirectory(preferencePath: String) {
        preferencePath.let { path ->
            File(path).apply {
                // mkdirs also creates missing parent directories, and its boolean result is
                // ignored.
                if (!exists()) mkdirs()
            }
        }
    }

    /**
     * Resolves to <filesDir>/SeldeLix.
     */
    private fun getPreferencePath(): String = "${context.filesDir.absolutePath}/SeldeLix"

    override fun getSessionStartTime(): Long {
        val sessionStartTime = preferenceObject.getSessionStartTime()
        return when {
            // Example: a stored -5 or 0 is reported as 0.
            sessionStartTime <= 0 -> 0L
            else -> sessionStartTime
        }
    }

    override fun getSessionId(): String {
        return preferenceObject.getSessionId() ?: ""
    }

    override fun getEventCount(): Long {
        val count = preferenceObject.getEventCount()
        return when {
            // Example: a stored 0 or -3 is reported as 30, while 12 stays 12.
            count <= 0 -> 30L
            else -> count
        }
    }

    override fun isSessionActive(): Boolean {
        return preferenceObject.isSessionActive()
    }

    /**
     * Public, so it can be called again to reload. The path is set before load is called.
     */
    fun initialize() {
        val preferencePath = getPreferencePath()
        ensureDirectory(preferencePath)
        preferenceObject.setPreferencePath(preferencePath)
        preferenceObject.load()
    }

    override fun getDeviceId(): String {
        return preferenceObject.getDeviceId() ?: ""
    }

    override fun getLastEventTime(): Long {
        return preferenceObject.getLastEventTime()
    }

    override fun getAppVersionName(): String {
        return preferenceObject.getAppVersionName() ?: ""
    }

    override fun isDebugMode(): Boolean {
        return preferenceObject.isDebugMode()
    }

    override fun getSessionCount(): Long {
        return preferenceObject.getSessionCount()
    }

    override fun isAutoCollect(): Boolean {
        return preferenceObject.isAutoCollect()
    }

    override fun isNotificationEnabled(): Boolean {
        return preferenceObject.isNotificationEnabled()
    }
}
