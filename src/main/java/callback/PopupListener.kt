package callback

/**
 * Told what the user did with NotificationPermissionDialog: the system prompt was asked for
 * (onShown), Allow, Later, or the dialog was cancelled (onClose).
 */
interface PopupListener {
    fun onShown()
    fun onAllow()
    fun onLater()
    fun onClose()
}
