package inapp

/**
 * Collection wrapper for one or more in-app messages.
 */
class MessageBundle {
    /** Bundle name. */
    private var name: String = ""
    /** Messages included in this bundle. */
    val messages: MutableList<InAppMessage?> = ArrayList<InAppMessage?>()
}
