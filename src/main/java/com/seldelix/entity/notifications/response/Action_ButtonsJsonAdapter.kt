/*
 * Converts Action_Buttons to and from a JSON object with btnUrl and btnText keys. Each key is read
 * and written through a String adapter taken from the Moshi instance at construction. fromJson
 * gathers both values and skips any other key, then builds the object. toJson writes both keys in
 * that order.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Action_ButtonsJsonAdapter(moshi: Moshi) : JsonAdapter<Action_Buttons>() {
  private val options: JsonReader.Options = JsonReader.Options.of("btnUrl", "btnText")

  private val btnUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "btnUrl")

  private val btnTextAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "btnText")

  override fun fromJson(reader: JsonReader): Action_Buttons {
    var buttonUrl: String? = null
    var buttonText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for btnUrl, 1 for btnText and -1 for any other name.
      when (reader.selectName(options)) {
        0 -> buttonUrl = btnUrlAdapter.fromJson(reader)
        // An explicit null for btnText fails here with unexpectedNull. A missing btnText key is
        // caught after the loop with missingProperty.
        1 -> buttonText = btnTextAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("btnText", "btnText", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Action_Buttons(
        buttonUrl,
        buttonText ?: throw Util.missingProperty("btnText", "btnText", reader)
    )
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Action_Buttons").append(')')
    }

  override fun toJson(writer: JsonWriter, value: Action_Buttons?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("btnUrl").value(value.btnUrl)
    writer.name("btnText").value(value.btnText)
    writer.endObject()
  }
}
