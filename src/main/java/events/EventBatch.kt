/*
 * EventBatch wraps a list of Event objects that Gson serializes under the key "data". Its
 * companion turns raw FlatBuffers byte arrays into such a batch, one Event per array that parses.
 */
package events

import com.google.gson.annotations.SerializedName
import schema.EventDetailTable

import java.nio.ByteBuffer

class EventBatch {
    @SerializedName("data")
    var dataList: ArrayList<Event> = arrayListOf()

    companion object {
        // Null or empty input returns null, not an empty batch. Each array is wrapped in a
        // ByteBuffer and parsed on its own; a failure is printed and that entry skipped. For
        // example, with three arrays where the second throws, dataList holds two events, and if
        // every array fails the result is a batch with an empty list.
        fun transformByteArrayToEventModel(eventsList: ArrayList<ByteArray>?): EventBatch? {
            return if (eventsList != null && eventsList.size > 0) {
                val events = arrayListOf<Event>()

                for (i in 0 until eventsList.size) {
                    try {
                        events.add(
                            Event.createFrom(
                                EventDetailTable.getRootAsEvent(
                                    ByteBuffer.wrap(eventsList[i])
                                )
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                EventBatch().apply {
                    this.dataList = events
                }
            } else {
                null
            }
        }
    }
}
