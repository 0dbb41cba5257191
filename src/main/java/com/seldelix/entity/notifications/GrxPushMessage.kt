package com.seldelix.entity.notifications

import java.io.Serializable

/**
 * A plain push, mapped from GrxPayLoadResponse and the project's push configuration. It travels in
 * intents, so it is Serializable.
 */
data class GrxPushMessage(
    val contentTitle: String,
    val contentText: String?,
    val notificationId: String,
    val notificationIdInt: Int,
    val notificationbindingid: Int?,
    val channelId: String,
    val channelName: String?,
    val isstickynotification: String?,
    val closebutton: String?,
    val smallIconId: Int,
    val smallIconColor: Int?,
    val largeIconId: Int?,
    val deepLink: String?,
    val projectId: String,
    val actions: List<GrxPushAction>,
    val style: GrxPushStyle?,
    val timeBound: Boolean,
    val customParams: Map<String, Any>?,
    val trayPriority: String?,
    val timeRange: String?,
    val stateParams: String?,
    val workflowId: String?,
    val sentAt: String?
) : Serializable
