/*
 * Converts Color to and from a JSON object whose only key is value. It reads and writes that key
 * through a String adapter taken from Moshi at construction. fromJson leaves the value null when
 * the key is missing or null, and skips other keys.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ColorJsonAdapter(moshi: Moshi) : JsonAdapter<Color>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): Color {
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the value key repeats, the last one read wins.
        0 -> value = valueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Color(
        value = value
    )
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Color").append(')')
    }

  override fun toJson(writer: JsonWriter, value: Color?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value").value(value.value)
    writer.endObject()
  }
}
