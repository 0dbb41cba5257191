package tracking

/**
 * Handed to NotificationCenterFetcher.fetchNotifications by the notification-centre caller; the
 * fetcher's subscriber holds it for the loaded list.
 */
interface NotificationsCallback
