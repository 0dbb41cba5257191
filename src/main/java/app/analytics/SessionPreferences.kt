package app.analytics

/**
 * Session state store. Times, counts and durations are Long values. Ids and the app version name
 * are non-null strings.
 */
interface SessionPreferences {
  fun getSessionStartTime(): Long

  fun setOptedOut(optedOut: Boolean)

  fun getLastEventTime(): Long

  fun isFirstSession(): Boolean

  fun isSessionActive(): Boolean

  fun setLocationEnabled(value: Boolean)

  fun isNotificationEnabled(): Boolean

  fun setAppVersionName(appVersionName: String)

  fun setSessionStartTime(eventTime: Long)

  fun setEventCount(value: Long)

  fun getAppVersionName(): String

  fun setSyncInterval(timeToSync: Long)

  fun isDebugMode(): Boolean

  fun setDebugMode(value: Boolean)

  fun getSessionId(): String

  fun setUserId(userID: String)

  fun getSessionCount(): Long

  fun clearSession()

  fun isUserIdSet(): Boolean

  fun setNotificationEnabled(value: Boolean)

  fun setSessionDuration(sessionDuration: Long)

  fun getEventCount(): Long

  fun getDeviceId(): String

  fun setAutoCollect(autoCollect: Boolean)

  fun isAutoCollect(): Boolean

  fun setSessionId(sessionID: String)
}
