package callback

/**
 * Told of each step of NotificationPermissionManager's notification-permission flow (Android 13
 * and later): already granted, rationale shown, system prompt requested, custom popup shown or
 * unavailable, and the settings screen opened.
 */
interface PermissionCallbacks {
    fun onAlreadyGranted()
    fun onRationaleShown()
    fun onPermissionRequested()
    fun onPopupUnavailable()
    fun onPopupShown()
    fun onSettingsOpened()
}
