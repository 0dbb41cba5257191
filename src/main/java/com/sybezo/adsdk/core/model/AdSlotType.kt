package com.sybezo.adsdk.core.model

/**
 * Ad position Types
 */
enum class AdSlotType {
    /**
     * AdModel's slot type is nullable, so a request may have none of these.
     */
    HEADER, FOOTER, MREC
}
