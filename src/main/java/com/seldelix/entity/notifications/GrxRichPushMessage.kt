package com.seldelix.entity.notifications

import com.seldelix.entity.notifications.response.Action_Buttons
import com.seldelix.entity.notifications.response.RichCarousal
import java.io.Serializable

/**
 * A rich push (image, audio, video or carousel), mapped from GrxRichPayLoadResponse and the
 * project's rich push configuration. It travels in intents, so it is Serializable.
 */
data class GrxRichPushMessage(
    val contentTitle: String?,
    val contentText: String?,
    val imageUrl: String?,
    val notificationId: String,
    val notificationIdInt: Int,
    val notificationbindingid: Int?,
    val channelId: String,
    val channelName: String?,
    val smallIconId: Int,
    val smallIconColor: Int?,
    val largeIconId: Int?,
    val deepLink: String?,
    val projectId: String,
    val notificationType: String,
    val notificationView: String?,
    val audioUrl: String?,
    val videoUrl: String?,
    val carousals: List<RichCarousal>?,
    val action_buttons: List<Action_Buttons>?,
    val actions: List<GrxPushAction>,
    val style: GrxPushStyle?,
    val timeBound: Boolean,
    val customParams: Map<String, Any>?
) : Serializable
