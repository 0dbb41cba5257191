package app.analytics

/**
 * The SDK's stored settings and bookkeeping (app.fenvalix.SeldeLixPreferences keeps them in
 * shared preferences).
 */
interface ExtendedSessionPreferences {
  var projectId: String

  var appVersionName: String

  var subDomain: String

  var userId: String

  var sessionId: String

  /**
   * Minutes of inactivity after which a new session starts.
   */
  var sessionDuration: Long

  val fetchCampaignTime: Long

  fun saveFetchCampaignTime(time: Long)

  var lastEventTime: Long

  /**
   * True when auto-collected events are switched off.
   */
  var isAutoCollect: Boolean

  var optedOut: Boolean

  var syncInterval: Long

  var notificationAction: String

  var notificationPromptShowTime: Long

  var appUpdateTime: Long

  val isPrefsMigrated: Boolean

  fun markPrefsMigrated()

  var isAppInstallEventSent: Boolean

  var isAppUpdateEventSent: Boolean

  var isGdprCompliant: Boolean

  var showNotificationRationale: Boolean

  var campaignsStatus: String

  fun saveLastCampaignShowTime(time: Long)

  fun saveCampaignResponse(value: String)

  val campaignResponse: String

  fun savePushRefreshEventTime(time: Long)

  fun isTimeToRefreshPush(): Boolean

  fun isTimeToFetchCampaignList(): Boolean

  var debugMode: Boolean

  var notificationEnabled: Boolean

  var eventCount: Long
}
