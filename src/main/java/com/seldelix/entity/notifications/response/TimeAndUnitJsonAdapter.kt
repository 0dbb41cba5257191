/*
 * Reads and writes TimeAndUnit JSON objects through Moshi. Keys are matched by their position in a
 * two-name option table, both strings come from one nullable String adapter, and unknown keys are
 * skipped together with their values.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TimeAndUnitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimeAndUnit>() {

  private val options: JsonReader.Options = JsonReader.Options.of("text", "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "text")

  override fun fromJson(reader: JsonReader): TimeAndUnit {
    reader.beginObject()
    var text: String? = null
    var value: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> text = stringAdapter.fromJson(reader)
        1 -> value = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are left null, so {"value":"5"} gives TimeAndUnit(null, "5"), and a repeated
    // key keeps its last value.
    return TimeAndUnit(text, value)
  }

  /**
   * 33 is the length of "GeneratedJsonAdapter(TimeAndUnit)": 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TimeAndUnit").append(')')
  }

  override fun toJson(writer: JsonWriter, value: TimeAndUnit?) {
    // A null root is rejected here, so nullable values must be written through a nullSafe()
    // wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text").value(value.text)
    writer.name("value").value(value.value)
    writer.endObject()
  }
}
