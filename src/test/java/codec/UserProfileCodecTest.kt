/*
 * Round-trips a user profile through UserProfileCodec: it serializes a built profile and builds a
 * new one from the deserialized builder. The checks cover which standard fields come back and in
 * what form, and which custom properties are kept. A second test shows that unset or zero values
 * are read back as absent.
 */
package codec

import app.seldelix.SeldeLixUserProfile
import com.seldelix.entity.keys.Gender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.GregorianCalendar

class UserProfileCodecTest {

    @Test
    fun savedProfileReadsBackWithItsFieldsAndCustomProperties() {
        // firstName is set twice and also put as a custom key. The restored profile keeps "Asha"
        // and its custom map has no firstName entry, so a custom key with a built-in field's name
        // does not reach the map.
        val profile = SeldeLixUserProfile.builder()
            .setFirstName("Asha")
            .setLastName("Rao")
            .setGender(Gender.FEMALE)
            .setDateOfBirth(GregorianCalendar(1990, 4, 17).time)
            .setMobileNumber("9800000000")
            .setEmailId("asha@example.com")
            .setAge(34)
            .setPinCode(411001)
            .setDisableSms(true)
            .setDisablePush(false)
            .setFirstName("Asha")
            .putString("city_pref", "Pune")
            .putInt("visits", 7)
            .putBoolean("premium", true)
            .putStringList("genres", listOf("drama", "comedy"))
            .putStringList("mixed", listOf("a"))
            .putString("firstName", "ignored")
            .build()

        val codec = UserProfileCodec()
        val restored = codec.deserialize(codec.serialize(profile)).build()

        assertEquals("Asha", restored.firstName)
        assertEquals("Rao", restored.lastName)
        assertEquals("female", restored.gender)
        assertEquals("1990-05-17", restored.dateOfBirth)
        assertEquals("9800000000", restored.mobileNumber)
        assertEquals("asha@example.com", restored.emailId)
        assertEquals(34, restored.age)
        assertEquals(411001, restored.pinCode)
        assertEquals(true, restored.disableSms)
        assertEquals(false, restored.disablePush)
        assertEquals(
            mapOf("city_pref" to "Pune", "visits" to 7, "premium" to true,
                "genres" to listOf("drama", "comedy"), "mixed" to listOf("a")),
            restored.customPropertiesMap
        )
    }

    @Test
    fun unknownGenderAndZeroAgeAreNotRestored() {
        val codec = UserProfileCodec()
        // The builder gets only an age of 0 and no gender; both read back as null, not as 0 or a
        // default gender.
        val restored = codec.deserialize(codec.serialize(SeldeLixUserProfile.builder().setAge(0).build())).build()

        assertNull(restored.gender)
        assertNull(restored.age)
    }
}
