/*
 * Contract for the ad engine that ImaAdHost drives. It covers starting an ad for a media item,
 * reporting player progress with a midroll position, and pausing, resuming, muting or destroying a
 * running ad, plus helpers that judge a missed ad opportunity and pick the nearest midroll point.
 */
package `in`.slike.player.v3.ads

import `in`.slike.player.v3core.IAdStatus
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.ui.RenderingObjects

interface ImaAdEngine {
    fun tryToPlayAd(config: MediaConfig, renderingObjects: RenderingObjects?, type: Int, currentPos: Long, mediaStatus: IMediaStatus?, adStatus: IAdStatus)
    fun destroyAdIfRunning()
    fun playerProgress(config: MediaConfig?, renderingObjects: RenderingObjects?, type: Int, mediaStatus: IMediaStatus?, id: String?, midrollPos: Int, adStatus: IAdStatus?)
    fun playAd()
    fun pauseAd()
    fun resumeAd()
    fun mute(mute: Boolean)
    fun isOpportunityMissed(position: Long, prerollEstimateMs: Long, loadError: Int): Boolean
    fun getNearestPoint(currosv: Long, midRollArray: LongArray, midRollPlayed: BooleanArray): Int
    fun isAdInProgress(): Boolean
}
