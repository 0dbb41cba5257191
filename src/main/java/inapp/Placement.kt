package inapp

/**
 * Action/placement descriptor.
 */
class Placement {
    /** Placement zone identifier. */
    var zoneId: String? = null
    /** Optional template identifier. */
    var templateId: String? = null
    /** Optional priority hint. */
    var priority: Int? = null
    /** Optional display limit. */
    var displayLimit: Int? = null
    /** Optional placement tags. */
    var tags: MutableList<String?>? = null

    /** Title text. */
    var title: String? = null
    /** Body text. */
    var body: String? = null
}
