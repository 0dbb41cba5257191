/*
 * Ad positions used in brief analytics: MREC or footer.
 */
package com.sybezo.brief.entity.analytics

enum class AdPositon {
    MREC, FOOTER
}
