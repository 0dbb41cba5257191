/*
 * Receives IMA ad load errors and creative load errors; either event may be null.
 */
package `in`.slike.player.v3.ads

import com.google.ads.interactivemedia.v3.api.AdErrorEvent

interface ImaAdErrorListener {
    fun onAdLoadError(adErrorEvent: AdErrorEvent?)
    fun onAdCreativeLoadError(adErrorEvent: AdErrorEvent?)
}
