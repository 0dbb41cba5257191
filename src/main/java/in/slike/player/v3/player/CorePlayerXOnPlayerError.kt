/*
 * Handles a CorePlayerX playback error in a fixed order: the multi-source handler may consume it
 * first; otherwise the current item index and position are saved, then the error is reported if
 * handleErrors returns true, or a live stream's status is fetched and may pause playback.
 */
package `in`.slike.player.v3.player

import com.google.android.exoplayer2.PlaybackException

import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.core.playermdo.LiveStatusMDO
import `in`.slike.player.v3core.utils.Pair

internal suspend fun CorePlayerX.onPlayerError(error: PlaybackException) {
    val errorMsg = error.message

    if(willMultipleSources && errorMsg != null) {
        // A true result ends handling before restoreMedia is overwritten.
        if (handleErrorMediaSource(errorMsg)) {
            return
        }
    }

    val index = player!!.currentMediaItemIndex
    restoreMedia = Pair.create(index, player!!.currentPosition)

    if (
            handleErrors(error) && eventManager != null
    ) {

        eventManager?.sendNonHandledError(current, error, "")

    } else if (currentPlaying != null && ConfigLoader.get()
                .getStream(currentPlaying!!.id).isLive == 1 && eventManager != null
    ) {

        // The callback ignores any result that is not a LiveStatusMDO.
        eventManager?.getStreamStatus(
                currentPlaying!!.id
        ) { o1, _ ->
            if (o1 is LiveStatusMDO) {
                // Pause the player for these live event statuses
                if (o1.evtstatus == -1 || o1.evtstatus == 0 || o1.evtstatus == 2) {
                    pause()
                }
            }
        }
    }
}
