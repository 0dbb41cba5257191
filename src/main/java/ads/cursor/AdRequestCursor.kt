package ads.cursor

import ads.AdModelBundle
import com.sybezo.adsdk.core.model.AdModel

/**
 * A [AdRequestCursor] can be used to iterate over the [AdModel]s in a [AdModelBundle].
 */
class AdRequestCursor(private val adRequest: ads.AdModelBundle) {

    /**
     * Starts one before the first ad, so moveNext must run before currentAd is read. With 3 ads,
     * hasNextAd stays true until index reaches 2.
     */
    private var index = -1

    var isAdLoaded = false
    var isAdFailed = false

    /**
     * Returns the current [AdModel] that cursor points at
     */
    val currentAd: AdModel
        get() = adRequest.adModels[index]

    /**
     * Allow the caller to check whether there another [AdModel] available in the bundle or not
     */
    val hasNextAd: Boolean
        get() = adRequest.adModels.size > index + 1

    /**
     * No bounds check here, so test hasNextAd before calling this.
     */
    fun moveNext() {
        index++
    }

    /**
     * Resets the cursor and make it point to top of the bundle.
     * Also clears the loaded and failed flags of the cursor.
     */
    fun reset() {
        isAdLoaded = false
        isAdFailed = false
        index = -1
    }

}
