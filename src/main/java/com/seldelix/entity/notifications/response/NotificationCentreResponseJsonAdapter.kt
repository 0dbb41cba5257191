/*
 * Reads and writes NotificationCentreResponse as a two-key JSON object using Moshi. fromJson fills
 * payload and cdate from their keys in any order and skips every other key. Because both fields
 * are nullable, it never fails on a missing or null value. toJson writes both keys in a fixed
 * order.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class NotificationCentreResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationCentreResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("payload",
            "cdate")

    private val payloadAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "payload")

    /**
     * The boxed Long type makes a JSON null cdate come back as null instead of raising an error.
     */
    private val cdateAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(),
            "cdate")

    public override fun fromJson(reader: JsonReader): NotificationCentreResponse {
        var payload: String? = null
        var cdate: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> payload = payloadAdapter.fromJson(reader)
                1 -> cdate = cdateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"cdate":17,"extra":1} yields payload null and cdate 17, because "extra" is
        // skipped.
        return NotificationCentreResponse(
                payload,
                cdate)
    }

    /**
     * The capacity 48 equals the result length: 21 prefix characters, 26 of type name and the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("NotificationCentreResponse").append(')') }

  override fun toJson(writer: JsonWriter, value: NotificationCentreResponse?) {
    // A null top-level value is rejected; callers wrap the adapter with nullSafe to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payload").value(value.payload)
    writer.name("cdate").value(value.cdate)
    writer.endObject()
  }
}
