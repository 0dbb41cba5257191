/*
 * Converts parsed push payloads into the message objects used to show notifications, merging
 * payload fields with the icon and colour settings from the config options. Plain and rich
 * payloads each go through their own builder. The builders share helpers that default the channel
 * id, keep only big-picture styles, keep only share actions and parse the custom-params JSON
 * string into a map through the decoder. Unrecognised style or action types are not errors: styles
 * become null and actions become a NONE placeholder. Both public methods wrap the built message in
 * Result2.Success.
 */
package app.push.message

import app.result.Result2
import app.logging.DebugLog
import app.network.image.JsonDecoder
import app.push.options.PushConfigOptions
import config.RichPushConfigOptions
import com.seldelix.entity.notifications.GrxPushAction
import com.seldelix.entity.notifications.GrxPushActionButtonType
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxPushStyle
import com.seldelix.entity.notifications.GrxPushStyleType
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.entity.notifications.response.Action
import com.seldelix.entity.notifications.response.Action_Buttons
import com.seldelix.entity.notifications.response.GrxPayLoadResponse
import com.seldelix.entity.notifications.response.GrxRichPayLoadResponse
import com.seldelix.entity.notifications.response.Style

class PushMessageMapper(
    private val parsingProcessor: JsonDecoder,
) {
    companion object {
        private const val TAG = "SeldeLixPush"
        private const val CHANNEL_ID = "com.seldelix.library.notifications"
    }

    /**
     * Blank counts as missing: null, "" or "  " give CHANNEL_ID, while "news" is kept as it is.
     */
    private fun channelIdOrDefault(payLoadChannelId: String?): String =
        if (payLoadChannelId.isNullOrBlank()) CHANNEL_ID else payLoadChannelId

    /**
     * Only the big-picture type is mapped. Any other type string, including an unknown one, yields
     * null, so the notification gets no style.
     */
    private fun styleOrNull(styleResponse: Style): GrxPushStyle? =
        if (styleResponse.type == GrxPushStyleType.BIG_PICTURE.key) {
            toBigPictureStyle(styleResponse)
        } else {
            null
        }

    private fun toBigPictureStyle(styleResponse: Style): GrxPushStyle =
        GrxPushStyle(
            GrxPushStyleType.BIG_PICTURE,
            styleResponse.bigPictureUrl,
            styleResponse.summaryText
        )

    /**
     * Any type other than SHARE maps to a NONE action with empty strings instead of being dropped,
     * so there is one output action for each input action.
     */
    private fun actionOrNone(action: Action): GrxPushAction =
        if (action.type == GrxPushActionButtonType.SHARE.key) {
            toShareAction(action)
        } else {
            GrxPushAction(GrxPushActionButtonType.NONE, "", "", "", "")
        }

    private fun toShareAction(actionResponse: Action): GrxPushAction =
        GrxPushAction(
            GrxPushActionButtonType.SHARE,
            actionResponse.shareUrl,
            actionResponse.shareMessage,
            actionResponse.id,
            actionResponse.label
        )

    /**
     * Buttons are matched on btnUrl rather than on a type field. A button is a share only when
     * btnUrl equals the SHARE key, and that same value is then stored as the action's URL, with an
     * empty id and label.
     */
    private fun buttonOrNone(action: Action_Buttons): GrxPushAction =
        if (action.btnUrl == GrxPushActionButtonType.SHARE.key) {
            toShareButtonAction(action)
        } else {
            GrxPushAction(GrxPushActionButtonType.NONE, "", "", "", "")
        }

    private fun toShareButtonAction(actionResponse: Action_Buttons): GrxPushAction =
        GrxPushAction(
            GrxPushActionButtonType.SHARE,
            actionResponse.btnUrl,
            actionResponse.btnText,
            "",
            ""
        )

    private fun actions(actionsResponse: List<Action>?): List<GrxPushAction> =
        if (actionsResponse.isNullOrEmpty()) {
            emptyList()
        } else {
            actionsResponse.map { actionOrNone(it) }
        }

    /**
     * The elements are declared nullable but each is forced with !!, so a null button in the list
     * throws NullPointerException out of mapRichPushMessage.
     */
    private fun buttonActions(actionsResponse: List<Action_Buttons?>?): List<GrxPushAction> =
        if (actionsResponse.isNullOrEmpty()) {
            emptyList()
        } else {
            actionsResponse.map { buttonOrNone(it!!) }
        }

    /**
     * A null string skips the decoder and gives null, which is logged at verbose level.
     */
    private fun parseCustomParams(jsonString: String?): Map<String, Any>? =
        if (jsonString == null) {
            DebugLog.verbose(TAG, "CustomParamsMap empty")
            null
        } else {
            parseCustomParamsMap(jsonString)
        }


    /**
     * Invalid JSON also gives null, so callers cannot tell a bad params string from an absent one.
     * On success the whole map is logged at verbose level.
     */
    private fun parseCustomParamsMap(customParam: String): Map<String, Any>? {
        val result = parsingProcessor.parseJsonMap(customParam);
        return if (result.isSuccessful()) {
            DebugLog.verbose(TAG, "CustomParamsMap: ${result.getData()}")
            return result.getData();
        } else {
            null
        }
    }

    /**
     * Arguments are positional, so their order must match the GrxPushMessage constructor, or
     * fields of the same type are silently swapped. A missing timeBound flag becomes false, and
     * trayPriority is lower-cased.
     */
    private fun buildPushMessage(
        message: GrxPayLoadResponse,
        pushConfigOptions: PushConfigOptions
    ): GrxPushMessage =
        GrxPushMessage(
            contentTitle = message.contentTitle,
            contentText = message.contentMessage,
            notificationId = message.notificationId,
            notificationIdInt = message.notificationIdInt,
            notificationbindingid = message.notificationbindingid,
            channelId = channelIdOrDefault(message.channelId),
            channelName = message.channelName,
            isstickynotification = message.isstickynotification,
            closebutton = message.closebutton,
            smallIconId = pushConfigOptions.smallIconId,
            smallIconColor = pushConfigOptions.accentColor,
            largeIconId = pushConfigOptions.largeIconId,
            deepLink = message.deeplink,
            projectId = message.projectId,
            actions = actions(message.actions),
            style = toPushStyle(message.style),
            timeBound = message.timeBound ?: false,
            customParams = parseCustomParams(message.customParams),
            trayPriority = message.trayPriority?.lowercase(),
            timeRange = message.timeRange,
            stateParams = message.statep,
            workflowId = message.grxWorkflowId,
            sentAt = message.notiSentAt
        )

    private fun toPushStyle(styleResponse: Style?): GrxPushStyle? =
        if (styleResponse == null) {
            null
        } else {
            styleOrNull(styleResponse)
        }

    /**
     * Arguments here are positional, so their order must match the GrxRichPushMessage constructor.
     * The raw action_buttons list is passed alongside its mapped form from buttonActions, and a
     * missing notificationType becomes an empty string.
     */
    private fun buildRichPushMessage(
        message: GrxRichPayLoadResponse,
        pushConfigOptions: RichPushConfigOptions
    ): GrxRichPushMessage =
        GrxRichPushMessage(
            message.title,
            message.summary,
            message.image,
            message.notificationId,
            message.notificationIdInt,
            message.notificationbindingid,
            channelIdOrDefault(message.channelId),
            message.channelName,
            pushConfigOptions.smallIconId,
            pushConfigOptions.accentColor,
            pushConfigOptions.largeIconId,
            message.deeplink,
            message.projectId,
            message.notificationType.orEmpty(),
            message.notificationView,
            message.audioUrl,
            message.videoUrl,
            message.richCarousals,
            message.action_buttons,
            buttonActions(message.action_buttons),
            toPushStyle(message.style),
            message.timeBound ?: false,
            parseCustomParams(message.customParams)
        )

    /**
     * Returns Success whenever building finishes. No Failure is produced here, and an exception
     * thrown while mapping propagates to the caller.
     */
    fun mapPushMessage(
        response: GrxPayLoadResponse,
        pushConfigOptions: PushConfigOptions
    ): Result2<GrxPushMessage> =
        Result2.Success(buildPushMessage(response, pushConfigOptions))


    fun mapRichPushMessage(
        response: GrxRichPayLoadResponse,
        pushConfigOptions: RichPushConfigOptions
    ): Result2<GrxRichPushMessage> =
        Result2.Success(buildRichPushMessage(response, pushConfigOptions))

}
