/*
 * View types for ad rows; AdListItem reports a constant's ordinal as the adapter view type, so
 * declaration order matters.
 */
package com.ixvevel.etimes.feature.ads.entity

enum class ItemType {
    DFP_BANNER,
    SECTION_WIDGET_DFP_BANNER,
    DFP_CTN_CONTENT,
    LIST_CTN_CONTENT,
    MREC_CTN_CONTENT,
    AD_LOADING_STATE,
    LIST_CTN_AD_LOADING,
    SECTION_WIDGET_AD_LOADING,
    AD_FAILURE_STATE,
    COMMON_APP_DATA,
    CTN_BANNER,
    CTN_PARALLEX,
    CTN_GOOGLE,
    CTN_VIDEO,
    CTN_SURVEY,
    CTN_CONTENT,
    UN_SUPPORTED;
}
