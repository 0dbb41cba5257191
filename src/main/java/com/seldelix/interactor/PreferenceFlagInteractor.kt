package com.seldelix.interactor

import app.analytics.ExtendedSessionPreferences

/**
 * Both checks invert the stored flag, so true means the preference is off.
 */
class PreferenceFlagInteractor constructor(private val preferenceGateway: ExtendedSessionPreferences) {

    fun isNotificationDisabled(): Boolean {
        return !preferenceGateway.isAutoCollect
    }

    fun isDebugModeDisabled(): Boolean {
        return !preferenceGateway.optedOut
    }

}
