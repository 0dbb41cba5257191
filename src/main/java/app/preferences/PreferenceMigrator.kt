package app.preferences

import app.analytics.ExtendedSessionPreferences
import app.analytics.SessionPreferences
import app.logging.DebugLog

class PreferenceMigrator(private val newPreferenceGateway: ExtendedSessionPreferences,
private val oldPreferenceGateway: SessionPreferences) {
    /**
     * True when the new store is already marked migrated or the old store's device id is empty.
     */
    private fun migrationNotNeeded(): Boolean {
        return newPreferenceGateway.isPrefsMigrated || oldPreferenceGateway.getDeviceId().isEmpty()
    }
    /**
     * Copies each old-store value into the new store through the paired setter, then marks the
     * new store migrated.
     */
    fun migrate() {
        if (!migrationNotNeeded()) {
            DebugLog.debug("SeldeLix", "Prefs migration started")
            newPreferenceGateway.userId = oldPreferenceGateway.getDeviceId()
            newPreferenceGateway.lastEventTime = oldPreferenceGateway.getSessionStartTime()
            newPreferenceGateway.sessionDuration = oldPreferenceGateway.getEventCount()
            newPreferenceGateway.sessionId = oldPreferenceGateway.getSessionId()
            newPreferenceGateway.syncInterval = oldPreferenceGateway.getSessionCount()
            newPreferenceGateway.optedOut = oldPreferenceGateway.isDebugMode()
            newPreferenceGateway.debugMode = oldPreferenceGateway.isSessionActive()
            newPreferenceGateway.notificationEnabled = oldPreferenceGateway.isAutoCollect()
            newPreferenceGateway.isAutoCollect = oldPreferenceGateway.isNotificationEnabled()
            newPreferenceGateway.eventCount = oldPreferenceGateway.getLastEventTime()
            newPreferenceGateway.appVersionName = oldPreferenceGateway.getAppVersionName()
            // Marks the migration done, so it runs once.
            newPreferenceGateway.markPrefsMigrated()
        }else{
            DebugLog.debug("SeldeLix", "Prefs migration done already")
        }
    }
}
