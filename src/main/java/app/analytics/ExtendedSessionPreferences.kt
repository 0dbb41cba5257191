package app.analytics

/**
 * Adds sync, campaign, consent, token and project settings to SessionPreferences, so an
 * implementer must also supply every base member.
 */
interface ExtendedSessionPreferences : SessionPreferences {
  fun setLastSyncTime(time: Long)

  fun setLastAction(action: String)

  fun setSessionEndTime(time: Long)

  fun setReferrer(value: String)

  fun getCampaignStart(): Long

  fun isConsentGiven(): Boolean

  fun setLastActiveTime(time: Long)

  fun isPushEnabled(): Boolean

  fun setSessionTimeout(time: Long)

  val registrationToken: String

  fun getProjectName(): String

  fun setProjectId(projectId: String)

  fun setTrackingEnabled(bool: Boolean)

  fun getAccountId(): String

  fun setDeviceToken(value: String)

  fun isDebugEnabled(): Boolean

  fun setSubDomain(subDomain: String)

  fun getApiKey(): String
}
