package app.ads.ima

import android.view.ViewGroup
import android.widget.FrameLayout
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.mdos.AdObject

/**
 * The ad player that the IMA ad engine drives: it shows an ad in the player's ad container,
 * requests it, and takes pause, play, mute, resize and release from the engine and the host.
 */
interface AdContainerPlayer {
    fun startAd(
        config: MediaConfig,
        containerParent: ViewGroup?,
        container: FrameLayout,
        adObject: AdObject?,
        playWhenReady: Boolean? = null
    )

    fun releaseAd()

    fun mute(isMute: Boolean)

    fun setBackgroundColor(color: Int)

    fun resizeAd(vastMediaHeight: Int, vastMediaWidth: Int)

    fun requestAudioFocus()

    fun pause()

    fun play()
}
