/*
 * Parses push payload JSON with a plain Moshi instance into GrxPayLoadResponse and
 * GrxRichPayLoadResponse. It checks which JSON keys land in which properties, including keys read
 * under other property names. A payload without its projectId must be rejected with
 * JsonDataException.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PushPayloadParsingTest {

    /**
     * Built with no adapters added to the builder.
     */
    private val moshi = Moshi.Builder().build()

    @Test
    fun plainPayloadIsReadWithActionsAndStyle() {
        val payload = moshi.adapter(GrxPayLoadResponse::class.java).fromJson(
            """{"contentTitle":"Title","contentMessage":"Body","notificationId":"n1",
               "notificationIdInt":12,"projectId":"p1","deeplink":"app://news/1",
               "actions":[{"type":"share","shareUrl":"https://x","shareMessage":"Look"}],
               "style":{"type":"bigPicture","bigPictureUrl":"https://img","summary":"S"},
               "unknown":{"a":1}}"""
        )!!
        assertEquals("Title", payload.contentTitle)
        assertEquals(12, payload.notificationIdInt)
        assertEquals("share", payload.actions!!.single().type)
        assertEquals("https://img", payload.style!!.bigPictureUrl)
        // The style's "summary" key is read into summaryText, and the unknown object in the
        // payload causes no error.
        assertEquals("S", payload.style!!.summaryText)
        // channelId is absent from the JSON and comes out null.
        assertNull(payload.channelId)
    }

    @Test
    fun richPayloadReadsCarouselAndButtons() {
        val payload = moshi.adapter(GrxRichPayLoadResponse::class.java).fromJson(
            """{"notificationId":"n2","notificationIdInt":3,"projectId":"p1","notificationType":"CAROUSEL",
               "action_buttons":[{"btnUrl":"share","btnText":"Share"}],
               "carousel":[{"title":"t","content":"c","image":"i","deeplink":"d"}]}"""
        )!!
        assertEquals("CAROUSEL", payload.notificationType)
        assertEquals("Share", payload.action_buttons!!.single().btnText)
        // The "carousel" key fills richCarousals, while action_buttons keeps its JSON name as the
        // property name.
        assertEquals("t", payload.richCarousals!!.single().title)
    }

    /**
     * Passes only if fromJson throws JsonDataException for JSON that lacks projectId.
     */
    @Test(expected = JsonDataException::class)
    fun payloadWithoutItsProjectIdIsRejected() {
        moshi.adapter(GrxPayLoadResponse::class.java)
            .fromJson("""{"contentTitle":"T","notificationId":"n","notificationIdInt":1}""")
    }
}
