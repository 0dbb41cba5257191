/*
 * Converts between JSON objects and GrxRPPayLoadResponse using Moshi's streaming reader and
 * writer. fromJson walks the object's keys once and matches each one against the options table by
 * index. It keeps each value in a nullable local and builds the response only after the object
 * closes. It throws if either list is null or absent, while the nine string fields may be missing
 * or null. toJson writes all eleven keys in a fixed order and hands the two lists to nested
 * adapters built from the Moshi instance passed to the constructor.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GrxRPPayLoadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrxRPPayLoadResponse>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so inserting or
     * reordering a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "summary",
            "deeplink",
            "image",
            "notificationid",
            "audio",
            "video",
            "notificationType",
            "notificationView",
            "action_buttons",
            "carousel")

    /**
     * One nullable String adapter is shared by all nine string keys; the "title" argument only
     * labels it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "title")

    /**
     * Built once at construction from the shared Moshi instance, so every fromJson and toJson call
     * reuses it.
     */
    private val actionButtonsListAdapter: JsonAdapter<List<ActionButtons>> =
            moshi.adapter<List<ActionButtons>>(Types.newParameterizedType(MutableList::class.java,
            ActionButtons::class.java), emptySet(), "action_buttons")

    private val carouselListAdapter: JsonAdapter<List<Carousel>> =
            moshi.adapter<List<Carousel>>(Types.newParameterizedType(MutableList::class.java, Carousel::class.java),
            emptySet(), "carousel")

    /**
     * Locals start null, so after the loop a null list means its key never appeared; a repeated
     * key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): GrxRPPayLoadResponse {
        var title: String? = null
        var summary: String? = null
        var deeplink: String? = null
        var image: String? = null
        var notificationid: String? = null
        var audio: String? = null
        var video: String? = null
        var notificationType: String? = null
        var notificationView: String? = null
        var actionButtons: List<ActionButtons>? = null
        var carousel: List<Carousel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the key's index in options, or -1 for any key not listed there.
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
                    notificationid = stringAdapter.fromJson(reader)
                }
                5 -> {
                    audio = stringAdapter.fromJson(reader)
                }
                6 -> {
                    video = stringAdapter.fromJson(reader)
                }
                7 -> {
                    notificationType = stringAdapter.fromJson(reader)
                }
                8 -> {
                    notificationView = stringAdapter.fromJson(reader)
                }
                9 -> {
                    // An explicit JSON null here fails at once with unexpectedNull, while a key
                    // that never appears fails later with missingProperty.
                    actionButtons = actionButtonsListAdapter.fromJson(reader) ?:
                            throw unexpectedNull("action_buttons", "action_buttons", reader)
                }
                10 -> {
                    carousel = carouselListAdapter.fromJson(reader) ?:
                            throw unexpectedNull("carousel", "carousel", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, so an unknown nested object or array is
                    // dropped and the reader stays at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"title":"Hi","action_buttons":[],"carousel":[]} yields title "Hi", eight null
        // strings and two empty lists; omitting "carousel" throws missingProperty.
        return GrxRPPayLoadResponse(
                title,
                summary,
                deeplink,
                image,
                notificationid,
                audio,
                video,
                notificationType,
                notificationView,
                actionButtons ?:
                        throw missingProperty("action_buttons", "action_buttons", reader),
                carousel ?:
                        throw missingProperty("carousel", "carousel", reader))
    }

    /**
     * The capacity 42 equals the result length: 21 characters of prefix, 20 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("GrxRPPayLoadResponse").append(')') }

  override fun toJson(writer: JsonWriter, value: GrxRPPayLoadResponse?) {
    // A null top-level value is rejected here rather than written as JSON null; callers that need
    // null output wrap the adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title").value(value.title)
    writer.name("summary").value(value.summary)
    writer.name("deeplink").value(value.deeplink)
    writer.name("image").value(value.image)
    writer.name("notificationid").value(value.notificationid)
    writer.name("audio").value(value.audio)
    writer.name("video").value(value.video)
    writer.name("notificationType").value(value.notificationType)
    writer.name("notificationView").value(value.notificationView)
    // The name is written first so the nested list adapter only has to write the array value.
    writer.name("action_buttons")
    actionButtonsListAdapter.toJson(writer, value.action_buttons)
    writer.name("carousel")
    carouselListAdapter.toJson(writer, value.carousel)
    writer.endObject()
  }
}
