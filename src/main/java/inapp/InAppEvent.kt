package inapp

/**
 * Sequence is nullable, so a rule step may carry no ordering value.
 */
class InAppEvent {
    /** Event identifier. */
    var eventId: String? = null
    /** Event name. */
    var eventName: String? = null
    /** Ordering sequence. */
    var sequence: Int? = null
    /** Screen name for this rule step. */
    var screenName: String? = null
    /** Event type label. */
    var eventType: String? = null
    /** Optional notification attached to this event rule. */
    var notification: InAppNotification? = null
    /** Optional source tag. */
    var sourceTag: String? = null
    /** Whether this event is active. */
    val active: Boolean = false
}
