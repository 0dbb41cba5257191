package com.ixvevel.etimes.common.analytics;

/**
 * Kinds of user interest. NONE is declared first, so its ordinal is 0.
 */
public enum AnalyticsConstants$DMP_USER_INTEREST_TYPE {
    NONE,
    LANGUAGE,
    GENRE,
    SECTION,
    PICTURE
}
