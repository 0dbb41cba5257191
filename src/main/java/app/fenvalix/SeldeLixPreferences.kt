/*
 * Persists session, campaign, notification and push-refresh state for ExtendedSessionPreferences
 * in one private SharedPreferences file. Each property maps to a fixed key. Getters read through
 * typed helpers that supply defaults, and setters write through a fresh editor with apply, so
 * values are visible in memory at once while disk writes happen asynchronously. Two methods derive
 * timing decisions from stored timestamps and the current clock.
 */
package app.fenvalix

import android.content.Context
import android.content.SharedPreferences
import app.analytics.ExtendedSessionPreferences
import app.logging.DebugLog
import com.seldelix.gatewayimpl.R
import java.util.Calendar

class SeldeLixPreferences(private val context: Context) : ExtendedSessionPreferences {
  private lateinit var sharedPreferences: SharedPreferences

  /**
   * Must run before any accessor, because the lateinit field otherwise throws on first read.
   */
  init {
    initSharedPreferences()
  }

  override var projectId: String
    get() {
      return readString(key = "project_id")
    }
    set(projectId) {
      writeString(key = "project_id", value = projectId)
    }

  override var appVersionName: String
    get() {
      return readString(key = "app_version_name")
    }
    set(appVersionName) {
      writeString(key = "app_version_name", value = appVersionName)
    }

  override var subDomain: String
    get() {
      return readString(key = "sub_domain")
    }
    set(subDomain) {
      writeString(key = "sub_domain", value = subDomain)
    }

  override var userId: String
    get() {
      return readString(key = "seldeLix_user_id")
    }
    set(userID) {
      writeString(key = "seldeLix_user_id", value = userID)
    }

  override var sessionId: String
    get() {
      return readString(key = "session_id")
    }
    set(sessionID) {
      writeString(key = "session_id", value = sessionID)
    }

  /**
   * Defaults to 30 when never written, and the setter logs each new value before storing it.
   */
  override var sessionDuration: Long
    get() = readLong(
            key = "session_duration",
            defaultValue = 30
    )
    set(sessionDuration) {
      DebugLog.debug("SeldeLixEvent", "new session duration: $sessionDuration")

      writeLong(key = "session_duration", value = sessionDuration)
    }

  /**
   * Returns -1 until saveFetchCampaignTime stores a value, and isTimeToFetchCampaignList treats -1
   * as never fetched.
   */
  override val fetchCampaignTime: Long
    get() = readLong(key = "fetch_campaign_time")

  override fun saveFetchCampaignTime(time: Long) {
    writeLong(key = "fetch_campaign_time", value = time)
  }

  /**
   * Defaults to 0, whereas readLong's own default is -1.
   */
  override var lastEventTime: Long
    get() {
      return readLong(key = "latest_event_time", defaultValue = 0)
    }
    set(eventTime) {
      writeLong(key = "latest_event_time", value = eventTime)
    }

  /**
   * Backed by the key auto_collection_disabled; the stored boolean is returned unchanged, or false
   * when absent.
   */
  override var isAutoCollect: Boolean
    get() {
      return readBoolean(key = "auto_collection_disabled")
    }
    set(autoCollect) {
      writeBoolean(key = "auto_collection_disabled", value = autoCollect)
    }

  override var optedOut: Boolean
    get() = readBoolean(key = "user_opt_out", defaultValue = false)
    set(value) {
      writeBoolean("user_opt_out", value)
    }

  override var syncInterval: Long
    get() = readLong(key = "time_sync_in_millis", defaultValue = 1000)
    set(timeToSync) {
      writeLong(key = "time_sync_in_millis", value = timeToSync)
    }

  override var notificationAction: String
    get() = readString(key = "notificationPopupAction")
    set(action) {
      writeString(key = "notificationPopupAction", value = action)
    }

  override var notificationPromptShowTime: Long
    get() = readLong(key = "notification_prompt_show_time")
    set(time) {
      writeLong(key = "notification_prompt_show_time", value = time)
    }

  override var appUpdateTime: Long
    get() = readLong(key = "app_update_time")
    set(value) {
      writeLong(key = "app_update_time", value = value)
    }

  /**
   * Once markPrefsMigrated runs this stays true, since nothing here clears it.
   */
  override val isPrefsMigrated: Boolean
    get() = readBoolean(key = "prefs_migration")

  override fun markPrefsMigrated() {
    writeBoolean(key = "prefs_migration", value = true)
  }

  override var isAppInstallEventSent: Boolean
    get() = readBoolean(key = "app_install_event")
    set(value) {
      writeBoolean(key = "app_install_event", value = value)
    }

  override var isAppUpdateEventSent: Boolean
    get() = readBoolean(key = "app_update_event")
    set(value) {
      writeBoolean(key = "app_update_event", value = value)
    }

  override var isGdprCompliant: Boolean
    get() = readBoolean(key = "gdpr_compliant")
    set(value) {
      writeBoolean(key = "gdpr_compliant", value = value)
    }

  override var showNotificationRationale: Boolean
    get() = readBoolean(key = "showNotificationRationale", defaultValue = false)
    set(bool) {
      writeBoolean(key = "showNotificationRationale", value = bool)
    }

  override var campaignsStatus: String
    get() = readString(key = "campaigns_status")
    set(value) {
      writeString(key = "campaigns_status", value = value)
    }

  override fun saveLastCampaignShowTime(time: Long) {
    writeLong(key = "last_campaign_show_time", value = time)
  }

  /**
   * Stored as a single raw string; campaignResponse reads it back, or an empty string if nothing
   * was saved.
   */
  override fun saveCampaignResponse(value: String) {
    writeString(key = "fetch_campaign_response", value = value)
  }

  override val campaignResponse: String
    get() = readString(key = "fetch_campaign_response")

  override fun savePushRefreshEventTime(time: Long) {
    writeLong(key = "PUSH_REFRESH_EVENT_TIME", value = time)
  }

  /**
   * Example: with the last refresh saved at T, a check at T plus 73 hours gives 262800000 ms,
   * which is above the limit, so it returns true. Exactly 72 hours gives false because the
   * comparison is strict, and a clock set back before T also gives false.
   */
  override fun isTimeToRefreshPush(): Boolean {
    val value = readLong(key = "PUSH_REFRESH_EVENT_TIME", defaultValue = 0)
    if (value == 0L) {
      return true // never refreshed yet, so always true
    }
    // true once more than 72 hours have passed since the last refresh
    return (Calendar.getInstance().timeInMillis - value) > 259200000
  }

  /**
   * True when more than six hours (21600000 ms) have passed since the saved fetch time. Example:
   * saved 5 hours ago gives 18000000 ms, so false; 7 hours ago gives 25200000 ms, so true.
   */
  override fun isTimeToFetchCampaignList(): Boolean {
    val currentTime = Calendar.getInstance().timeInMillis
    // A missing time (-1) is replaced by now, so the difference is 0 and the fetch is allowed. A
    // saved time equal to the current millisecond also gives 0 and true.
    val fetchCampaignTime = if (fetchCampaignTime != -1L) {
      fetchCampaignTime
    } else {
      currentTime
    }

    val timeDiff = currentTime - fetchCampaignTime
    val valToSync = timeDiff == 0L || timeDiff > (1000L * 60 * 60 * 6)

    DebugLog.debug("SeldeLixEvent", "isTimeToFetchCampaignList SharedPreferenceGateway $valToSync")
    return valToSync
  }

  override var debugMode: Boolean
    get() = readBoolean(key = "debug_mode")
    set(value) {
      writeBoolean(key = "debug_mode", value = value)
    }

  override var notificationEnabled: Boolean
    get() = readBoolean(key = "notification_enabled")
    set(value) {
      writeBoolean(key = "notification_enabled", value = value)
    }

  override var eventCount: Long
    get() = readLong(key = "event_count", defaultValue = 0)
    set(value) {
      writeLong(key = "event_count", value = value)
    }

  /**
   * This is public, so it can be called again; doing so reopens the same named file into the
   * field.
   */
  fun initSharedPreferences() {
    // Opened in MODE_PRIVATE under the file name from string resource seldelix_preferences.
    sharedPreferences =
            context.getSharedPreferences(context.getString(R.string.seldelix_preferences), Context.MODE_PRIVATE)
  }

  private fun readBoolean(key: String, defaultValue: Boolean = false) =
          sharedPreferences.getBoolean(key, defaultValue)

  /**
   * Each write gets its own editor and apply, so several setters in a row are separate commits,
   * not one batch.
   */
  private fun writeBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

  /**
   * Never returns null; missing keys give the default, which is an empty string unless another is
   * passed.
   */
  private fun readString(key: String, defaultValue: String = ""): String =
          sharedPreferences.getString(key, defaultValue) ?: ""

  private fun writeString(key: String, value: String) = edit().putString(key, value).apply()

  /**
   * The default -1 doubles as the never-written marker for fetchCampaignTime,
   * notificationPromptShowTime and appUpdateTime.
   */
  private fun readLong(key: String, defaultValue: Long = -1) =
          sharedPreferences.getLong(key, defaultValue)

  private fun writeLong(key: String, value: Long) = edit().putLong(key, value).apply()

  private fun edit(): SharedPreferences.Editor = sharedPreferences.edit()
}
