/*
 * Encodes an event detail model into a FlatBuffer byte array using the EventDetailTable and
 * EventPropertyTable helpers. serialize creates every string, the optional userId and the
 * properties vector before it opens the EventDetail table, because FlatBuffers does not allow
 * nested objects to be created while a table is being built. Each property becomes an
 * EventPropertyTable entry whose valueType is 0 for a string, 1 for a list of strings and 2 for no
 * value. Int and Boolean values are stored as text. Int.MIN_VALUE marks an offset that was never
 * created, so that field is left out of the table.
 */
package codec

import app.analytics.EventSerializer
import app.seldelix.SeldeLixEventDetailModel

import android.text.TextUtils

import com.google.flatbuffers.FlatBufferBuilder

import schema.EventDetailTable
import schema.EventPropertyTable

class FlatBufferEventSerializer : EventSerializer {

    override fun serialize(seldeLixEventDetailModel: SeldeLixEventDetailModel): ByteArray {
        // Starting at size 0 is allowed because the builder grows its buffer as data is added.
        val builder = FlatBufferBuilder(0)
        val eventType = builder.createString(seldeLixEventDetailModel.eventType)
        val insertId = builder.createString(seldeLixEventDetailModel.insertId)
        val platform = builder.createString(seldeLixEventDetailModel.platform)
        val projectCode = builder.createString(seldeLixEventDetailModel.projectId)
        val sdkVersion = builder.createString(seldeLixEventDetailModel.sdkVersion)
        val sessionId = builder.createString(seldeLixEventDetailModel.sessionId)
        val deviceUUID = builder.createString(seldeLixEventDetailModel.userUuid)
        val eventName = builder.createString(seldeLixEventDetailModel.name)
        // userId stays at Int.MIN_VALUE when absent, so addUserId is skipped below.
        var userId = Int.MIN_VALUE
        val seldeLixEventDetailModelUserId = seldeLixEventDetailModel.userId
        // A null or empty userId is not written at all.
        if (!TextUtils.isEmpty(seldeLixEventDetailModelUserId)) {
            userId = builder.createString(seldeLixEventDetailModelUserId)
        }

        var properties = Int.MIN_VALUE
        val seldeLixEventDetailModelProperties = seldeLixEventDetailModel.properties
        // A null or empty map leaves properties at Int.MIN_VALUE, so the event carries no
        // properties field.
        if (seldeLixEventDetailModelProperties != null) {
            if (seldeLixEventDetailModelProperties.isNotEmpty())
                properties = EventDetailTable.createPropertiesVector(
                    builder,
                    writeProperties(builder, HashMap(seldeLixEventDetailModelProperties))
                )
        }
        EventDetailTable.startEventDetail(builder)
        EventDetailTable.addEventType(builder, eventType)
        // A null createdAt throws a NullPointerException here, before any bytes are returned.
        EventDetailTable.addCreatedAt(builder, seldeLixEventDetailModel.createdAt!!)
        EventDetailTable.addInsertId(builder, insertId)
        EventDetailTable.addPlatform(builder, platform)
        EventDetailTable.addProjectCode(builder, projectCode)
        EventDetailTable.addSdkVersion(builder, sdkVersion)
        EventDetailTable.addSdkBuild(builder, seldeLixEventDetailModel.sdkBuild)
        if (properties != Int.MIN_VALUE)
            EventDetailTable.addProperties(builder, properties)
        if (userId != Int.MIN_VALUE)
            EventDetailTable.addUserId(builder, userId)
        EventDetailTable.addSessionId(builder, sessionId)
        EventDetailTable.addDeviceUUID(builder, deviceUUID)
        EventDetailTable.addEventName(builder, eventName)
        EventDetailTable.addIsBackgroundEvent(builder, seldeLixEventDetailModel.isBackgroundEvent)
        // finish records the root table offset, and sizedByteArray returns only the used bytes of
        // the buffer.
        builder.finish(EventDetailTable.endEventDetail(builder))
        return builder.sizedByteArray()
    }

    private fun writeProperties(
        builder: FlatBufferBuilder,
        propertiesMap: HashMap<String, Any?>
    ): IntArray {
        // One slot per map entry, filled in iteration order, so the array length always equals the
        // entry count.
        val properties = IntArray(propertiesMap.size)
        var i = 0
        for (entry in propertiesMap.entries) {
            val propertyKey = entry.key
            // The key string is created before writeValue starts the property table, which
            // FlatBuffers requires.
            properties[i++] = writeValue(
                entry.value, builder, builder.createString(propertyKey)
            )
        }
        return properties
    }

    private fun writeValue(value: Any?, builder: FlatBufferBuilder, propertyKey: Int): Int {
        // Any other type, null included, is written as valueType 2 with no value. For example, 5L
        // or 2.5 loses its value.
        return when (value) {
            is String -> writeStringProperty(
                builder, value, propertyKey
            )
            is List<*> -> writeListProperty(
                builder, propertyKey, value
            )
            is Int -> writeStringProperty(
                builder, value.toString(), propertyKey
            )
            is Boolean -> writeStringProperty(
                builder, value.toString(), propertyKey
            )
            else -> writeNullProperty(builder, propertyKey)
        }
    }

    private fun writeStringProperty(
        builder: FlatBufferBuilder,
        value: String, propertyKey: Int
    ): Int {
        // The value string is created before startEventProperty for the same reason as the key
        // string.
        val valuePtr = builder.createString(value)
        EventPropertyTable.startEventProperty(builder)
        EventPropertyTable.addKey(builder, propertyKey)
        EventPropertyTable.addValueType(builder, 0)
        EventPropertyTable.addStringValue(builder, valuePtr)
        return EventPropertyTable.endEventProperty(builder)
    }

    private fun writeListProperty(
        builder: FlatBufferBuilder,
        propertyKey: Int,
        value: List<*>
    ): Int {
        // Collects only the String elements, so that their count can be compared with the full
        // list size.
        val tempSet: MutableList<Any?> = ArrayList()
        for (entry in value) {
            if (entry is String) {
                tempSet.add(entry)
            }
        }
        // Example: ["a", 1] gives 1 != 2 and is written as a null property, while ["a", "b"] is
        // kept. An empty list gives 0 == 0 and is written as an empty string vector.
        return if (tempSet.size == value.size) {
            // The unchecked cast holds because every element was checked to be a String.
            writeStringVector(builder, propertyKey, value as List<String>)
        } else {
            writeNullProperty(builder, propertyKey)
        }
    }

    private fun writeNullProperty(
        builder: FlatBufferBuilder,
        propertyKey: Int
    ): Int {
        EventPropertyTable.startEventProperty(builder)
        EventPropertyTable.addKey(builder, propertyKey)
        EventPropertyTable.addValueType(builder, 2)
        return EventPropertyTable.endEventProperty(builder)
    }

    private fun writeStringVector(
        builder: FlatBufferBuilder,
        propertyKey: Int,
        value: List<String>
    ): Int {
        val stringVector = EventPropertyTable.createListOfStringValueVector(
            builder,
            createStringVector(builder, value)
        )
        EventPropertyTable.startEventProperty(builder)
        EventPropertyTable.addKey(builder, propertyKey)
        EventPropertyTable.addValueType(builder, 1)
        if (stringVector != Int.MIN_VALUE)
            EventPropertyTable.addListOfStringValue(builder, stringVector)
        return EventPropertyTable.endEventProperty(builder)
    }

    private fun createStringVector(builder: FlatBufferBuilder, items: List<String>): IntArray {
        val size = items.size
        val itemsOffsets = IntArray(size)
        // Each string is created before the vector, and its offset keeps the list's position.
        for (i in 0 until size) itemsOffsets[i] = builder.createString(items[i])
        return itemsOffsets
    }
}
