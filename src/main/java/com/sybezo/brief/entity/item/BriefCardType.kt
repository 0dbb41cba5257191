package com.sybezo.brief.entity.item

/**
 * Whether a brief card is single, double or full screen.
 */
enum class BriefCardType {
    SINGLE, DOUBLE, FULLSCREEN
}
