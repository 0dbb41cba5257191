/*
 * Converts between JSON objects with snake_case keys and RichCarousal values through Moshi. Keys
 * are matched by their index in an option table, strings and the Action_Buttons list are read by
 * adapters obtained once from Moshi, and unknown keys are skipped. The title, content, image and
 * deeplink fields are required and non-null. An explicit null for one of them fails as soon as it
 * is read, while an absent key fails only after the whole object has been consumed. The media_type
 * and action_buttons fields may be missing or null.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RichCarousalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RichCarousal>() {

  private val options: JsonReader.Options = JsonReader.Options.of("media_type", "title", "content",
      "image", "deeplink", "action_buttons")

  /**
   * This nullable String adapter is kept apart from stringAdapter so that media_type alone accepts
   * a JSON null.
   */
  private val mediaTypeAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "media_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  /**
   * The parameterized List type carries the element class to Moshi, which a raw List::class.java
   * would lose to erasure.
   */
  private val actionButtonsAdapter: JsonAdapter<List<Action_Buttons>> =
      moshi.adapter<List<Action_Buttons>>(Types.newParameterizedType(List::class.java,
      Action_Buttons::class.java), emptySet(), "action_buttons")

  override fun fromJson(reader: JsonReader): RichCarousal {
    reader.beginObject()
    var mediaType: String? = null
    var title: String? = null
    var content: String? = null
    var image: String? = null
    var deeplink: String? = null
    var actionButtons: List<Action_Buttons>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mediaType = mediaTypeAdapter.fromJson(reader)
        // An explicit "title": null fails here with a JsonDataException that names the property
        // and the reader's path, instead of being treated as missing.
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        3 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
            reader)
        4 -> deeplink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deeplink",
            "deeplink", reader)
        5 -> actionButtons = actionButtonsAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after endObject, so {"title":"a"} is read to the end and
    // then throws for content, the first missing field in this order.
    return RichCarousal(
        media_type = mediaType,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        image = image ?: throw Util.missingProperty("image", "image", reader),
        deeplink = deeplink ?: throw Util.missingProperty("deeplink", "deeplink", reader),
        action_buttons = actionButtons
    )
  }

  /**
   * 34 is the length of "GeneratedJsonAdapter(RichCarousal)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RichCarousal").append(')')
  }

  override fun toJson(writer: JsonWriter, value: RichCarousal?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Because media_type is nullable, this call may hand a null to the writer; the four fields
    // after it are non-null strings.
    writer.name("media_type").value(value.media_type)
    writer.name("title").value(value.title)
    writer.name("content").value(value.content)
    writer.name("image").value(value.image)
    writer.name("deeplink").value(value.deeplink)
    writer.name("action_buttons")
    actionButtonsAdapter.toJson(writer, value.action_buttons)
    writer.endObject()
  }
}
