/*
 * Drives the SlikePlayer2 obtained from SlikePlayer2.get(), deferring play, retry and stop until
 * SlikeSession is initialized. Each of these calls goes through runWhenInitialized. That method
 * runs the block at once if the session is ready, and otherwise starts initialization and runs the
 * block on the main thread once the session reports true. Playback first stops any current media,
 * then records the MediaConfig and sets slikeID + title as the session's current media id. A later
 * stopPlayer(false) stops the player only while that id still matches this controller's config.
 */
package video.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.util.Log
import android.widget.FrameLayout
import com.ixvevel.etimes.common.application.ETimesApplication
import rx.observers.LoggingObserver
import scheduler.SchedulerProvider
import `in`.slike.player.v3.SlikePlayer2
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.ui.RenderingObjects
import `in`.slike.player.v3core.utils.Pair
import slike.session.SlikeInitializer
import slike.session.SlikeSession

class VideoPlayerController2 {

    ////////////////////////////////////////////////////////////////////////
    //////**************************PRIVATE****************************//////
    ////////////////////////////////////////////////////////////////////////
    private val player: SlikePlayer2 by lazy { createPlayer() }

    /**
     * Called once, by the lazy player delegate on first access, so nothing is fetched until a
     * method or position2 actually touches the player.
     */
    private fun createPlayer(): SlikePlayer2 {
        return SlikePlayer2.get()
    }

    /**
     * Runs synchronously on the caller's thread when the session is ready. Each call made before
     * initialization subscribes its own observer and calls initialize again, so queued blocks all
     * run once the session reports true.
     */
    private fun runWhenInitialized(function: () -> Unit) {
        if (SlikeSession.isInitialized()) {
            function()
        } else {
            val initializeObs = SlikeSession.initializedObservable()
            initializeObs.observeOn(SchedulerProvider.mainThread())
                    .subscribe(PlayerReadyObserver(function))
            SlikeInitializer.initialize(ETimesApplication.getAppContext())
        }
    }
    ////////////////////////////////////////////////////////////////////////
    //////********************PRIVATE CONDITIONS***********************//////
    ////////////////////////////////////////////////////////////////////////
    private var mediaConfig: MediaConfig? = null

    /**
     * Ignores false emissions. On true it disposes itself before running the block.
     */
    private class PlayerReadyObserver(private val block: () -> Unit) : LoggingObserver<Boolean>() {
        override fun onNext(isInitilized: Boolean) {
            if (isInitilized) {
                dispose()
                block()
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //////********************PRIVATE FUNCTIONS**********************//////
    ////////////////////////////////////////////////////////////////////////
    private fun startPlayback(config: MediaConfig, activity: Activity?, fl: FrameLayout, returnParams: Pair<Int, Long>, callback: IMediaStatus) {
        // Stops any current media before mediaConfig is replaced, because with true the id
        // comparison is skipped.
        stopPlayer(true)
        mediaConfig = config
        // The id is the concatenation of slikeID and title: for example, "abc" and "News" give
        // "abcNews", the value stopPlayerForMedia later compares against.
        SlikeSession.setCurrentMediaId(config.slikeID + config.title)
        // A null activity skips the orientation change, and playback still starts.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val renderingObjects = RenderingObjects(fl.id, fl)
        player.playMedia(config, renderingObjects, returnParams, null, callback)
    }

    /**
     * Retries on the same player with no check of mediaConfig or the current media id.
     */
    private fun retryPlayback() {
        Log.d("SlikePlayer", "player retry : ")
        player.retry()
    }

    // Before a new play request any current media is stopped; otherwise only the media this controller started.
    private fun stopPlayerForMedia(beforePlayRequest: Boolean) {
        // With no current media id, neither branch runs and the player is left as is.
        if (SlikeSession.currentMediaId() != null) {
            // Example: current id "abcNews" with this config's slikeID "abc" and title "News"
            // matches, so the player stops. An id "xyzSports" set by another caller is left
            // playing. Both branches clear the id, so a second stop finds nothing.
            if (!beforePlayRequest && SlikeSession.currentMediaId() == mediaConfig?.slikeID + mediaConfig?.title) {
                Log.d("SlikePlayer", "player stopped")
                player.stop()
                SlikeSession.setCurrentMediaId(null)
            } else if (beforePlayRequest) {
                Log.d("SlikePlayer", "player stopped")
                player.stop()
                SlikeSession.setCurrentMediaId(null)
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //////********************PUBLIC FUNCTIONS***********************//////
    ////////////////////////////////////////////////////////////////////////

    fun play(activity: Activity?, videoContainer: FrameLayout, mediaConfig: MediaConfig, pair: Pair<Int, Long>, iMediaStatus: IMediaStatus) = runWhenInitialized {
        // Runs immediately if the session is ready, otherwise later on the main thread after
        // initialization.
        startPlayback(mediaConfig, activity, videoContainer, pair, iMediaStatus)
    }


    /**
     * Not deferred like the methods around it: reading this before any play also creates the
     * player through the lazy delegate.
     */
    val position2: Long get() = player.position

    /**
     * Deferred the same way as play, so a retry issued before initialization runs only after the
     * session reports true.
     */
    fun retry() = runWhenInitialized {
        retryPlayback()
    }

    /**
     * Deferred until the session is initialized, like play and retry.
     */
    fun stopPlayer(beforePlayRequest: Boolean) = runWhenInitialized { stopPlayerForMedia(beforePlayRequest) }
}
