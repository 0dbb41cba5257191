package app.provider2

import android.content.Context
import android.content.pm.PackageInfo

import app.analytics.ExtendedSessionPreferences
import app.analytics.InstallationEventSource

import com.seldelix.entity.keys.InstallationEventType

class InstallationDetector(
    private val context: Context,
    private val preferenceGateway: ExtendedSessionPreferences
) : InstallationEventSource {

    override val eventType: InstallationEventType
        get() = computeEventType()
    /**
     * Version name of this package, or an empty string when the package lookup fails.
     */
    override val eventName: String
        get() {
            val packageInfo = getPackageInfo() ?: return ""
            return packageInfo.versionName
        }

    /**
     * Falls back to APP_STATUS_EVENT_NA when the package lookup fails.
     */
    fun computeEventType(): InstallationEventType {
        return getPackageInfo()?.let {
            detectEventType(it)
        } ?: InstallationEventType.APP_STATUS_EVENT_NA
    }

    private fun detectEventType(packageInfo: PackageInfo): InstallationEventType {
        val currentUpdateTime = packageInfo.lastUpdateTime
        val installTime = packageInfo.firstInstallTime
        val previousUpdateTime = preferenceGateway.lastEventTime
        // An install is reported only while the last update time still equals the first install
        // time and no install has been recorded yet.
        if (currentUpdateTime == installTime && !isInstallRecorded())
            return InstallationEventType.APP_INSTALL
        if (currentUpdateTime != installTime)
            // An update is reported only when the update time differs from the stored time; the
            // new time is saved before returning.
            if (currentUpdateTime != previousUpdateTime) {
                saveUpdateTime(currentUpdateTime)
                return InstallationEventType.APP_UPDATE
            }
        return InstallationEventType.APP_STATUS_EVENT_NA
    }

    /**
     * Any lookup exception is printed and turned into null.
     */
    private fun getPackageInfo(): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun isInstallRecorded() = preferenceGateway.isAppInstallEventSent

    private fun saveUpdateTime(timeInMillis: Long) {
        preferenceGateway.eventCount = timeInMillis
        preferenceGateway.isAppUpdateEventSent = false
    }
}
