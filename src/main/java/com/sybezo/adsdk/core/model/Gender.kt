/*
 * Gender options for the ad SDK, with UNKNOWN for an unknown value.
 */
package com.sybezo.adsdk.core.model

enum class Gender {
    FEMALE, MALE, UNKNOWN
}
