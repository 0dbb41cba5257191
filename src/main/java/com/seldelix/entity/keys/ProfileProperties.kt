package com.seldelix.entity.keys

/**
 * Standard profile property keys. They are stored in the profile's own fields, never as custom
 * properties.
 */
enum class ProfileProperties(val key: String) {
    USER_ID("userId"),
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    EMAIL_ID("emailId"),
    MOBILE_NUMBER("mobileNumber"),
    GENDER("gender"),
    DATE_OF_BIRTH("dateOfBirth"),
    AGE("age"),
    ADDRESS("address"),
    PIN_CODE("pinCode"),
    CARRIER("carrier"),
    GCM_ID("gcmId"),
    FCM_ID("fcmId"),
    UA_CHANNEL_ID("uaChannelId"),
    DISABLE_PUSH("disablePush"),
    DISABLE_SMS("disableSms"),
    DISABLE_EMAIL("disableEmail"),
    ACQUISITION_SOURCE("acquisitionSource"),
    APP_STORE("appStore"),
    UTM_SOURCE("utmSource"),
    UTM_MEDIUM("utmMedium"),
    UTM_CAMPAIGN("utmCampaign"),
    UTM_CONTENT("utmContent")
}
