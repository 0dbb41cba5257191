/*
 * Reads and writes Action with Moshi, matching JSON names against a prebuilt options table whose
 * order fixes the indices that fromJson switches on. The four optional fields go through a
 * nullable string adapter and type goes through a non-null one. As a result, a missing or null
 * type fails the read, while unknown names are skipped together with their values.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Action>() {
  /**
   * The order of these names must match the indices 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "shareMessage",
      "shareUrl", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Action").append(')')
  }

  override fun fromJson(reader: JsonReader): Action {
    var id: String? = null
    var label: String? = null
    var shareMessage: String? = null
    var shareUrl: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> label = nullableStringAdapter.fromJson(reader)
        2 -> shareMessage = nullableStringAdapter.fromJson(reader)
        3 -> shareUrl = nullableStringAdapter.fromJson(reader)
        // A JSON null for type throws at once, while an absent type throws only after the object
        // ends, when the Action is built.
        4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Index -1 means the name is not in options; skipping both the name and its value keeps
          // the reader in step.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Action(
        id = id,
        label = label,
        shareMessage = shareMessage,
        shareUrl = shareUrl,
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Action?) {
    // A null Action cannot be written directly; wrapping the adapter with nullSafe() writes JSON
    // null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.name("shareMessage")
    nullableStringAdapter.toJson(writer, value.shareMessage)
    writer.name("shareUrl")
    nullableStringAdapter.toJson(writer, value.shareUrl)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
