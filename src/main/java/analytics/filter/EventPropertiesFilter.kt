/*
 * Returns a new property map that keeps every entry except those whose key matches one of the
 * listed EventProperties keys.
 */
package analytics.filter

import com.seldelix.entity.keys.EventProperties

class EventPropertiesFilter() {
    // Event keys that are dropped (case-insensitively) from the properties
    private val excludedEventKeys =
        arrayOf(
            EventProperties.ADVERTISEMENT_ID.key,
            EventProperties.ANDROID_ID.key,
            EventProperties.CITY.key,
            EventProperties.COUNTRY.key,
            EventProperties.DEVICE_LOCALE.key,
            EventProperties.DEVICE_TIMEZONE.key,
            EventProperties.LATITUDE.key,
            EventProperties.LONGITUDE.key,
            EventProperties.REGION.key,
            EventProperties.SOURCE.key
        )

    fun filterProperties(properties: MutableMap<String, Any>): MutableMap<String, Any> {
        // A fresh map is filled, so the caller's map is never changed, and kept entries retain
        // their original key spelling.
        val map = mutableMapOf<String, Any>()
        for (entry in properties.entries.iterator()) {
            // Every key is compared against all excluded keys, e.g. both "City" and "CITY" are
            // dropped; an empty input yields an empty map.
            if (excludedEventKeys.none { it.equals(entry.key, ignoreCase = true) }) {
                map[entry.key] = entry.value
            }
        }
        return map
    }
}
