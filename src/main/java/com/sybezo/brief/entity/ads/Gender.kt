/*
 * Gender options for brief ads, with UNKNOWN for an unknown value.
 */
package com.sybezo.brief.entity.ads

enum class Gender {
    FEMALE, MALE, UNKNOWN
}
