/*
 * Converts a user profile to a FlatBuffers byte array and back, mapping each standard field to its
 * own table field and the leftover custom entries to typed property tables. serialize first
 * creates every string, list and property vector, and only then opens the profile table and adds
 * the offsets, because FlatBuffers cannot build nested objects while a table is open. deserialize
 * wraps the bytes, copies each stored field into a fresh profile builder, and then replays the
 * custom properties through addProperties. The property value-type codes in the companion object
 * are shared by the writers and by the reader, so both sides must agree on them.
 */
package codec

import app.seldelix.SeldeLixUserProfile
import app.seldelix.SeldeLixUserProfile.SeldeLixUserProfileBuilder
import app.analytics.UserProfileCodec as UserProfileSerializer
import storage.SavedProfile
import storage.SavedProperty
import util.DateUtils
import com.google.flatbuffers.FlatBufferBuilder
import com.seldelix.entity.keys.Gender
import com.seldelix.entity.keys.ProfileProperties
import java.nio.ByteBuffer

/**
 * Converts a SeldeLixUserProfile to and from a SavedProfile FlatBuffers buffer. Standard fields go
 * in their own table fields, and custom properties go in a vector of SavedProperty tables.
 */
class UserProfileCodec: UserProfileSerializer {

    /**
     * Walks the stored property vector from index 0 to length minus 1 and puts each entry into the
     * builder under its key, choosing the put method by the stored type code. A type code outside
     * the five known constants matches no branch, so that entry is skipped without an error. A
     * NULL entry is replayed as putString with a null value.
     */
    private fun addProperties(savedProfile: SavedProfile, builder: SeldeLixUserProfileBuilder) {
        val propertiesVectorLength = savedProfile.propertiesLength()

        // The guard is needed because the do-while body runs at least once, so an empty vector
        // would otherwise read index 0.
        if (propertiesVectorLength >  0) {
            var index = 0

            do {
                val next = index + 1
                val customProfileProperties = savedProfile.properties(index)
                val propertyKey = customProfileProperties.key()
                when (customProfileProperties.valueType()) {
                    PROPERTY_VALUE_TYPE_STRING -> builder.putString(propertyKey, customProfileProperties.stringValue())
                    PROPERTY_VALUE_TYPE_BOOLEAN -> builder.putBoolean(propertyKey, customProfileProperties.booleanValue())
                    PROPERTY_VALUE_TYPE_INT -> builder.putInt(propertyKey, customProfileProperties.intValue())
                    PROPERTY_VALUE_TYPE_STRING_LIST -> builder.putStringList(propertyKey, readStringList(customProfileProperties))
                    PROPERTY_VALUE_TYPE_NULL -> builder.putString(propertyKey, null)
                }
                if (next >= propertiesVectorLength) {
                    break
                }
                index = next
            } while(true)
        }
    }

    /**
     * Stores a list only when every element is a String; otherwise the whole property is written
     * as a NULL-typed entry. For example, ["a", "b"] gives 2 == 2 and becomes a string list, ["a",
     * 3] gives 1 != 2 and becomes NULL, and an empty list gives 0 == 0 and becomes an empty string
     * list.
     */
    private fun addListProperty(builder: FlatBufferBuilder, propertyKey: Int, value: List<Any?>): Int {
        val listOfString = mutableListOf<String>()
        for (item in value) {
            if (item is String) {
                listOfString.add(item)
            }
        }
        if (listOfString.size != value.size) {
            return createNullProperty(builder, propertyKey)
        }
        return createStringListProperty(builder, propertyKey, listOfString.toList())
    }

    // Int.MIN_VALUE marks a value that was not written to the buffer
    private fun createOptionalString(builder: FlatBufferBuilder, value: String?) =
        if (value != null) {
            builder.createString(value)
        } else {
            Int.MIN_VALUE
        }

    /**
     * Builds one property table per map entry and returns their offsets in the map's iteration
     * order, which for a HashMap is not insertion order. Each key string is created before
     * createPropertyValue opens the property table.
     */
    private fun createPropertyVector(builder: FlatBufferBuilder, propertiesMap: HashMap<String, Any?>): IntArray {
        val propertyOffsets = IntArray(propertiesMap.size)
        var i = 0

        for (mutableEntry in propertiesMap) {
            val propertyKey = builder.createString(mutableEntry.key)
            propertyOffsets[i] = this.createPropertyValue(mutableEntry.value, builder, propertyKey)
            ++i
        }

        return propertyOffsets
    }

    /**
     * Matches the stored text against Gender.MALE.value and then Gender.FEMALE.value, so the
     * comparison is exact and case-sensitive. Any other text yields null, and the profile's gender
     * is then set to null.
     */
    private fun parseGender(genderValue: String?): Gender? {
        var gender = Gender.MALE

        if (genderValue != gender.value) {
            gender = Gender.FEMALE
            if (genderValue != gender.value) {
                return null
            }
        }

        return gender
    }

    /**
     * Copies the stored string vector into a new list in index order. It returns an empty list
     * when the vector has no entries, so deserialization never gets null here.
     */
    private fun readStringList(customProfileProperties: SavedProperty): List<String> {
        val listOfStringLength = customProfileProperties.listOfStringValueLength()
        val strings = mutableListOf<String>()
        if (listOfStringLength > 0) {
            var index = 0

            do {
                val next = index + 1
                strings.add(customProfileProperties.listOfStringValue(index))
                if (next >= listOfStringLength) {
                    break
                }
                index = next
            } while (true)
        }

        return strings
    }

    /**
     * Creates every string before the vector that refers to them is started, which is the order
     * FlatBuffers requires; the returned offsets keep the list's order.
     */
    private fun createStringVector(builder: FlatBufferBuilder, items: List<String>): IntArray {
        val stringOffsets = IntArray(items.size)

        for (i in 0 until items.size) {
            val stringId = builder.createString(items[i])
            stringOffsets[i] = stringId
        }

        return stringOffsets
    }

    /**
     * Dispatch is by runtime type, and String is checked first. Only Kotlin Int counts as an
     * integer: a Long, Double or any other object falls through to else and is stored as a
     * NULL-typed property, so its value is lost on the next deserialize.
     */
    private fun createPropertyValue(value: Any?, builder: FlatBufferBuilder, propertyKey: Int): Int =
        when (value) {
            is String -> {
                this.createStringProperty(builder, value, propertyKey)
            }
            is Int -> {
                this.createIntProperty(builder, propertyKey, value)
            }
            is Boolean -> {
                this.createBooleanProperty(builder, propertyKey, value)
            }
            is List<*> -> {
                this.addListProperty(builder, propertyKey, value)
            }
            else -> {
                this.createNullProperty(builder, propertyKey)
            }
        }

    /**
     * Each create*Property method adds the key offset, the type code and at most one value field,
     * then returns the finished table's offset for use in the properties vector.
     */
    private fun createBooleanProperty(builder: FlatBufferBuilder, propertyKey: Int, value: Boolean): Int {
        SavedProperty.startSavedProperty(builder)
        SavedProperty.addKey(builder, propertyKey)
        SavedProperty.addValueType(builder, PROPERTY_VALUE_TYPE_BOOLEAN)
        SavedProperty.addBooleanValue(builder, value)
        return SavedProperty.endSavedProperty(builder)
    }

    private fun createIntProperty(builder: FlatBufferBuilder, propertyKey: Int, value: Int): Int {
        SavedProperty.startSavedProperty(builder)
        SavedProperty.addKey(builder, propertyKey)
        SavedProperty.addValueType(builder, PROPERTY_VALUE_TYPE_INT)
        SavedProperty.addIntValue(builder, value)
        return SavedProperty.endSavedProperty(builder)
    }

    /**
     * The string vector, and the strings inside it, must be finished before startSavedProperty,
     * because FlatBuffers allows only one open object at a time.
     */
    private fun createStringListProperty(builder: FlatBufferBuilder, propertyKey: Int, value: List<String>): Int {
        val id = SavedProperty.createListOfStringValueVector(builder, this.createStringVector(builder, value))
        SavedProperty.startSavedProperty(builder)
        SavedProperty.addKey(builder, propertyKey)
        SavedProperty.addValueType(builder, PROPERTY_VALUE_TYPE_STRING_LIST)
        if (id != Int.MIN_VALUE) {
            SavedProperty.addListOfStringValue(builder, id)
        }

        return SavedProperty.endSavedProperty(builder)
    }

    /**
     * Writes only the key and the NULL type code; the reader maps this code back to putString(key,
     * null).
     */
    private fun createNullProperty(builder: FlatBufferBuilder, propertyKey: Int): Int {
        SavedProperty.startSavedProperty(builder)
        SavedProperty.addKey(builder, propertyKey)
        SavedProperty.addValueType(builder, PROPERTY_VALUE_TYPE_NULL)
        return SavedProperty.endSavedProperty(builder)
    }

    /**
     * The value string is created before the table is started, for the same nesting reason as in
     * the list writer.
     */
    private fun createStringProperty(builder: FlatBufferBuilder, value: String, propertyKey: Int): Int {
        val id = builder.createString(value)
        SavedProperty.startSavedProperty(builder)
        SavedProperty.addKey(builder, propertyKey)
        SavedProperty.addValueType(builder, PROPERTY_VALUE_TYPE_STRING)
        SavedProperty.addStringValue(builder, id)
        return SavedProperty.endSavedProperty(builder)
    }

    /**
     * Reads the buffer in place through ByteBuffer.wrap, without parsing it up front, and returns
     * the builder unbuilt so the caller can still change it. Fields that were never written come
     * back as the generated accessors' defaults.
     */
    override fun deserialize(byteArray: ByteArray): SeldeLixUserProfileBuilder {
        // The stored date string is parsed with the fixed pattern yyyy-MM-dd, while serialize
        // writes the profile's dateOfBirth text as is, so the two only round-trip when that text
        // uses this pattern.
        val savedProfile = SavedProfile.getRootAsSavedProfile(ByteBuffer.wrap(byteArray));

        val builder = SeldeLixUserProfile.builder()
            .setFirstName(savedProfile.firstName())
            .setLastName(savedProfile.lastName())
            .setGender(parseGender(savedProfile.gender()))
            .setBio(savedProfile.bio())
            .setCompany(savedProfile.company())
            .setJobTitle(savedProfile.jobTitle())
            .setAddress(savedProfile.address())
            .setDateOfBirth(DateUtils.parse(savedProfile.dateOfBirth(), "yyyy-MM-dd"))
            .setMobileNumber(savedProfile.mobile())
            .setEmailId(savedProfile.email())
            .setAvatarUrl(savedProfile.avatarUrl())
            .setCity(savedProfile.city())
            .setState(savedProfile.state())
            .setImageUrl(savedProfile.imageUrl())
            .setWebsite(savedProfile.website())
            .setCountry(savedProfile.country())
            .setTimezone(savedProfile.timezone())
            .setAlternateEmail(savedProfile.alternateEmail())
            .setDisableSms(savedProfile.smsDisabled())
            .setDisableEmail(savedProfile.emailDisabled())
            .setDisablePush(savedProfile.pushDisabled())

        // Zero and negative values are treated as unset, so a profile saved with age 0 is read
        // back with no age set; pinCode behaves the same way.
        if (savedProfile.age() > 0) {
            builder.setAge(savedProfile.age())
        }

        if (savedProfile.pinCode() > 0) {
            builder.setPinCode(savedProfile.pinCode())
        }

        // This check repeats the guard inside addProperties, so an empty vector adds no custom
        // properties at all.
        if (savedProfile.propertiesLength() > 0) {
            addProperties(savedProfile, builder)
        }

        return builder
    }

    /**
     * Starts with an initial capacity of 0 and lets the builder grow as data is added. All string
     * offsets are made in this first block, while no table is open.
     */
    override fun serialize(seldeLixUserProfile: SeldeLixUserProfile): ByteArray {
        val builder = FlatBufferBuilder(0)
        val mFirstName = this.createOptionalString(builder, seldeLixUserProfile.firstName)
        val mLastName = this.createOptionalString(builder, seldeLixUserProfile.lastName)
        val mGender = this.createOptionalString(builder, seldeLixUserProfile.gender)
        val mMobile = this.createOptionalString(builder, seldeLixUserProfile.mobileNumber)
        val mEmail = this.createOptionalString(builder, seldeLixUserProfile.emailId)
        val mDateOfBirth = this.createOptionalString(builder, seldeLixUserProfile.dateOfBirth)
        val mCity = this.createOptionalString(builder, seldeLixUserProfile.city)
        val mState = this.createOptionalString(builder, seldeLixUserProfile.state)
        val mWebsite = this.createOptionalString(builder, seldeLixUserProfile.website)
        val mCountry = this.createOptionalString(builder, seldeLixUserProfile.country)
        val mTimeZone = this.createOptionalString(builder, seldeLixUserProfile.timezone)
        val mAddress = this.createOptionalString(builder, seldeLixUserProfile.address)
        val mCompany = this.createOptionalString(builder, seldeLixUserProfile.company)
        val mJobTitle = this.createOptionalString(builder, seldeLixUserProfile.jobTitle)
        val mImageUrl = this.createOptionalString(builder, seldeLixUserProfile.imageUrl)
        val mBio = this.createOptionalString(builder, seldeLixUserProfile.bio)
        val mAvatarUrl = this.createOptionalString(builder, seldeLixUserProfile.avatarUrl)
        val mAlternateEmail = this.createOptionalString(builder, seldeLixUserProfile.alternateEmail)
        val propertiesOffset: Int
        // The map is copied first so that removing standard keys does not change the caller's
        // profile.
        var propertyVectorData: HashMap<String, Any?>
        // The emptiness test runs before the standard keys are removed, so a map that holds only
        // standard keys still yields an empty properties vector rather than no vector.
        propertiesOffset = if (seldeLixUserProfile.customPropertiesMap != null) {
            if (seldeLixUserProfile.customPropertiesMap?.isEmpty() == false) {
                propertyVectorData = HashMap(seldeLixUserProfile.customPropertiesMap)
                // Standard profile keys are stored in their own fields, not as custom properties
                for (properties in ProfileProperties.values()) {
                    if (propertyVectorData.containsKey(properties.key)) {
                        propertyVectorData.remove(properties.key)
                    }
                }
                SavedProfile.createPropertiesVector(builder, createPropertyVector(builder, propertyVectorData))
            } else {
                Int.MIN_VALUE
            }
        } else {
            Int.MIN_VALUE
        }

        // From here until endSavedProfile, only offsets and scalars may be added; creating any new
        // string or vector here would break the FlatBuffers nesting rule.
        SavedProfile.startSavedProfile(builder)

        if (mFirstName != Int.MIN_VALUE) {
            SavedProfile.addFirstName(builder, mFirstName)
        }

        if (mLastName != Int.MIN_VALUE) {
            SavedProfile.addLastName(builder, mLastName)
        }

        if (mGender != Int.MIN_VALUE) {
            SavedProfile.addGender(builder, mGender)
        }

        if (mMobile != Int.MIN_VALUE) {
            SavedProfile.addMobile(builder, mMobile)
        }

        if (mEmail != Int.MIN_VALUE) {
            SavedProfile.addEmail(builder, mEmail)
        }

        // A null age or pinCode leaves the field out entirely, and each value is narrowed with
        // toInt() before it is stored.
        if (seldeLixUserProfile.age != null) {
            SavedProfile.addAge(builder, seldeLixUserProfile.age!!.toInt())
        }

        if (seldeLixUserProfile.pinCode != null) {
            SavedProfile.addPinCode(builder, seldeLixUserProfile.pinCode!!.toInt())
        }

        if (mDateOfBirth != Int.MIN_VALUE) {
            SavedProfile.addDateOfBirth(builder, mDateOfBirth)
        }

        if (mCity != Int.MIN_VALUE) {
            SavedProfile.addCity(builder, mCity)
        }

        if (mState != Int.MIN_VALUE) {
            SavedProfile.addState(builder, mState)
        }

        if (mWebsite != Int.MIN_VALUE) {
            SavedProfile.addWebsite(builder, mWebsite)
        }

        if (mCountry != Int.MIN_VALUE) {
            SavedProfile.addCountry(builder, mCountry)
        }

        if (mTimeZone != Int.MIN_VALUE) {
            SavedProfile.addTimezone(builder, mTimeZone)
        }

        if (mAddress != Int.MIN_VALUE) {
            SavedProfile.addAddress(builder, mAddress)
        }

        if (mCompany != Int.MIN_VALUE) {
            SavedProfile.addCompany(builder, mCompany)
        }

        if (mJobTitle != Int.MIN_VALUE) {
            SavedProfile.addJobTitle(builder, mJobTitle)
        }

        if (mImageUrl != Int.MIN_VALUE) {
            SavedProfile.addImageUrl(builder, mImageUrl)
        }

        if (mBio != Int.MIN_VALUE) {
            SavedProfile.addBio(builder, mBio)
        }

        if (mAvatarUrl != Int.MIN_VALUE) {
            SavedProfile.addAvatarUrl(builder, mAvatarUrl)
        }

        if (mAlternateEmail != Int.MIN_VALUE) {
            SavedProfile.addAlternateEmail(builder, mAlternateEmail)
        }

        // The three disable flags are written only when set, so reading an unset flag gives the
        // field's default rather than null.
        if (seldeLixUserProfile.disableSms != null) {
            SavedProfile.addSmsDisabled(builder, seldeLixUserProfile.disableSms!!)
        }

        if (seldeLixUserProfile.disableEmail != null) {
            SavedProfile.addEmailDisabled(builder, seldeLixUserProfile.disableEmail!!)
        }

        if (seldeLixUserProfile.disablePush != null) {
            SavedProfile.addPushDisabled(builder, seldeLixUserProfile.disablePush!!)
        }

        if (propertiesOffset != Int.MIN_VALUE) {
            SavedProfile.addProperties(builder, propertiesOffset)
        }

        // finish records the root offset, and sizedByteArray returns only the bytes the builder
        // actually used.
        val profileId = SavedProfile.endSavedProfile(builder)
        builder.finish(profileId)
        return builder.sizedByteArray()
    }

    companion object {
        // Value types of a stored custom property
        private const val PROPERTY_VALUE_TYPE_STRING = 0
        /**
         * These codes are stored in the saved bytes, so renumbering one would make existing
         * buffers decode under the wrong branch in addProperties.
         */
        private const val PROPERTY_VALUE_TYPE_BOOLEAN = 1
        private const val PROPERTY_VALUE_TYPE_INT = 2
        private const val PROPERTY_VALUE_TYPE_STRING_LIST = 3
        private const val PROPERTY_VALUE_TYPE_NULL = 4
    }
}
