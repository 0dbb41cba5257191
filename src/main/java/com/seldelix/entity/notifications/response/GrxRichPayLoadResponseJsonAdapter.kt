/*
 * Converts between JSON objects and GrxRichPayLoadResponse with Moshi's streaming API. fromJson
 * reads keys in any order, matches each against options by index and keeps values in nullable
 * locals. It builds the response after the object closes. notificationId, notificationIdInt and
 * projectId are required and throw on null or absence, while every other field may be missing.
 * toJson writes a fixed key order and hands action buttons, style and the carousel list to nested
 * adapters obtained from the constructor's Moshi instance.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GrxRichPayLoadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrxRichPayLoadResponse>() {
    /**
     * A name's index here is its when branch in fromJson: for example "projectId" is 11 and
     * "carousel" is 18, so any reordering must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "summary",
            "deeplink",
            "image",
            "notificationId",
            "notificationIdInt",
            "notificationbindingid",
            "audioUrl",
            "videoUrl",
            "notificationType",
            "notificationView",
            "projectId",
            "action_buttons",
            "channelId",
            "channelName",
            "customParams",
            "timeBound",
            "style",
            "carousel")

    /**
     * Shared nullable String adapter used for every optional string key; the "title" label only
     * names it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "title")

    /**
     * Non-null String adapter, reused at index 11 so that projectId is also read as a required
     * string.
     */
    private val notificationIdAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "notificationId")

    /**
     * Int::class.java is the primitive int class, unlike the boxed javaObjectType used for
     * notificationbindingid below.
     */
    private val notificationIdIntAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.java, emptySet(), "notificationIdInt")

    private val notificationBindingIdAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "notificationbindingid")

    private val actionButtonsListAdapter: JsonAdapter<List<Action_Buttons>> =
            moshi.adapter<List<Action_Buttons>>(Types.newParameterizedType(MutableList::class.java,
            Action_Buttons::class.java), emptySet(), "action_buttons")

    /**
     * Boxed Boolean, so both a JSON null and an absent key leave timeBound null.
     */
    private val timeBoundAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "timeBound")

    private val styleAdapter: JsonAdapter<Style> = moshi.adapter(Style::class.java, emptySet(),
            "style")

    /**
     * The "richCarousals" label only names this adapter; the JSON key read and written for the
     * list is "carousel".
     */
    private val richCarousalListAdapter: JsonAdapter<List<RichCarousal>> = moshi.adapter<List<RichCarousal>>(
            Types.newParameterizedType(MutableList::class.java, RichCarousal::class.java), emptySet(),
            "richCarousals")

    /**
     * Locals start null, so after the loop a null required field means its key was absent;
     * duplicate keys keep the last value read.
     */
    override fun fromJson(reader: JsonReader): GrxRichPayLoadResponse {
        var title: String? = null
        var summary: String? = null
        var deeplink: String? = null
        var image: String? = null
        var notificationId: String? = null
        var notificationIdInt: Int? = null
        var notificationbindingid: Int? = null
        var audioUrl: String? = null
        var videoUrl: String? = null
        var notificationType: String? = null
        var notificationView: String? = null
        var projectId: String? = null
        var actionButtons: List<Action_Buttons>? = null
        var channelId: String? = null
        var channelName: String? = null
        var customParams: String? = null
        var timeBound: Boolean? = null
        var style: Style? = null
        var richCarousal: List<RichCarousal>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                }
                1 -> {
                    summary = stringAdapter.fromJson(reader)
                }
                2 -> {
                    deeplink = stringAdapter.fromJson(reader)
                }
                3 -> {
                    image = stringAdapter.fromJson(reader)
                }
                4 -> {
                    // A JSON null notificationId fails here with unexpectedNull; a missing key
                    // fails after the loop with missingProperty.
                    notificationId = notificationIdAdapter.fromJson(reader) ?:
                            throw unexpectedNull("notificationId", "notificationId", reader)
                }
                5 -> {
                    notificationIdInt = notificationIdIntAdapter.fromJson(reader) ?:
                            throw unexpectedNull("notificationIdInt", "notificationIdInt", reader)
                }
                6 -> {
                    notificationbindingid = notificationBindingIdAdapter.fromJson(reader)
                }
                7 -> {
                    audioUrl = stringAdapter.fromJson(reader)
                }
                8 -> {
                    videoUrl = stringAdapter.fromJson(reader)
                }
                9 -> {
                    notificationType = stringAdapter.fromJson(reader)
                }
                10 -> {
                    notificationView = stringAdapter.fromJson(reader)
                }
                11 -> {
                    // The error names projectId even though the notificationId adapter does the
                    // reading.
                    projectId = notificationIdAdapter.fromJson(reader) ?:
                            throw unexpectedNull("projectId", "projectId", reader)
                }
                12 -> {
                    // Unlike in GrxRPPayLoadResponseJsonAdapter, action buttons are optional: a
                    // null or absent list stays null.
                    actionButtons = actionButtonsListAdapter.fromJson(reader)
                }
                13 -> {
                    channelId = stringAdapter.fromJson(reader)
                }
                14 -> {
                    channelName = stringAdapter.fromJson(reader)
                }
                15 -> {
                    customParams = stringAdapter.fromJson(reader)
                }
                16 -> {
                    timeBound = timeBoundAdapter.fromJson(reader)
                }
                17 -> {
                    // style is passed through exactly as its adapter returns it, including null.
                    style = styleAdapter.fromJson(reader)
                }
                18 -> {
                    richCarousal = richCarousalListAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, so an unknown nested object or array is
                    // dropped without disturbing later keys.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"notificationId":"n1","notificationIdInt":5,"projectId":"p"} yields those
        // three values with every other field null; dropping projectId throws missingProperty.
        return GrxRichPayLoadResponse(
                title,
                summary,
                deeplink,
                image,
                notificationId ?:
                        throw missingProperty("notificationId", "notificationId", reader),
                notificationIdInt ?:
                        throw missingProperty("notificationIdInt", "notificationIdInt", reader),
                notificationbindingid,
                audioUrl,
                videoUrl,
                notificationType,
                notificationView,
                projectId ?:
                        throw missingProperty("projectId", "projectId", reader),
                actionButtons,
                channelId,
                channelName,
                customParams,
                timeBound,
                style,
                richCarousal)
    }

    /**
     * The capacity 44 equals the result length: 21 characters of prefix, 22 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GrxRichPayLoadResponse").append(')') }

  override fun toJson(writer: JsonWriter, value: GrxRichPayLoadResponse?) {
    // A null top-level value is rejected; callers that need null output wrap the adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title").value(value.title)
    writer.name("summary").value(value.summary)
    writer.name("deeplink").value(value.deeplink)
    writer.name("image").value(value.image)
    writer.name("notificationId").value(value.notificationId)
    writer.name("notificationIdInt").value(value.notificationIdInt)
    writer.name("notificationbindingid").value(value.notificationbindingid)
    writer.name("audioUrl").value(value.audioUrl)
    writer.name("videoUrl").value(value.videoUrl)
    writer.name("notificationType").value(value.notificationType)
    writer.name("notificationView").value(value.notificationView)
    writer.name("projectId").value(value.projectId)
    // Each nested value is written right after its name, so the delegate adapter writes only the
    // value.
    writer.name("action_buttons")
    actionButtonsListAdapter.toJson(writer, value.action_buttons)
    writer.name("channelId").value(value.channelId)
    writer.name("channelName").value(value.channelName)
    writer.name("customParams").value(value.customParams)
    writer.name("timeBound").value(value.timeBound)
    writer.name("style")
    styleAdapter.toJson(writer, value.style)
    // This is the same "carousel" key that fromJson reads at index 18, even though the property is
    // named richCarousals.
    writer.name("carousel")
    richCarousalListAdapter.toJson(writer, value.richCarousals)
    writer.endObject()
  }
}
