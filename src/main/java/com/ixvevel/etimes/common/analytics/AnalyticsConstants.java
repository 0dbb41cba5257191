package com.ixvevel.etimes.common.analytics;

/**
 * Kinds of user action. NONE is declared first, so its ordinal is 0.
 */
public enum AnalyticsConstants$DMP_USER_ACTION_TYPE {
    NONE,
    SHARE,
    COMMENT,
    SEARCH,
    LOCATION,
    FAVORITE,
    PREFERRED_LANGUAGE,
    MOVIE_LANGUAGE,
    GENRE,
    VIDEO
}
