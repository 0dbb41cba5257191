/*
 * Converts between JSON objects and NotificationPopupResponse values with Moshi, one field at a
 * time and without reflection. Each JSON name is matched against a fixed option table, and its
 * position there picks the field to fill. Nested objects are handed to adapters that the Moshi
 * instance supplies once, at construction. Every field may be absent or null, so reading never
 * fails for lack of data, and writing names all ten fields in a fixed order.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationPopupResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationPopupResponse>() {

  /**
   * The index order here is the contract for the when branches in fromJson: selectName returns 0
   * for "enabled" up to 9 for "backgroundColor", so inserting or reordering a name shifts every
   * later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "template", "title",
      "message", "allowBtn", "laterBtn", "notificationIconLink", "promptRepeat",
      "laterPromptRepeat", "backgroundColor")

  /**
   * The boxed Boolean class is requested so that a JSON null reads back as null instead of failing
   * as it would for a primitive boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
      Boolean::class.javaObjectType, emptySet(), "enabled")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "template")

  /**
   * All five TextAndColor fields share this one instance, even though it is labelled with "title".
   */
  private val textAndColorAdapter: JsonAdapter<TextAndColor?> = moshi.adapter<TextAndColor?>(
      TextAndColor::class.java, emptySet(), "title")

  private val timeAndUnitAdapter: JsonAdapter<TimeAndUnit?> = moshi.adapter<TimeAndUnit?>(
      TimeAndUnit::class.java, emptySet(), "promptRepeat")

  private val colorAdapter: JsonAdapter<Color?> = moshi.adapter<Color?>(Color::class.java,
      emptySet(), "backgroundColor")

  /**
   * Fields start as null and stay null when their name never appears, so an empty object {} yields
   * a response with all ten properties null. When a name repeats, the later value overwrites the
   * earlier one.
   */
  override fun fromJson(reader: JsonReader): NotificationPopupResponse {
    reader.beginObject()
    var enabled: Boolean? = null
    var template: String? = null
    var title: TextAndColor? = null
    var message: TextAndColor? = null
    var allowBtn: TextAndColor? = null
    var laterBtn: TextAndColor? = null
    var notificationIconLink: TextAndColor? = null
    var promptRepeat: TimeAndUnit? = null
    var laterPromptRepeat: TimeAndUnit? = null
    var backgroundColor: Color? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader)
        1 -> template = stringAdapter.fromJson(reader)
        2 -> title = textAndColorAdapter.fromJson(reader)
        3 -> message = textAndColorAdapter.fromJson(reader)
        4 -> allowBtn = textAndColorAdapter.fromJson(reader)
        5 -> laterBtn = textAndColorAdapter.fromJson(reader)
        6 -> notificationIconLink = textAndColorAdapter.fromJson(reader)
        7 -> promptRepeat = timeAndUnitAdapter.fromJson(reader)
        8 -> laterPromptRepeat = timeAndUnitAdapter.fromJson(reader)
        9 -> backgroundColor = colorAdapter.fromJson(reader)
        -1 -> {
          // selectName leaves an unmatched name unconsumed, so the name and then its whole value,
          // including any nested object or array, must be skipped before the loop reads the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The arguments are positional, so their order must match the constructor's parameter order;
    // swapping two TextAndColor slots would still compile but would silently exchange those
    // fields.
    return NotificationPopupResponse(enabled, template, title, message, allowBtn, laterBtn,
        notificationIconLink, promptRepeat, laterPromptRepeat, backgroundColor)
  }

  /**
   * 47 is the exact length of "GeneratedJsonAdapter(NotificationPopupResponse)": 21 + 25 + 1.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("NotificationPopupResponse").append(')')
  }

  override fun toJson(writer: JsonWriter, value: NotificationPopupResponse?) {
    // The adapter rejects a null root itself, so a nullable value has to go through a nullSafe()
    // wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The Boolean? and String? overloads of value() pass a null on to the writer's null handling
    // instead of failing.
    writer.name("enabled").value(value.enabled)
    writer.name("template").value(value.template)
    // For nested values the name is written first, and the field adapter then writes its object
    // directly after it.
    writer.name("title")
    textAndColorAdapter.toJson(writer, value.title)
    writer.name("message")
    textAndColorAdapter.toJson(writer, value.message)
    writer.name("allowBtn")
    textAndColorAdapter.toJson(writer, value.allowBtn)
    writer.name("laterBtn")
    textAndColorAdapter.toJson(writer, value.laterBtn)
    writer.name("notificationIconLink")
    textAndColorAdapter.toJson(writer, value.notificationIconLink)
    writer.name("promptRepeat")
    timeAndUnitAdapter.toJson(writer, value.promptRepeat)
    writer.name("laterPromptRepeat")
    timeAndUnitAdapter.toJson(writer, value.laterPromptRepeat)
    writer.name("backgroundColor")
    colorAdapter.toJson(writer, value.backgroundColor)
    writer.endObject()
  }
}
