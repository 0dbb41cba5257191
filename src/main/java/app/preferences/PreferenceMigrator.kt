package app.preferences

import app.analytics.ExtendedSessionPreferences
import app.analytics.SessionPreferences
import app.logging.DebugLog

class PreferenceMigrator(private val newPreferenceGateway: ExtendedSessionPreferences,
private val oldPreferenceGateway: SessionPreferences) {
    /**
     * True when the new store reports a first session or the old store's device id is empty.
     */
    private fun needsMigration(): Boolean {
        return newPreferenceGateway.isFirstSession() || oldPreferenceGateway.getDeviceId().isEmpty()
    }
    /**
     * Copies each old-store value into the new store through the paired setter, then calls
     * clearSession on the new store.
     */
    fun migrate() {
        if (!needsMigration()) {
            DebugLog.debug("SeldeLix", "Prefs migration started")
            newPreferenceGateway.setUserId(oldPreferenceGateway.getDeviceId())
            newPreferenceGateway.setSessionStartTime(oldPreferenceGateway.getSessionStartTime())
            newPreferenceGateway.setSessionDuration(oldPreferenceGateway.getEventCount())
            newPreferenceGateway.setSessionId(oldPreferenceGateway.getSessionId())
            newPreferenceGateway.setSyncInterval(oldPreferenceGateway.getSessionCount())
            newPreferenceGateway.setOptedOut(oldPreferenceGateway.isDebugMode())
            newPreferenceGateway.setDebugMode(oldPreferenceGateway.isSessionActive())
            newPreferenceGateway.setNotificationEnabled(oldPreferenceGateway.isAutoCollect())
            newPreferenceGateway.setAutoCollect(oldPreferenceGateway.isNotificationEnabled())
            newPreferenceGateway.setEventCount(oldPreferenceGateway.getLastEventTime())
            newPreferenceGateway.setAppVersionName(oldPreferenceGateway.getAppVersionName())
            // Runs after every copy above, so any setter this clears is reset.
            newPreferenceGateway.clearSession()
        }else{
            DebugLog.debug("SeldeLix", "Prefs migration done already")
        }
    }
}
