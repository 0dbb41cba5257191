/*
 * Owns one ImaAdEngine, built as ImaAdEngineImp when the host is created, and forwards ad calls to
 * it. While the engine is null, calls do nothing or return a neutral value: getNearestPoint gives
 * -1, isAdInProgress false and isOpportunityMissed null. clearResources destroys any running ad
 * and then drops the engine.
 */
package `in`.slike.player.v3.ads

import android.content.Context
import `in`.slike.player.v3core.IAdStatus
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.ui.RenderingObjects

class ImaAdHost(val context: Context) {
    private val TAG = "ImaAdHost"
    var imaAdEngine: ImaAdEngine? = null
    private var isAdInProgress = false

    /**
     * The field is still null when init runs, so the elvis always falls through and an engine is
     * created.
     */
    init {
        imaAdEngine = imaAdEngine ?: getIMAAdEngine()
    }

    /**
     * Assigns the field itself as well as returning it, so init writes the same instance a second
     * time.
     */
    private fun getIMAAdEngine(): ImaAdEngine {
        imaAdEngine = ImaAdEngineImp(context)
        return imaAdEngine!!
    }

    /**
     * Order matters: destroying first still reaches the engine, while nulling first would skip the
     * destroy.
     */
    fun clearResources() {
        destroyAdIfRunning()
        imaAdEngine = null
    }

    fun isOpportunityMissed(position: Long, prerollEstimateMs: Long, loadError: Int): Boolean? {
        return imaAdEngine?.isOpportunityMissed(position, prerollEstimateMs, loadError)
    }

    fun isAdInProgress(): Boolean {
        isAdInProgress = imaAdEngine?.isAdInProgress() ?: false
        return isAdInProgress
    }

    fun playAd() {
    }

    fun getNearestPoint(currosv: Long, midRollArray: LongArray, midRoll: BooleanArray): Int {
        return imaAdEngine?.getNearestPoint(currosv, midRollArray, midRoll) ?: -1
    }

    fun tryToPlayAd(config: MediaConfig, renderingObjects: RenderingObjects, type: Int, currentPos: Long, mediaStatus: IMediaStatus?, adStatus: IAdStatus) {
        imaAdEngine?.tryToPlayAd(config, renderingObjects, type, currentPos, mediaStatus, adStatus)
    }

    fun pauseAd() {
        imaAdEngine?.apply {
            pauseAd()
        }
    }

    fun resumeAd() {
        imaAdEngine?.apply {
            resumeAd()
        }
    }

    fun destroyAdIfRunning() {
        imaAdEngine?.apply {
            destroyAdIfRunning()
        }
    }

    fun playerProgress(config: MediaConfig?, renderingObjects: RenderingObjects?, type: Int, mediaStatus: IMediaStatus?, id: String?, midrollPos: Int, adStatus: IAdStatus) {
        imaAdEngine?.apply {
            playerProgress(config, renderingObjects, type, mediaStatus, id, midrollPos, adStatus)
        }
    }

    fun mute(mute: Boolean) {
        imaAdEngine?.apply {
            mute(mute)
        }
    }
}
