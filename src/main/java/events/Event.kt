/*
 * Event is the Gson-serialized model of one tracked event, and its companion builds it from a
 * FlatBuffers EventDetailTable. createFrom first copies the scalar fields, then
 * addPropertiesToEvent turns the table's key/value properties into a JsonObject, choosing the JSON
 * form from each property's valueType.
 */
package events

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import schema.EventDetailTable
import schema.EventPropertyTable

/**
 * Only projectId is in the primary constructor, so the generated equals, hashCode, toString and
 * copy consider projectId alone and ignore every var below.
 */
data class Event(

    @SerializedName("projectCode") val projectId: String
) {

    @SerializedName("type")
    var eventType: String? = null

    @SerializedName("insertId")
    var insertId: String? = null

    @SerializedName("name")
    var eventName: String? = null

    @SerializedName("gid")
    var deviceUUID: String? = null

    @SerializedName("platform")
    var platform: String? = null

    @SerializedName("sdkVersion")
    var sdkVersion: String? = null

    @SerializedName("sdkBuild")
    var sdkBuild: Int? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("sessionId")
    var sessionId: String? = null

    @SerializedName("createdAt")
    var createdAt: Long? = null

    @SerializedName("nonInteraction")
    var isBackgroundEvent: Boolean? = null

    @SerializedName("properties")
    var properties: JsonObject? = null

    /*
            Returns the instance of the Event Model from FlatBuffer generated Model
     */
    companion object {

        /**
         * Copies the strings into a new JsonArray in list order; an empty list gives an empty
         * array.
         */
        private fun getJsonArray(properties: List<String>): JsonArray {
            val jsonArray = JsonArray()
            properties.forEach { jsonArray.add(it) }
            return jsonArray
        }

        /**
         * Reads listOfStringValue by index from 0 up to the reported length, so a length of zero
         * gives an empty list.
         */
        private fun getStringList(property: EventPropertyTable): List<String> {
            val stringList: MutableList<String> = ArrayList()
            val len = property.listOfStringValueLength()
            for (i in 0 until len) {
                val value = property.listOfStringValue(i)
                stringList.add(value)
            }
            return stringList
        }


        /**
         * Assigns a new JsonObject before the loop, so any earlier properties are replaced and the
         * event ends with a non-null object, empty when the table has no properties.
         */
        private fun addPropertiesToEvent(flatBufferEvent: EventDetailTable, event: Event) {
            event.properties = JsonObject()

            val len = flatBufferEvent.propertiesLength()
            for (i in 0 until len) {
                val property = flatBufferEvent.properties(i)
                // A valueType other than 0, 1 or 2 matches no branch and that property is silently
                // left out; a repeated key overwrites the value added earlier under it.
                if (property.valueType() == 1) { //List of String
                    event.properties?.add(property.key(), getJsonArray(getStringList(property)))
                } else if (property.valueType() == 0) { // String
                    event.properties?.addProperty(property.key(), property.stringValue())
                } else if (property.valueType() == 2) { // NULL
                    // This stores the four-character text "null" as a JSON string, not a JSON
                    // null.
                    event.properties?.addProperty(property.key(), "null")
                }
            }
        }

        /**
         * Scalar fields are set inside apply and properties are added afterwards, so the returned
         * event always carries a properties object.
         */
        fun createFrom(flatBufferEvent: EventDetailTable): Event {
            val event = Event(flatBufferEvent.projectCode()).apply {
                this.eventName = flatBufferEvent.eventName()
                this.deviceUUID = flatBufferEvent.deviceUUID()
                this.platform = flatBufferEvent.platform()
                this.sdkVersion = flatBufferEvent.sdkVersion()
                this.sdkBuild = flatBufferEvent.sdkBuild()
                this.createdAt = flatBufferEvent.createdAt()
                this.insertId = flatBufferEvent.insertId()
                this.eventType = flatBufferEvent.eventType()
                this.isBackgroundEvent = flatBufferEvent.isBackgroundEvent()
                this.sessionId = flatBufferEvent.sessionId()
                if (flatBufferEvent.userId()!=null) {
                    this.userId = flatBufferEvent.userId()
                }
            }

            addPropertiesToEvent(flatBufferEvent, event)

            return event
        }
    }
}
