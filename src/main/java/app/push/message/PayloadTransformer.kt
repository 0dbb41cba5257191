/*
 * Turns the JSON string carried in a Firebase data message into typed payload objects. Plain
 * pushes are read from the "message" key and rich pushes from "rich_message". Each public
 * transform checks for its key, passes the string to the injected decoder as bytes, and returns a
 * Result2. A missing key and a failed parse both become a logged Result2.Failure with a fixed
 * message instead of an exception. The decoder is the only state held, so the calls need no set
 * order.
 */
package app.push.message

import app.result.Result2
import app.logging.DebugLog
import app.network.image.JsonDecoder
import com.google.firebase.messaging.RemoteMessage
import com.seldelix.entity.notifications.response.GrxPayLoadResponse
import com.seldelix.entity.notifications.response.GrxRichPayLoadResponse

class PayloadTransformer(private val parsingProcessor: JsonDecoder) {
    companion object {
        private const val PUSH_PAYLOAD_KEY = "message"
        private const val RICH_PUSH_PAYLOAD_KEY = "rich_message"
    }

    /**
     * Both checks must pass before the !! below, so a missing key or a null value ends as a
     * Failure instead of a NullPointerException.
     */
    fun transformMessage(remoteMessage: RemoteMessage): Result2<GrxPayLoadResponse> =
            if (remoteMessage.data.containsKey(PUSH_PAYLOAD_KEY) && remoteMessage.data[PUSH_PAYLOAD_KEY] != null) {
                DebugLog.debug("SeldeLixPush", "Transform true")
                val payLoad = remoteMessage.data[PUSH_PAYLOAD_KEY]!!
                parsePayload(payLoad)
            } else {
                DebugLog.debug("SeldeLixPush", "Transform false")
                errorGxPayLoad("Rich Message key is empty")
            }


    fun transformRichMessage(remoteMessage: RemoteMessage): Result2<GrxRichPayLoadResponse> =
            if (remoteMessage.data.containsKey(RICH_PUSH_PAYLOAD_KEY) && remoteMessage.data[RICH_PUSH_PAYLOAD_KEY] != null) {
                DebugLog.debug("SeldeLixPush", "Transform true")
                val payLoad = remoteMessage.data[RICH_PUSH_PAYLOAD_KEY]!!
                parseRichPayload(payLoad)
            } else {
                DebugLog.debug("SeldeLixPush", "Transform false")
                errorRichPayLoad("Message key is empty")
            }


    /**
     * Kotlin's toByteArray encodes as UTF-8 by default. On failure the decoder's own result is
     * replaced, so callers only see the fixed message.
     */
    private fun parsePayload(payLoadJson: String): Result2<GrxPayLoadResponse> {
        val converted = payLoadJson.toByteArray()
        val result = parsingProcessor.parseJson(converted, GrxPayLoadResponse::class.java)
        if (!result.isSuccessful()) {
            return errorGxPayLoad("Push payload json parsing failed")
        }
        return result
    }

    private fun parseRichPayload(payLoadJson: String): Result2<GrxRichPayLoadResponse> {
        val converted = payLoadJson.toByteArray()
        val result = parsingProcessor.parseJson(converted, GrxRichPayLoadResponse::class.java)
        if (!result.isSuccessful()) {
            return errorRichPayLoad("Rich Push payload json parsing failed")
        }
        return result
    }

    /**
     * Every failure path goes through here, so each one leaves an error log under the push tag.
     */
    private fun errorGxPayLoad(error: String): Result2<GrxPayLoadResponse> {
        DebugLog.error("SeldeLixPush", error)
        return Result2.Failure(Exception(error))
    }

    private fun errorRichPayLoad(error: String): Result2<GrxRichPayLoadResponse> {
        DebugLog.error("SeldeLixPush", error)
        return Result2.Failure(Exception(error))
    }

}
