/*
 * Serializes one event model to bytes and reads it back through
 * EventBatch.transformByteArrayToEventModel, then checks that each field survives the trip. The
 * properties mix values of several kinds to show how each kind is read back. A second test shows
 * which empty values are left out instead of being written empty.
 */
package codec

import app.seldelix.SeldeLixEventDetailModel
import events.EventBatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FlatBufferEventSerializerTest {

    /**
     * Fills every builder field with a fixed value; only the user id and the properties differ
     * between the tests.
     */
    private fun model(userId: String?, properties: Map<String, Any?>): SeldeLixEventDetailModel =
        SeldeLixEventDetailModel.builder()
            .setName("screen_view")
            .setProjectId("project-1")
            .setCreatedAt(1700000000000L)
            .setProperties(properties)
            .setSdkVersion("1.0")
            .setEventType("EVENT")
            .setSessionId("session-1")
            .setInsertId("insert-1")
            .setSdkBuild(7)
            .setUserId(userId)
            .setPlatform("android")
            .setUserUuid("uuid-1")
            .setBackgroundEvent(true)
            .build()

    @Test
    fun eventSurvivesTheRoundTripToTheBatchSentToTheCollector() {
        val bytes = FlatBufferEventSerializer().serialize(
            model("user-9", mapOf("section" to "movies", "tags" to listOf("a", "b"), "count" to 3,
                "flag" to true, "missing" to null, "mixed" to listOf("a", 1)))
        )
        // The batch holds one byte array, so the data list must hold exactly one event; single()
        // fails otherwise.
        val event = EventBatch.transformByteArrayToEventModel(arrayListOf(bytes))!!.dataList.single()

        assertEquals("project-1", event.projectId)
        assertEquals("EVENT", event.eventType)
        assertEquals("screen_view", event.eventName)
        assertEquals("uuid-1", event.deviceUUID)
        assertEquals("user-9", event.userId)
        assertEquals("session-1", event.sessionId)
        assertEquals("insert-1", event.insertId)
        assertEquals("android", event.platform)
        assertEquals("1.0", event.sdkVersion)
        assertEquals(7, event.sdkBuild)
        assertEquals(1700000000000L, event.createdAt)
        assertEquals(true, event.isBackgroundEvent)
        val properties = event.properties!!
        assertEquals("movies", properties["section"].asString)
        // A list of strings stays a JSON array of strings, while the number 3 and true come back
        // below as the texts "3" and "true".
        assertEquals(listOf("a", "b"), properties["tags"].asJsonArray.map { it.asString })
        assertEquals("3", properties["count"].asString)
        assertEquals("true", properties["flag"].asString)
        // A null value and a list that mixes a string with a number are both kept under their
        // keys, and each reads back as the text "null".
        assertEquals("null", properties["missing"].asString)
        assertEquals("null", properties["mixed"].asString)
    }

    @Test
    fun emptyUserIdAndPropertiesAreLeftOut() {
        val bytes = FlatBufferEventSerializer().serialize(model("", emptyMap()))
        val event = EventBatch.transformByteArrayToEventModel(arrayListOf(bytes))!!.dataList.single()

        // The empty user id reads back as null, while the properties object is still present with
        // no entries.
        assertNull(event.userId)
        assertEquals(0, event.properties!!.size())
    }
}
