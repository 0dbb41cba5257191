/*
 * Converts GrxPayLoadResponse to and from JSON objects with Moshi. The delegate adapters are
 * looked up once from the Moshi instance and then used for every read and write. Reading walks the
 * object once, matching each key by its index in a name table and storing the value in a local.
 * After the object closes, it checks the required fields and builds the response. Writing emits
 * every field in the same order as the name table, and hands the action list and the style to
 * their delegates.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GrxPayLoadResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GrxPayLoadResponse>() {
  /**
   * Key table for selectName. A key's position here is its branch index in fromJson, so inserting
   * or reordering names shifts every branch; for example "grx_workflowId" sits at 18 and fills
   * grxWorkflowId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actions", "channelId",
      "channelName", "contentMessage", "contentTitle", "customParams", "deeplink",
      "notificationId", "notificationIdInt", "notificationbindingid", "isstickynotification",
      "closebutton", "projectId", "style", "timeBound", "timeRange", "trayPriority", "statep",
      "grx_workflowId", "notiSentAt")

  private val actionsAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Action::class.java), emptySet(), "actions")

  /**
   * Shared by every nullable string field, not only channelId, so any of those fields may come
   * back null.
   */
  private val channelIdAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "channelId")

  /**
   * Shared by the four required string fields; a null it returns becomes an unexpectedNull failure
   * in fromJson.
   */
  private val contentTitleAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "contentTitle")

  /**
   * Looked up with the primitive int type, while notificationbindingid below uses the boxed type
   * so it can hold null.
   */
  private val notificationIdIntAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "notificationIdInt")

  private val notificationbindingidAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "notificationbindingid")

  private val styleAdapter: JsonAdapter<Style> =
      moshi.adapter(Style::class.java, emptySet(), "style")

  private val timeBoundAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "timeBound")

  /**
   * Capacity 40 equals the result length: 21 characters of prefix, 18 for the type name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("GrxPayLoadResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): GrxPayLoadResponse {
    // Every local starts as null, so after the loop a null means the key was absent or carried a
    // JSON null.
    var actions: List<Action>? = null
    var channelId: String? = null
    var channelName: String? = null
    var contentMessage: String? = null
    var contentTitle: String? = null
    var customParams: String? = null
    var deeplink: String? = null
    var notificationId: String? = null
    var notificationIdInt: Int? = null
    var notificationbindingid: Int? = null
    var isstickynotification: String? = null
    var closebutton: String? = null
    var projectId: String? = null
    var style: Style? = null
    var timeBound: Boolean? = null
    var timeRange: String? = null
    var trayPriority: String? = null
    var statep: String? = null
    var grxWorkflowId: String? = null
    var notiSentAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 when it has no match; a repeated key
      // simply overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // For an unknown key, both the name and the whole value are skipped, so extra payload
          // fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> actions = actionsAdapter.fromJson(reader)
        1 -> channelId = channelIdAdapter.fromJson(reader)
        2 -> channelName = channelIdAdapter.fromJson(reader)
        3 -> contentMessage = channelIdAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails here, naming the field, before the rest
        // of the object is read.
        4 -> contentTitle = contentTitleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentTitle",
            "contentTitle", reader)
        5 -> customParams = channelIdAdapter.fromJson(reader)
        6 -> deeplink = channelIdAdapter.fromJson(reader)
        7 -> notificationId = contentTitleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationId",
            "notificationId", reader)
        8 -> notificationIdInt = notificationIdIntAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("notificationIdInt", "notificationIdInt", reader)
        9 -> notificationbindingid = notificationbindingidAdapter.fromJson(reader)
        10 -> isstickynotification = channelIdAdapter.fromJson(reader)
        11 -> closebutton = channelIdAdapter.fromJson(reader)
        12 -> projectId = contentTitleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectId",
            "projectId", reader)
        13 -> style = styleAdapter.fromJson(reader)
        14 -> timeBound = timeBoundAdapter.fromJson(reader)
        15 -> timeRange = channelIdAdapter.fromJson(reader)
        16 -> trayPriority = channelIdAdapter.fromJson(reader)
        17 -> statep = channelIdAdapter.fromJson(reader)
        18 -> grxWorkflowId = channelIdAdapter.fromJson(reader)
        19 -> notiSentAt = channelIdAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Required fields still null at this point were never present, so missingProperty reports
    // them; optional fields pass through as null.
    return GrxPayLoadResponse(
        actions = actions,
        channelId = channelId,
        channelName = channelName,
        contentMessage = contentMessage,
        contentTitle = contentTitle ?: throw Util.missingProperty("contentTitle", "contentTitle",
            reader),
        customParams = customParams,
        deeplink = deeplink,
        notificationId = notificationId ?: throw Util.missingProperty("notificationId",
            "notificationId", reader),
        notificationIdInt = notificationIdInt ?: throw
            Util.missingProperty("notificationIdInt", "notificationIdInt", reader),
        notificationbindingid = notificationbindingid,
        isstickynotification = isstickynotification,
        closebutton = closebutton,
        projectId = projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
        style = style,
        timeBound = timeBound,
        timeRange = timeRange,
        trayPriority = trayPriority,
        statep = statep,
        grxWorkflowId = grxWorkflowId,
        notiSentAt = notiSentAt
    )
  }

  /**
   * Null is refused outright; callers that need to write null must use the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: GrxPayLoadResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The list and the style go through their delegates after the name is written; scalar fields
    // are written directly with value().
    writer.name("actions")
    actionsAdapter.toJson(writer, value.actions)
    writer.name("channelId").value(value.channelId)
    writer.name("channelName").value(value.channelName)
    writer.name("contentMessage").value(value.contentMessage)
    writer.name("contentTitle").value(value.contentTitle)
    writer.name("customParams").value(value.customParams)
    writer.name("deeplink").value(value.deeplink)
    writer.name("notificationId").value(value.notificationId)
    writer.name("notificationIdInt").value(value.notificationIdInt)
    writer.name("notificationbindingid").value(value.notificationbindingid)
    writer.name("isstickynotification").value(value.isstickynotification)
    writer.name("closebutton").value(value.closebutton)
    writer.name("projectId").value(value.projectId)
    writer.name("style")
    styleAdapter.toJson(writer, value.style)
    writer.name("timeBound").value(value.timeBound)
    writer.name("timeRange").value(value.timeRange)
    writer.name("trayPriority").value(value.trayPriority)
    writer.name("statep").value(value.statep)
    writer.name("grx_workflowId").value(value.grxWorkflowId)
    writer.name("notiSentAt").value(value.notiSentAt)
    writer.endObject()
  }
}
