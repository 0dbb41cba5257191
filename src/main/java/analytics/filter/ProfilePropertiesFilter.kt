/*
 * Returns a new property map without the listed ProfileProperties keys, leaving the input map as
 * it was.
 */
package analytics.filter

import com.seldelix.entity.keys.ProfileProperties

class ProfilePropertiesFilter() {
    // Profile keys that are dropped (case-insensitively) from the properties
    private val excludedProfileKeys =
        arrayOf(
            ProfileProperties.FIRST_NAME.key,
            ProfileProperties.LAST_NAME.key,
            ProfileProperties.EMAIL_ID.key,
            ProfileProperties.MOBILE_NUMBER.key,
            ProfileProperties.ADDRESS.key
        )

    fun filterProperties(properties: MutableMap<String, Any>): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        for (entry in properties.entries.iterator()) {
            // Matching ignores case, so "Email_Id" and "EMAIL_ID" are dropped alike, while kept
            // keys are copied unchanged into the fresh map.
            if (excludedProfileKeys.none { it.equals(entry.key, ignoreCase = true) }) {
                map[entry.key] = entry.value
            }
        }
        return map
    }
}
