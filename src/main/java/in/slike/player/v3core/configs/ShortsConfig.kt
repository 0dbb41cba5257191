/*
 * Holds the settings for a shorts player as mutable properties. Four of them, skipAd, isPrime,
 * pageTpl and pageSection, pass each new value to the matching section of the shared ConfigLoader
 * instance inside their setters. The rest are plain fields with defaults.
 */
package `in`.slike.player.v3core.configs

import android.graphics.Bitmap
import `in`.slike.player.v3core.ConfigLoader

class ShortsConfig {

    /**
     * Kotlin initializers bypass the custom setter, so the default true reaches ConfigLoader only
     * once skipAd is assigned explicitly.
     */
    var skipAd: Boolean = true
        set(value) {
            field = value
            ConfigLoader.get().playerConfig.skipAds(value)
        }
    var isPrime: Boolean = false
        set(value) {
            field = value
            // The field is written first, so reading isPrime here passes the newly assigned value.
            ConfigLoader.get().userConfig.setPrime(isPrime)
        }
    var shouldShowViews = false



    var startId: String = ""
    var mediaId: String = ""
    var playlistId: String = ""
    var fallbackplaylist: String = ""

    var recoverOnError: Boolean = true
    var prefetchVideocount: Int = 7
    /**
     * 1048576 is 1024 × 1024 bytes, one mebibyte.
     */
    var prefetchSizeinBytes: Long = 1048576

    //AD Related
    var adStartIndex: Int = 3
    var adFrequency = 5
    var lockScrollContent = true
    var adRetry: Int = 3
    var adTimeout: Long = 8000

    var showSeekbar: Boolean = true
    var showSwipeText: Boolean = false
    var swipeText: String = "SWIPE UP FOR THE NEXT SHORT"
    var autoContinue: Boolean = true
    var viewsShowAbove: Long = 999
    var showDefaultLoader = true
    var logoBitmap: Bitmap? = null


    var endPlaylist: EndPlaylistAction? = null
    var hideLogo: Boolean = false
    var nextPlaylistID: ArrayList<String> = arrayListOf()

    //share related
    var hideShare = false
    var hideWhatsapp = false
    var swipeUpCount = 3

    var titleLimit: Int = 30
    var titleSizeSp: Float = -1f
    var descSizeSp: Float = -1f
    var textFontAssetPath: String = ""

    var pageTpl = ""
        set(value) {
            field = value
            ConfigLoader.get().pageConfig.setPageTemplate(pageTpl)
        }

    var pageUrl: String = ""
    var pid: String = ""
    var pageSection: String = ""
        set(value) {
            field = value
            ConfigLoader.get().userConfig.setSection(pageSection)
        }
    var gdpr: Boolean = false

    var logoURL: String = ""
    var logoCTR: String = ""
    var hideMute: Boolean = false

    /**
     * The three actions allowed for endPlaylist, which stays null until one is set.
     */
    enum class EndPlaylistAction {
        LOOP, NEXT_PLAYLIST, RECO
    }
}
