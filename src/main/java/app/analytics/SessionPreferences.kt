package app.analytics

/**
 * Session state of the older preferences file (codec.SeldeLixPreferences), read once to migrate
 * it. Times, counts and durations are Long values. Ids and the app version name are non-null
 * strings.
 */
interface SessionPreferences {
  fun getSessionStartTime(): Long

  fun getLastEventTime(): Long

  fun isSessionActive(): Boolean

  fun isNotificationEnabled(): Boolean

  fun getAppVersionName(): String

  fun isDebugMode(): Boolean

  fun getSessionId(): String

  fun getSessionCount(): Long

  fun getEventCount(): Long

  fun getDeviceId(): String

  fun isAutoCollect(): Boolean
}
