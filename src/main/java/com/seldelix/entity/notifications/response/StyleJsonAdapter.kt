/*
 * Reads and writes Style as a three-key JSON object, matching keys by index against a name table
 * and skipping unknown ones. The type key must be present and non-null. Both optional strings
 * share one nullable string adapter, and the JSON key summary maps to summaryText.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StyleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Style>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bigPictureUrl", "type",
      "summary")

  private val bigPictureUrlAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bigPictureUrl")

  private val typeAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * Capacity 27 matches the result: 21 prefix characters, 5 for Style and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(27) {
    append("GeneratedJsonAdapter(").append("Style").append(')')
  }

  override fun fromJson(reader: JsonReader): Style {
    var bigPictureUrl: String? = null
    var type: String? = null
    var summary: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> bigPictureUrl = bigPictureUrlAdapter.fromJson(reader)
        // An explicit null type throws here; a type key that never appears throws missingProperty
        // once the object ends.
        1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> summary = bigPictureUrlAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Style(
        bigPictureUrl = bigPictureUrl,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        summaryText = summary
    )
  }

  /**
   * Null is rejected; callers with nullable values must wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: Style?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bigPictureUrl").value(value.bigPictureUrl)
    writer.name("type").value(value.type)
    writer.name("summary").value(value.summaryText)
    writer.endObject()
  }
}
