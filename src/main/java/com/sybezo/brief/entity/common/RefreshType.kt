/*
 * Kinds of brief refresh: network, automatic or background.
 */
package com.sybezo.brief.entity.common

enum class RefreshType {
    NETWORK, AUTO, BACKGROUND
}
