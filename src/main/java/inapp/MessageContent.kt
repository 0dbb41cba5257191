package inapp

/**
 * Single creative content block for message rendering.
 */
class MessageContent {
    /** Image URL. */
    var imageUrl: String? = null
    /** Creative title/headline. */
    var title: String? = null
    /** Call-to-action button text. */
    var ctaLabel: String? = null
    /** Link attached to the call-to-action. */
    var link: String? = null
    /** Optional icon URL. */
    var iconUrl: String? = null
    /** Creative body copy. */
    var body: String? = null
}
