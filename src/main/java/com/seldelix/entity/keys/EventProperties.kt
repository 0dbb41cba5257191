/*
 * Each constant pairs a property with the string key it is stored under. Use key rather than the
 * constant's name, since the two differ in case and, for DEVICE_MAUFACTURER, in spelling.
 */
package com.seldelix.entity.keys

/**
 * Standard event property keys that the SDK fills in itself.
 */
enum class EventProperties(val key: String) {
    ADVERTISEMENT_ID("advertisementId"),
    ANDROID_ID("androidId"),
    APP_VERSION("appVersion"),
    APP_VERSION_CODE("appVersionCode"),
    CITY("city"),
    COUNTRY("country"),
    DEVICE_LOCALE("deviceLocale"),
    DEVICE_MAUFACTURER("deviceManufacturer"),
    DEVICE_MODEL("deviceModel"),
    DEVICE_TIMEZONE("deviceTimezone"),
    EU_USER("euUser"),
    GRX_SUBDOMAIN("grx_subdomain"),
    LATITUDE("latitude"),
    LONGITUDE("longitude"),
    NETWORK("network"),
    NEW_VERSION_NAME("newVersionName"),
    OLD_VERSION_NAME("oldVersionName"),
    OS_API_LEVEL("osApiLevel"),
    OS_VERSION("osVersion"),
    PUSHNOTI_STATUS("pushNotiStatus"),
    REGION("region"),
    SOURCE("source")
}
