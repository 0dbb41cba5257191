package com.ixvevel.etimes.common.analytics;

/**
 * Constants of the audience (DMP) tracking: the kinds of user action and user interest reported.
 */
public class AnalyticsConstants {

    /**
     * Kinds of user action. NONE is declared first, so its ordinal is 0.
     */
    public enum DMP_USER_ACTION_TYPE {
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

    /**
     * Kinds of user interest. NONE is declared first, so its ordinal is 0.
     */
    public enum DMP_USER_INTEREST_TYPE {
        NONE,
        LANGUAGE,
        GENRE,
        SECTION,
        PICTURE
    }
}
