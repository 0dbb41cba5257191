package notification.push

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxRichPushMessage

/**
 * Reads back a push message that PushIntents wrote into an intent's "message" extra as JSON. A
 * message with a notificationType is a rich one; null, blank or unreadable text gives null.
 */
class PushMessageParser {

    fun parse(message: String?): Any? {
        if (message.isNullOrBlank()) return null
        return try {
            val json: JsonObject = JsonParser.parseString(message).asJsonObject
            if (json.has("notificationType")) {
                gson.fromJson(json, GrxRichPushMessage::class.java)
            } else {
                gson.fromJson(json, GrxPushMessage::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private val gson = Gson()

        /** The JSON text that parse reads back. */
        fun write(message: Any): String = gson.toJson(message)
    }
}
