/*
 * Sets the isGdprCompliant property of the injected ExtendedSessionPreferences to the Boolean
 * passed to setPreference.
 */
package app.preferences

import app.analytics.ExtendedSessionPreferences

class PreferenceSetter(private val preferenceGateway: ExtendedSessionPreferences) {
    fun setPreference(value: Boolean) {
        preferenceGateway.isGdprCompliant = value
    }
}
