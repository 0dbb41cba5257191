/*
 * Answers two yes/no questions by negating the matching stored preference flags, reading them
 * fresh on every call.
 */
package com.seldelix.interactor

import app.analytics.ExtendedSessionPreferences

class PreferenceFlagInteractor constructor(private val preferenceGateway: ExtendedSessionPreferences) {

    fun isAutoCollectionEnabled(): Boolean {
        return !preferenceGateway.isAutoCollect
    }

    fun isUserOptedIn(): Boolean {
        return !preferenceGateway.optedOut
    }

}
