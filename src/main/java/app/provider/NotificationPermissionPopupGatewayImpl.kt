package app.provider

import android.util.Log
import app.callback.PlaybackCallbacks
import dagger.Lazy
import gateway.GrowthRxGateway
import permission.NotificationPermissionPopupGateway

/**
 * Shows the system's notification permission prompt through the push SDK, without sending the
 * user to the settings screen. The SDK is reached lazily, so asking costs nothing until Home runs.
 */
class NotificationPermissionPopupGatewayImpl(
    private val gateway: Lazy<GrowthRxGateway>
) : NotificationPermissionPopupGateway {

    override fun syncNow() {
        gateway.get().requestNotificationPermission(PromptCallbacks(), false)
    }

    private class PromptCallbacks : PlaybackCallbacks {
        override fun onSettingsOpened() {
            Log.d(TAG, "notification settings opened")
        }
        override fun onPermissionRequested() {
            Log.d(TAG, "permission requested")
        }
        override fun onPermissionGranted() {
            Log.d(TAG, "notifications allowed")
        }
        override fun onAlreadyGranted() {
            Log.d(TAG, "notifications already allowed")
        }
        override fun onPermissionDenied() {
            Log.d(TAG, "notifications denied")
        }
        override fun onPromptSkipped() {
            Log.d(TAG, "system prompt skipped")
        }
    }

    private companion object {
        const val TAG = "NotificationPermission"
    }
}
