/*
 * Wraps a PayloadTransformer to turn a Firebase RemoteMessage into a plain or rich payload result.
 * It also reports an FCM token to trackers as a profile with push enabled.
 */
package app.push

import app.seldelix.SeldeLixUserProfile
import app.push.message.PayloadTransformer
import app.result.Result2
import app.tracker.SeldeLixTracker
import com.google.firebase.messaging.RemoteMessage
import com.seldelix.entity.notifications.response.GrxPayLoadResponse
import com.seldelix.entity.notifications.response.GrxRichPayLoadResponse

class PayloadProcessor(private val payloadParser: PayloadTransformer) {


    /**
     * Every profile carries the token with disablePush set to false, so reporting a token also
     * marks push as enabled.
     */
    private fun buildEvent(token: String): SeldeLixUserProfile {
        return SeldeLixUserProfile.builder()
                .setFcmId(token)
                .setDisablePush(false)
                .build()
    }

    /**
     * Each tracker gets its own freshly built profile, and an empty list sends nothing.
     */
    fun dispatchEvents(token: String,  trackers: List<SeldeLixTracker>) {
        trackers.forEach {
            it.trackProfile(buildEvent(token = token))
        }
    }


    fun parsePayload(remoteMessage: RemoteMessage): Result2<GrxPayLoadResponse> {
        return payloadParser.transformMessage(remoteMessage)
    }

    fun parseRichPayload(remoteMessage: RemoteMessage): Result2<GrxRichPayLoadResponse> {
        return payloadParser.transformRichMessage(remoteMessage)
    }

}
