/*
 * Wraps a lazily fetched SlikePlayer2 instance so that every play, retry and stop request waits
 * until the Slike session reports ready, and starts SDK initialization when it is not. playMedia
 * first stops whatever is playing. It then records a media id, built as the Slike ID joined with
 * the title, in SlikeSession and hands the container view to the player. stopVideo compares that
 * session id with this instance's last config to decide whether a stop still applies.
 */
package com.ixvevel.etimes.common.views.slikeplayer

import android.app.Activity
import android.content.pm.ActivityInfo
import android.util.Log
import android.widget.FrameLayout

import com.ixvevel.etimes.common.application.ETimesApplication

import slike.session.SlikeInitializer
import slike.session.SlikeSession

import `in`.slike.player.v3.SlikePlayer2
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.ui.RenderingObjects
import `in`.slike.player.v3core.utils.Pair

import io.reactivex.android.schedulers.AndroidSchedulers

import com.ixvevel.etimes.common.utils.DisposableOnNextObserver

class SlikePlayer {
    private val playerLazy: SlikePlayer2 by lazy { SlikePlayer2.get() }
    /**
     * Set only by playMedia; stopVideo builds the same Slike ID plus title string from it to match
     * against the session's current id.
     */
    private var mediaConfig: MediaConfig? = null

    private fun getPlayer(): SlikePlayer2 = playerLazy

    fun playMedia(activity: Activity?, videoContainer: FrameLayout, mediaConfig: MediaConfig, pair: Pair<Int, Long>, iMediaStatus: IMediaStatus) {
        runWhenSdkReady {
            stopVideo(true)
            this.mediaConfig = mediaConfig
            // The id set here is what stopVideo later compares against, so it must be built
            // exactly the same way in both places.
            SlikeSession.setCurrentMediaId(mediaConfig.getSlikeID() + mediaConfig.title)
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val renderingObjects = RenderingObjects(videoContainer.id, videoContainer)
            Log.d("SlikePlayer", "player played : " + mediaConfig.slikeID)
            getPlayer().playMedia(arrayOf(mediaConfig), renderingObjects, pair, iMediaStatus)
        }
    }

    fun getPosition(): Long {
        return getPlayer().position
    }

    fun retryPlayback() {
        runWhenSdkReady {
            Log.d("SlikePlayer", "player retry : ")
            getPlayer().retry()
        }
    }

    fun stopVideo(isFromBeforePlayRequest: Boolean) {
        runWhenSdkReady {
            // With no current media id there is nothing to stop, so the player is left untouched.
            if (SlikeSession.currentMediaId() != null) {
                // A stop that is not part of a new play request is skipped when the session's
                // media id no longer matches this instance's config, for example after different
                // media was started elsewhere.
                if (!isFromBeforePlayRequest &&
                    SlikeSession.currentMediaId() != mediaConfig?.getSlikeID() + mediaConfig?.title
                ) {
                    return@runWhenSdkReady // just Cancel stop video
                }
                Log.d("SlikePlayer", "player stopped")
                getPlayer().stop()
                SlikeSession.setCurrentMediaId(null)
            }
        }
    }

    /**
     * When the session is ready the action runs at once, on the caller's thread. Otherwise an
     * observer runs it on the main thread at the first true ready event, and initialization is
     * started; every call made before readiness adds its own observer.
     */
    private fun runWhenSdkReady(action: () -> Unit) {
        if (SlikeSession.isReady()) {
            action()
        } else {
            SlikeSession.readyEvents().observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlayerReadyObserver(action))
            SlikeInitializer.initialize(ETimesApplication.getInstance())
        }
    }

    private class PlayerReadyObserver(val action: () -> Unit) : DisposableOnNextObserver<Boolean>() {
        override fun onNext(t: Boolean) {
            if (t) {
                // Disposing before running the action means later ready events cannot run it a
                // second time.
                dispose()
                action()
            }
        }
    }
}
