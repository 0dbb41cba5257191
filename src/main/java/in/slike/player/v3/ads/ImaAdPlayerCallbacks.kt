/*
 * Extends the error listener with onAdEvent, which pairs an IMA ad event with its AdObject; either
 * may be null.
 */
package `in`.slike.player.v3.ads

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import `in`.slike.player.v3core.mdos.AdObject

interface ImaAdPlayerCallbacks : ImaAdErrorListener {

    override fun onAdLoadError(adErrorEvent: AdErrorEvent?)

    override fun onAdCreativeLoadError(adErrorEvent: AdErrorEvent?)

    fun onAdEvent(adEvent: AdEvent?, adObject: AdObject?)
}
