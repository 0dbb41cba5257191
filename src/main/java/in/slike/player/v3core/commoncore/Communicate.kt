/*
 * Holds one process-wide journey state (base URL, keys and the last ad and video codes) and turns
 * player events into journey reports sent through the CommonJourney functions. The base-URL
 * setUpKeys starts a session and rebuilds the shared key map; the media setUpKeys then resets
 * per-media state. Status calls send only when the new code is higher than the last accepted one,
 * or when the last one was a wait code. Otherwise, or when sending is disabled, they return the
 * fixed msg string without a network call. Error calls put a mapped two-digit error into the last
 * two digits of the current code.
 */
package `in`.slike.player.v3core.commoncore

import android.text.TextUtils
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.DeviceDetails
import `in`.slike.player.v3core.utils.CoreUtilsBase

object Communicate {

  /**
   * Last accepted ad and video codes; 0 means nothing has been accepted since the last reset or
   * end.
   */
  private var lastAJ = 0
  private var lastVJ = 0
  private var canSendData = true
  private var baseUrl = ""
  private var ss = ""
  /**
   * Set by the base-URL setUpKeys so that the next media setUpKeys keeps that lts instead of
   * overwriting it.
   */
  private var changeLts = false
  private var lts = ""
  private var apiKey = ""
  private var mediaId = ""
  private var cpss = ""
  private var cid = ""
  private var ctype = ""
  /**
   * While true, the next accepted sendMediaStatus(jCode, staticData) attaches the static data and
   * then clears this flag.
   */
  private var firstApiCall: Boolean = true
  private val msg: String = "You have blocked sdk to share data/ You are sending code less than the previous one."

  /**
   * Pairs sent with every journey; the base-URL setUpKeys replaces the map, so values set earlier
   * are lost.
   */
  private var jDataMap = HashMap<String, String>()

  @JvmStatic
  suspend fun sendAdError(jCode: Int): String {
    if (!canSendData) return msg
    val errorCode = ErrorCodes.adErrorCodes[jCode] ?: 99
    // Keeps the hundreds of the last ad code and replaces its last two digits: lastAJ 1600 with ad
    // error 303, which maps to 77, gives 1677. Unmapped errors use 99, and the ad state resets
    // afterwards.
    val code = errorCode + lastAJ - lastAJ % 100
    lastAJ = 0
    val jRaw = JourneyData(jDataMap, code)
    return onAdStatus(jRaw, baseUrl)
  }

  @JvmStatic
  suspend fun sendAdStatus(jCode: Int): String {
    if (!canSendData) return msg
    // An AD_END that comes right after AD_COMPLETE or AD_SKIPPED is not sent; it only clears the
    // ad state.
    if (lastAJ == JourneyCodes.AD_COMPLETE && jCode == JourneyCodes.AD_END || (lastAJ == JourneyCodes.AD_SKIPPED && jCode == JourneyCodes.AD_END)) {
      lastAJ = 0
      return msg
    }


    // Codes must rise: with lastAJ 1600, a 1400 is rejected. After a wait code such as AD_WAIT
    // 1321, a lower code such as 1200 is still accepted.
    if (jCode > lastAJ || lastAJ == JourneyCodes.AD_WAIT || lastAJ == JourneyCodes.AD_WAIT_END || lastAJ == JourneyCodes.USER_WAIT || lastAJ == JourneyCodes.USER_WAIT_END) {
      if (JourneyCodes.AD_END == jCode) lastAJ = 0
      else lastAJ = jCode

      // AD_END resets the state but is never sent.
      if (jCode == JourneyCodes.AD_END) return msg

      val jRaw = JourneyData(jDataMap, jCode)
      return onAdStatus(jRaw, baseUrl)
    } else {
      return msg
    }
  }

  @JvmStatic
  suspend fun sendMediaError(jCode: Int, error: ERROR): String {
    if (!canSendData) return msg
    val errorCode = when (error) {
      ERROR.HTTP -> ErrorCodes.httpErrorCodes[jCode] ?: 99
      ERROR.MEDIA -> ErrorCodes.mediaErrorCodes[jCode] ?: 99
      ERROR.OTHER -> ErrorCodes.otherErrorCodes[jCode] ?: 99
    }

    // Uses the same folding as ad errors: lastVJ 1500 with HTTP 404, which maps to 54, gives 1554.
    // lastVJ is left unchanged.
    val code = errorCode + lastVJ - lastVJ % 100
    val jRaw = JourneyData(jDataMap, code)
    return onMediaStatus(jRaw, "", baseUrl)
  }

  @JvmStatic
  suspend fun sendMediaStatus(jCode: Int, staticData: String): String {
    if (!canSendData) return msg
    if (jCode > lastVJ || lastVJ == JourneyCodes.AD_WAIT || lastVJ == JourneyCodes.AD_WAIT_END || lastVJ == JourneyCodes.USER_WAIT || lastVJ == JourneyCodes.USER_WAIT_END) {
      // MEDIA_END resets lastVJ but, unlike AD_END, is still sent.
      if (JourneyCodes.MEDIA_END == jCode) lastVJ = 0
      else lastVJ = jCode


      // Static data is prefixed with & and sent only on the first accepted status after setup.
      val staticData = if (firstApiCall) "&$staticData" else ""
      firstApiCall = false

      val jRaw = JourneyData(jDataMap, jCode)
      return onMediaStatus(jRaw, staticData, baseUrl)
    } else {
      return msg
    }
  }


  @JvmStatic
  suspend fun sendPolling(hashMap: HashMap<String, String>): String {
    if (!canSendData) return msg
    // Polling sends the last video code together with the extra pairs.
    val jRaw = JourneyData(jDataMap, lastVJ, hashMap)
    return onStaticData(jRaw, baseUrl)
  }

  @JvmStatic
  fun setAdt(adt: String) {
    // An empty adt is ignored, so any earlier value stays.
    if (!TextUtils.isEmpty(adt)) jDataMap["adt"] = adt
  }

  @JvmStatic
  fun setApiKey(apiKey: String) {
    this.apiKey = apiKey

    jDataMap["apikey"] = this.apiKey

  }


  @JvmStatic
  fun setComponentKeys(cpss: String, ctype: String, cid: String) {
    this.cpss = cpss
    this.cid = cid
    this.ctype = ctype

    jDataMap["ctype"] = this.ctype
    jDataMap["cpss"] = this.cpss
    jDataMap["cid"] = this.cid
  }

  @JvmStatic
  fun setSS(ss: String) {
    this.ss = ss
    jDataMap["ss"] = ss
  }

  @JvmStatic
  fun setUpKeys(baseUrl: String, lts: String, apiKey: String, canSendData: Boolean) {

    this.baseUrl = baseUrl
    this.lts = lts
    this.apiKey = apiKey
    this.canSendData = canSendData
    // Tells the following media setUpKeys to keep this lts.
    changeLts = true

    lastVJ = 0
    lastAJ = 0
    ss = ""

    // Starting a fresh map drops adt, ss, component keys and media keys from the earlier session.
    jDataMap = HashMap()

    jDataMap["lts"] = this.lts
    jDataMap["apikey"] = this.apiKey

    // for versions
    jDataMap["v"] = DeviceDetails.getPaddedString(CoreUtilsBase.getPlayerVersion())
    jDataMap["av"] = DeviceDetails.getPaddedString(CoreUtilsBase.getAppVersion())
  }

  @JvmStatic
  fun setUpKeys(lts: String, mediaId: String, canSendData: Boolean) {
    // Directly after the base-URL setUpKeys, the lts argument is ignored. Otherwise the new lts is
    // stored and the next media status carries static data again.
    if (changeLts) {
      changeLts = false
    } else {
      firstApiCall = true
      this.lts = lts
      jDataMap["lts"] = this.lts
    }


    this.mediaId = mediaId
    this.canSendData = canSendData

    // Codes reset so the new media can start again from low codes.
    lastVJ = 0
    lastAJ = 0
    ss = ""

    jDataMap["k"] = this.mediaId
    jDataMap["pn"] = "3"
    jDataMap["ptprn"] = ConfigLoader.get().config.product
  }

  /**
   * Works the same as the single-argument sendAdError, with the extra pairs added to the data.
   */
  @JvmStatic
  suspend fun sendAdError(jCode: Int, hashMap: HashMap<String, String>): String {
    if (!canSendData) return msg
    val errorCode = ErrorCodes.adErrorCodes[jCode] ?: 99
    val code = errorCode + lastAJ - lastAJ % 100
    lastAJ = 0
    val jData = JourneyData(jDataMap, code, hashMap)
    return onAdStatus(jData, baseUrl)
  }

  @JvmStatic
  suspend fun sendMediaStatus(jCode: Int, hashMap: HashMap<String, String>): String {
    if (!canSendData) return msg
    if (jCode > lastVJ || lastVJ == JourneyCodes.AD_WAIT || lastVJ == JourneyCodes.AD_WAIT_END || lastVJ == JourneyCodes.USER_WAIT || lastVJ == JourneyCodes.USER_WAIT_END) {
      // Unlike the static-data overload, this one stores MEDIA_END instead of resetting lastVJ,
      // and it never attaches static data.
      lastVJ = jCode
      val jRaw = JourneyData(jDataMap, jCode, hashMap)
      return onMediaStatus(jRaw, "", baseUrl)
    } else {
      return msg
    }
  }

  @JvmStatic
  suspend fun sendAdStatus(jCode: Int, hashMap: HashMap<String, String>): String {
    if (!canSendData) return msg
    if (lastAJ == JourneyCodes.AD_COMPLETE && jCode == JourneyCodes.AD_END || (lastAJ == JourneyCodes.AD_SKIPPED && jCode == JourneyCodes.AD_END)) {
      lastAJ = 0
      return msg
    }

    if (jCode > lastAJ || lastAJ == JourneyCodes.AD_WAIT || lastAJ == JourneyCodes.AD_WAIT_END || lastAJ == JourneyCodes.USER_WAIT || lastAJ == JourneyCodes.USER_WAIT_END) {
      if (JourneyCodes.AD_END == jCode) lastAJ = 0
      else lastAJ = jCode

      if (jCode == JourneyCodes.AD_END) return msg

      val jRaw = JourneyData(jDataMap, jCode, hashMap)
      return onAdStatus(jRaw, baseUrl)
    } else {
      return msg
    }
  }

}
