package com.sybezo.brief.entity.item

/**
 * Whether a brief card is single or double.
 */
enum class BriefCardType {
    SINGLE, DOUBLE
}
