package inapp

/**
 * In-app campaign message.
 */
class InAppMessage {
    /** Campaign/message identifier. */
    var messageId: String? = null
    /** Campaign classification. */
    var campaignType: String? = null
    /** Campaign name. */
    var campaignName: String? = null
    /** Start timestamp. */
    var startTime: Long = 0
    /** End timestamp. */
    var endTime: Long = 0
    /** Trigger rules of the campaign. */
    val rules: MutableList<InAppEvent> = ArrayList()
    /** Frequency capping configuration. */
    var frequencyCap: FrequencyCap = FrequencyCap()
    /** Creative content blocks. */
    var contents: MutableList<MessageContent> = ArrayList()
    /** Action-based placements. */
    val actions: MutableList<Placement> = ArrayList()
}
