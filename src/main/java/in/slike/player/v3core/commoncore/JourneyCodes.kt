/*
 * Journey step codes that rise in hundreds through a playback, so Communicate can reject any step
 * not higher than the last one. Ad and video steps reuse the same values because each is tracked
 * in its own field. Error suffixes fill the last two digits, and wait codes sit between the
 * hundreds.
 */
package `in`.slike.player.v3core.commoncore

class JourneyCodes {
  companion object {
    //Master Playlist
    const val CONFIG_REQ = 300
    const val CONFIG_LOADED = 400
    const val MANIFEST_REQ = 900
    const val MANIFEST_LOADED = 1000

    //Items Playlist
    const val MEDIA_CONFIG_REQ = 500
    const val MEDIA_CONFIG_LOADED = 600

    //Generic Media
    const val MEDIA_REQ = 1100
    const val MEDIA_LOADED = 1200

    const val MEDIA_START = 1400
    const val MEDIA_VIEW = 1500
    const val MEDIA_VIEW_Q1 = 1600
    const val MEDIA_VIEW_Q2 = 1700
    const val MEDIA_VIEW_Q3 = 1800
    const val MEDIA_COMPLETE = 1900
    /**
     * One above MEDIA_COMPLETE, so it is still accepted after completion.
     */
    const val POST_ROLL_AD_WAIT = 1901

    //Ad
    const val AD_VAST_REQ = 500
    const val AD_VAST_RESP = 600
    const val AD_CREATIVE_REQ = 1100
    const val AD_CREATIVE_RESP = 1200

    const val AD_START = 1400
    const val AD_VIEW = 1500
    const val AD_Q1 = 1600
    const val AD_Q2 = 1700
    const val AD_Q3 = 1800

    const val AD_CLICKED = 2041
    const val AD_SKIPPED = 2040
    const val AD_COMPLETE = 1900

    //ERROR indicator
    const val USER_WAIT = 1301
    const val USER_WAIT_END = 1302

    const val AD_WAIT = 1321
    const val AD_WAIT_END = 1322

    //Exit
    const val AD_END = 2000
    const val MEDIA_END = 2000
  }
}
