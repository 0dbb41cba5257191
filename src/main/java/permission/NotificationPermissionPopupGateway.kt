package permission

/**
 * Asks the user, once per start of the app, to allow notifications.
 */
interface NotificationPermissionPopupGateway {
    fun syncNow()
}
