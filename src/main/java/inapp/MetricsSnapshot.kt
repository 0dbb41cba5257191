package inapp

/**
 * Counter snapshot for one event-name metrics key.
 */
class MetricsSnapshot {
    /** Event name used as metrics lookup key. */
    var eventName: String? = null
    /** Current event count. */
    var count: Int = 0
    /** Maximum allowed count. */
    var maxCount: Int = 0
    /** Attribute-specific counters. */
    val attributes: HashMap<String?, Int?> = HashMap<String?, Int?>()
    /** Start timestamp of the current window. */
    var startTime: Long = 0
    /** End timestamp of the current window. */
    var endTime: Long = 0
}
