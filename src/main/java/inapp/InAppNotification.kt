package inapp

/**
 * Plain holder with no validation: every string may be null, and both Booleans default to false,
 * so unset values read as not dismissable and not silent.
 */
class InAppNotification {
    /** Notification identifier. */
    var notificationId: String? = null
    /** Notification title. */
    var title: String? = null
    /** Optional subtitle line. */
    var subtitle: String? = null
    /** Optional image URL. */
    var imageUrl: String? = null
    /** Dismiss behavior hint. */
    var dismissable: Boolean = false
    /** Primary button text. */
    var primaryButtonText: String? = null
    /** Destination URL/deep link for the click action. */
    var clickUrl: String? = null
    /** Secondary descriptive text. */
    var secondaryText: String? = null
    /** Optional icon URL. */
    var iconUrl: String? = null
    /** Optional action label. */
    var actionLabel: String? = null
    /** Source channel name. */
    var channel: String? = null
    /** Silent display hint. */
    var silent: Boolean = false
    /** Expiry value. */
    var expiry: String? = null
    /** Category/type tag. */
    var category: String? = null
    /** Secondary button URL. */
    var buttonUrl: String? = null
    /** Opaque payload. */
    var payload: String? = null
    /** Optional sound identifier. */
    var sound: String? = null
}
