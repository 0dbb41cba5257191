package app.callback

/**
 * Outcomes of the notification-permission prompt that ProxyInappActivity runs.
 */
interface PlaybackCallbacks {
    fun onSettingsOpened()
    fun onPermissionRequested()
    fun onPermissionGranted()
    fun onAlreadyGranted()
    fun onPermissionDenied()
    fun onPromptSkipped()
}
