package app.callback

/**
 * Mute state is reported separately from start, stop, pause and resume.
 */
interface PlaybackCallbacks {
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
    fun onMute()
    fun onUnmute()
}
