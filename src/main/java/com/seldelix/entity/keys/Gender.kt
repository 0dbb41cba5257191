/*
 * Two gender constants, each carrying a lowercase string value.
 */
package com.seldelix.entity.keys

enum class Gender(val value: String) {
    MALE("male"),
    FEMALE("female")
}
