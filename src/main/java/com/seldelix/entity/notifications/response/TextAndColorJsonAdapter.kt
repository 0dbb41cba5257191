/*
 * Reads and writes TextAndColor JSON objects through Moshi, matching the three keys by their index
 * in an option table. One shared nullable String adapter reads every field. Any field may be
 * absent or null, so reading never fails on missing keys, and unknown keys are skipped along with
 * their values.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TextAndColorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TextAndColor>() {

  private val options: JsonReader.Options = JsonReader.Options.of("text", "value", "bgCode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "text")

  override fun fromJson(reader: JsonReader): TextAndColor {
    reader.beginObject()
    var text: String? = null
    var value: String? = null
    var bgCode: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> text = stringAdapter.fromJson(reader)
        1 -> value = stringAdapter.fromJson(reader)
        2 -> bgCode = stringAdapter.fromJson(reader)
        -1 -> {
          // An unmatched name is left unread by selectName, so both the name and its value are
          // skipped here.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appears stays null, so {} yields TextAndColor(null, null, null); a repeated
    // key keeps its last value.
    return TextAndColor(text, value, bgCode)
  }

  /**
   * 34 is the length of "GeneratedJsonAdapter(TextAndColor)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TextAndColor").append(')')
  }

  override fun toJson(writer: JsonWriter, value: TextAndColor?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text").value(value.text)
    writer.name("value").value(value.value)
    writer.name("bgCode").value(value.bgCode)
    writer.endObject()
  }
}
