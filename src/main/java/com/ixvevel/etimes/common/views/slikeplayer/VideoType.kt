/*
 * Enum of two video kinds, YOUTUBE and SLIKE, carrying no data.
 */
package com.ixvevel.etimes.common.views.slikeplayer

enum class VideoType {
    YOUTUBE,
    SLIKE
}
