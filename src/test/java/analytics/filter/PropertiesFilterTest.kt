/*
 * Checks the two analytics property filters: each returns the given map minus its blocked keys,
 * matched whatever their case, and keeps the other entries and their values, non-string ones
 * included.
 */
package analytics.filter

import org.junit.Assert.assertEquals
import org.junit.Test

class PropertiesFilterTest {

    @Test
    fun eventFilterDropsDeviceAndLocationKeysWhateverTheirCase() {
        val filtered = EventPropertiesFilter().filterProperties(
            mutableMapOf("CITY" to "Pune", "latitude" to "18.5", "section" to "movies", "count" to 3)
        )
        assertEquals(mapOf("section" to "movies", "count" to 3), filtered)
    }

    @Test
    fun profileFilterDropsPersonalKeysAndKeepsTheRest() {
        val filtered = ProfilePropertiesFilter().filterProperties(
            mutableMapOf("emailId" to "a@b.c", "FIRSTNAME" to "A", "address" to "x", "gender" to "male")
        )
        assertEquals(mapOf("gender" to "male"), filtered)
    }
}
