/*
 * Lists the ad sources a brief ad can come from.
 */
package com.sybezo.brief.entity.ads

enum class AdSource {
    DFP,
    CTN,
    FAN
}
