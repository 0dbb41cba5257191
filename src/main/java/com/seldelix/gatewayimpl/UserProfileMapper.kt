/*
 * Fills a SeldeLixUserProfile builder from a loosely typed map of properties and returns the built
 * profile. A key that equals a ProfileProperties key goes to that field's setter after coercion.
 * Strings and booleans are safe-cast, numbers are truncated to Int, gender is matched against the
 * Gender values, and date of birth is parsed as yyyy-MM-dd. Any other key goes through putValue as
 * a custom attribute. A value of the wrong type becomes null instead of throwing.
 */
package com.seldelix.gatewayimpl

import com.seldelix.entity.keys.Gender
import com.seldelix.entity.keys.ProfileProperties
import app.analytics.UserProfileBuilderFactory
import app.seldelix.SeldeLixUserProfile
import util.DateUtils

class UserProfileMapper : UserProfileBuilderFactory {

    /**
     * Long and Double values are narrowed with toInt. For example, 42.9 gives 42, and 4294967297L
     * keeps only its low 32 bits and gives 1. Any other type, including a numeric String such as
     * "42", gives null.
     */
    private fun toInteger(value: Any?): Int? = when (value) {
        is Int -> value
        is Long -> value.toInt()
        is Double -> value.toInt()
        else -> null
    }

    /**
     * Only a real Boolean passes, so the String "true" gives null.
     */
    private fun asBoolean(value: Any?): Boolean? = value as? Boolean

    /**
     * The match uses case-sensitive String equality against each Gender's value. Any other text,
     * or null, gives no gender.
     */
    private fun toGender(genderValue: String?): Gender? = when (genderValue) {
        Gender.MALE.value -> Gender.MALE
        Gender.FEMALE.value -> Gender.FEMALE
        else -> null
    }

    // Stores the list only when every element is a String; otherwise the key is cleared.
    private fun putStringList(
        key: String,
        builder: SeldeLixUserProfile.SeldeLixUserProfileBuilder,
        list: List<Any>
    ) {
        // Example: ["a", 1] yields one string against two elements, so the key is cleared. A null
        // element is also dropped by the safe cast, which has the same effect.
        val strings = list.mapNotNull { it as? String }
        if (strings.size == list.size) {
            builder.putStringList(key, strings)
        } else {
            builder.putString(key, null)
        }
    }

    private fun putValue(
        builder: SeldeLixUserProfile.SeldeLixUserProfileBuilder,
        key: String,
        value: Any?
    ) {
        // Only String, Boolean, Int and List values are kept. A Long, a Double or a Map, for
        // example, clears the key through the else branch.
        when {
            value is String -> builder.putString(key, value)
            value is Boolean -> builder.putBoolean(key, value)
            value is Int -> builder.putInt(key, value)
            // The cast is unchecked, but putStringList checks every element, so only verified
            // Strings reach the builder's list setter.
            value is List<*> -> putStringList(key, builder, value as List<Any>)
            else -> builder.putString(key, null)
        }
    }

    private fun asString(value: Any?): String? = value as? String

    override fun buildUserProfile(
        seldeLixUserProfileBuilder: SeldeLixUserProfile.SeldeLixUserProfileBuilder,
        properties: Map<String, Any?>
    ): SeldeLixUserProfile {

        // For an empty map, the builder is built with whatever was already set on it.
        if (properties.isNotEmpty()) {
            properties.forEach { (key, value) ->
                when {
                    // Branches are tested in order, and each key matches at most one of them. An
                    // unmatched key falls to the else branch at the end.
                    key == ProfileProperties.FIRST_NAME.key ->
                        seldeLixUserProfileBuilder.setFirstName(asString(value))
                    key == ProfileProperties.LAST_NAME.key ->
                        seldeLixUserProfileBuilder.setLastName(asString(value))

                    key == ProfileProperties.GENDER.key ->
                        seldeLixUserProfileBuilder.setGender(toGender(asString(value)))

                    // A non-String value reaches DateUtils.parse as null.
                    key == ProfileProperties.DATE_OF_BIRTH.key ->
                        seldeLixUserProfileBuilder.setDateOfBirth(DateUtils.parse(asString(value), "yyyy-MM-dd"))

                    // AGE and PIN_CODE share toInteger, so a Double of 560001.0 is stored as
                    // 560001.
                    key == ProfileProperties.AGE.key ->
                        seldeLixUserProfileBuilder.setAge(toInteger(value))

                    key == ProfileProperties.ADDRESS.key ->
                        seldeLixUserProfileBuilder.setAddress(asString(value))

                    key == ProfileProperties.PIN_CODE.key ->
                        seldeLixUserProfileBuilder.setPinCode(toInteger(value))

                    key == ProfileProperties.GCM_ID.key ->
                        seldeLixUserProfileBuilder.setGcmId(asString(value))

                    key == ProfileProperties.FCM_ID.key ->
                        seldeLixUserProfileBuilder.setFcmId(asString(value))

                    key == ProfileProperties.UA_CHANNEL_ID.key ->
                        seldeLixUserProfileBuilder.setUaChannelId(asString(value))

                    // The three disable flags accept only real Booleans; any other value passes
                    // null to the setter.
                    key == ProfileProperties.DISABLE_PUSH.key ->
                        seldeLixUserProfileBuilder.setDisablePush(asBoolean(value))

                    key == ProfileProperties.DISABLE_EMAIL.key ->
                        seldeLixUserProfileBuilder.setDisableEmail(asBoolean(value))

                    key == ProfileProperties.DISABLE_SMS.key ->
                        seldeLixUserProfileBuilder.setDisableSms(asBoolean(value))

                    key == ProfileProperties.EMAIL_ID.key ->
                        seldeLixUserProfileBuilder.setEmailId(asString(value))

                    key == ProfileProperties.MOBILE_NUMBER.key ->
                        seldeLixUserProfileBuilder.setMobileNumber(asString(value))

                    key == ProfileProperties.ACQUISITION_SOURCE.key ->
                        seldeLixUserProfileBuilder.setAcquisitionSource(asString(value))

                    key == ProfileProperties.APP_STORE.key ->
                        seldeLixUserProfileBuilder.setAppStore(asString(value))

                    key == ProfileProperties.CARRIER.key ->
                        seldeLixUserProfileBuilder.setCarrier(asString(value))

                    key == ProfileProperties.UTM_SOURCE.key ->
                        seldeLixUserProfileBuilder.setUtmSource(asString(value))

                    key == ProfileProperties.UTM_MEDIUM.key ->
                        seldeLixUserProfileBuilder.setUtmMedium(asString(value))

                    key == ProfileProperties.UTM_CAMPAIGN.key ->
                        seldeLixUserProfileBuilder.setUtmCampaign(asString(value))

                    key == ProfileProperties.UTM_CONTENT.key ->
                        seldeLixUserProfileBuilder.setUtmContent(asString(value))

                    key == ProfileProperties.USER_ID.key ->
                        seldeLixUserProfileBuilder.setUserId(asString(value))

                    else -> putValue(seldeLixUserProfileBuilder, key, value)
                }


            }
        }
        // The builder is built once, after every entry has been applied.
        return seldeLixUserProfileBuilder.build()
    }
}
