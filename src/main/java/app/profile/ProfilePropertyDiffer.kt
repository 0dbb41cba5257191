/*
 * Works out which user profile properties differ between an updated profile and the saved one, and
 * returns only the changed keys with their new values. getModifiedProperties walks each key of the
 * updated profile's custom properties map. Keys listed in the personal, attribution or
 * communication checks are compared against the matching typed field of the saved profile.
 * getChangedCustomProperties then compares every key against the saved custom map, drops all
 * ProfileProperties keys from its own result, and that result is merged in last. A null saved
 * profile makes every old value null.
 */
package app.profile

import app.analytics.ExtendedSessionPreferences
import app.seldelix.SeldeLixUserProfile
import app.logging.DebugLog
import com.seldelix.entity.keys.ProfileProperties
import java.util.Locale

class ProfilePropertyDiffer(private val preferenceGateway: ExtendedSessionPreferences) {

    private fun handleUnmappedProperty(
        key: String,
        propertiesMap: HashMap<String, Any?>,
        updatedValue: Any?,
        seldeLixSavedUserProfile: SeldeLixUserProfile?
    ) {
        // Intentionally empty; custom properties are collected in getChangedCustomProperties
    }

    /**
     * Both null, or a type mismatch such as a new String over an old Int, adds nothing. A new Long
     * or other unlisted type over a non-null old value also adds nothing.
     */
    private fun putIfChanged(
        key: String,
        updatedValue: Any?,
        oldValue: Any?,
        properties: HashMap<String, Any?>
    ) {
        // A null old value with a non-null new one always counts as a change. A null new value
        // over a non-null old one is stored as an explicit null.
        when {
            // Saved value is null, updated value is not null
            oldValue == null && updatedValue != null -> properties[key] = updatedValue
            // Saved value is not null
            oldValue != null -> {
                when (updatedValue) {
                    is String -> {
                        if (oldValue is String) {
                            // Strings compare case-insensitively, so "Anna" against "anna" is no
                            // change. Locale.ROOT keeps the result independent of the device's
                            // language settings.
                            if (updatedValue.lowercase(Locale.ROOT) != oldValue.lowercase(Locale.ROOT)) {
                                properties[key] = updatedValue
                            }
                        }
                    }
                    is Int -> {
                        // Int and Boolean values compare by value, and only when the old value has
                        // the same type.
                        if (oldValue is Int && updatedValue != oldValue) {
                            properties[key] = updatedValue
                        }
                    }
                    is Boolean -> {
                        if (oldValue is Boolean && updatedValue != oldValue) {
                            properties[key] = updatedValue
                        }
                    }
                    null -> {
                        properties[key] = null
                    }
                }
            }
        }
    }

    /**
     * The list is stored unless the old value is a list with the same elements and counts in any
     * order, and a null or non-list old value always counts as a change. For example, old [a, b]
     * and new [b, a] store nothing, while old [a, a] and new [a, b] store the new list.
     */
    private fun putListIfChanged(
        key: String,
        updatedValue: List<*>,
        oldValue: Any?,
        propertiesMap: HashMap<String, Any?>
    ) {
        if (oldValue != null) {
            if (oldValue is List<*>) {
                if (oldValue.size != updatedValue.size) {
                    propertiesMap[key] = updatedValue
                } else if (!containsSameElements(oldValue, updatedValue)) {
                    propertiesMap[key] = updatedValue
                }
            } else {
                propertiesMap[key] = updatedValue
            }
        } else {
            propertiesMap[key] = updatedValue
        }
    }

    private fun putProperty(
        key: String,
        updatedValue: Any?,
        oldValue: Any?,
        properties: HashMap<String, Any?>
    ) {
        properties[key] = updatedValue
    }

    private fun checkCommunicationProperties(
        key: String,
        propertiesMap: HashMap<String, Any?>,
        updatedValue: Any?,
        seldeLixSavedUserProfile: SeldeLixUserProfile?
    ) {
        // Keys that match no branch fall through with no effect, so each check method only acts on
        // its own keys. The saved field is read through a safe call, so a null saved profile gives
        // a null old value.
        when (key) {
            ProfileProperties.DISABLE_SMS.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.disableSms, propertiesMap)
            }
            ProfileProperties.DISABLE_EMAIL.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.disableEmail, propertiesMap)
            }
            ProfileProperties.DISABLE_PUSH.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.disablePush, propertiesMap)
            }
            // GCM and FCM ids go through putProperty, which stores the new value without looking
            // at the old one. They are written on every call, even when unchanged.
            ProfileProperties.GCM_ID.key -> {
                putProperty(key, updatedValue, seldeLixSavedUserProfile?.gcmId, propertiesMap)
            }
            ProfileProperties.FCM_ID.key -> {
                putProperty(key, updatedValue, seldeLixSavedUserProfile?.fcmId, propertiesMap)
            }
            ProfileProperties.UA_CHANNEL_ID.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.uaChannelId, propertiesMap)
            }
            ProfileProperties.CARRIER.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.carrier, propertiesMap)
            }
        }
    }

    private fun checkPersonalProperties(
        key: String,
        propertiesMap: HashMap<String, Any?>,
        updatedValue: Any?,
        seldeLixSavedUserProfile: SeldeLixUserProfile?
    ) {
        when (key) {
            ProfileProperties.FIRST_NAME.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.firstName, propertiesMap)
            }
            ProfileProperties.LAST_NAME.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.lastName, propertiesMap)
            }
            ProfileProperties.USER_ID.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.userId, propertiesMap)
            }
            ProfileProperties.GENDER.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.gender, propertiesMap)
            }
            ProfileProperties.DATE_OF_BIRTH.key -> {
                putIfChanged(ProfileProperties.DATE_OF_BIRTH.key, updatedValue, seldeLixSavedUserProfile?.dateOfBirth, propertiesMap)
            }
            ProfileProperties.AGE.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.age, propertiesMap)
            }
            ProfileProperties.ADDRESS.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.address, propertiesMap)
            }
            ProfileProperties.PIN_CODE.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.pinCode, propertiesMap)
            }
            ProfileProperties.EMAIL_ID.key -> {
                putIfChanged(ProfileProperties.EMAIL_ID.key, updatedValue, seldeLixSavedUserProfile?.emailId, propertiesMap)
            }
            ProfileProperties.MOBILE_NUMBER.key -> {
                putIfChanged(ProfileProperties.MOBILE_NUMBER.key, updatedValue, seldeLixSavedUserProfile?.mobileNumber, propertiesMap)
            }
        }
    }

    private fun checkAttributionProperties(
        key: String,
        propertiesMap: HashMap<String, Any?>,
        updatedValue: Any?,
        seldeLixSavedUserProfile: SeldeLixUserProfile?
    ) {
        when (key) {
            ProfileProperties.ACQUISITION_SOURCE.key -> {
                putIfChanged(
                    key,
                    updatedValue,
                    seldeLixSavedUserProfile?.acquisitionSource,
                    propertiesMap
                )
            }
            ProfileProperties.APP_STORE.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.appStore, propertiesMap)
            }
            ProfileProperties.UTM_SOURCE.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.utmSource, propertiesMap)
            }
            ProfileProperties.UTM_MEDIUM.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.utmMedium, propertiesMap)
            }
            ProfileProperties.UTM_CAMPAIGN.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.utmCampaign, propertiesMap)
            }
            ProfileProperties.UTM_CONTENT.key -> {
                putIfChanged(key, updatedValue, seldeLixSavedUserProfile?.utmContent, propertiesMap)
            }
        }
    }

    private fun getChangedCustomProperties(
        seldeLixUpdatedUserProfile: SeldeLixUserProfile,
        seldeLixSavedUserProfile: SeldeLixUserProfile?
    ): HashMap<String, Any?> {
        val hashMap = hashMapOf<String, Any?>()
        val properties = seldeLixUpdatedUserProfile.customPropertiesMap
        with(properties) {
            keys.forEach forEach@{ key ->
                val updatedValue = properties[key]
                // A key missing from the saved custom map counts as new and is copied as is, even
                // a null value. When the saved profile or its map is null, this test yields null
                // rather than false, so the key goes on to the comparison below against a null old
                // value.
                if (seldeLixSavedUserProfile?.customPropertiesMap?.containsKey(key) == false) {
                    hashMap[key] = updatedValue
                    return@forEach
                }
                val oldValue =
                    seldeLixSavedUserProfile?.customPropertiesMap?.get(key)
                when (updatedValue) {
                    is List<*> -> {
                        putListIfChanged(key, updatedValue, oldValue, hashMap)
                    }
                    else -> {
                        // Non-list values use plain equality. Unlike putIfChanged, this makes the
                        // string comparison case-sensitive, and an Int 1 differs from a Long 1.
                        if (updatedValue != oldValue) {
                            hashMap[key] = updatedValue
                        }
                    }
                }
            }
        }

        // Removing every ProfileProperties key means known keys in the final map come only from
        // the typed checks. For example, a changed first name found here is dropped and survives
        // only if checkPersonalProperties stored it.
        ProfileProperties.values().forEach { propertyObj ->
            if (hashMap.containsKey(propertyObj.key)) {
                hashMap.remove(propertyObj.key)
            }
        }

        return hashMap
    }

    /**
     * Order-insensitive comparison: every element of list1 must occur in list2 the same number of
     * times, so [a, b] matches [b, a].
     */
    private fun containsSameElements(list1: List<*>, list2: List<*>) : Boolean {
        if (list1.size != list2.size) {
            return false
        }
        for (element in list1) {
            // Counting each element of list1 in both lists is enough. With equal sizes, matching
            // counts for all of list1's values leave no room for extra values in list2. The cost
            // grows with the square of the list length.
            if (list1.count { it == element } != list2.count { it == element }) {
                return false
            }
        }
        return true
    }

    fun getModifiedProperties(
        seldeLixUpdatedUserProfile: SeldeLixUserProfile,
        seldeLixSavedUserProfile: SeldeLixUserProfile?
    ): HashMap<String, Any?> {
        val propertiesMap = hashMapOf<String, Any?>()
        val updatedPropertyMap = seldeLixUpdatedUserProfile.customPropertiesMap
        DebugLog.debug("Profile", "modifiedPropertiesMap<> $updatedPropertyMap")
        // Every key runs through all three check methods, and a method acts only when its when
        // block lists that key.
        updatedPropertyMap.keys.forEach { key ->
            val updatedValue = updatedPropertyMap[key]
            checkPersonalProperties(key, propertiesMap, updatedValue, seldeLixSavedUserProfile)
            checkAttributionProperties(key, propertiesMap, updatedValue, seldeLixSavedUserProfile)
            checkCommunicationProperties(key, propertiesMap, updatedValue, seldeLixSavedUserProfile)
            handleUnmappedProperty(key, propertiesMap, updatedValue, seldeLixSavedUserProfile)
        }
        val unmappedProperties = getChangedCustomProperties(seldeLixUpdatedUserProfile, seldeLixSavedUserProfile)
        // The merged map has no ProfileProperties keys, so putAll only adds custom keys and never
        // overwrites a value stored by the typed checks.
        propertiesMap.putAll(unmappedProperties)
        return propertiesMap
    }
}
