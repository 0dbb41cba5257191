/*
 * Bundles the context a comment screen is opened from: the list item, a numeric source code, an
 * analytics section, a rating user, a deep link and whether posting is disabled. The shorter
 * constructors chain down to the six-argument one, passing empty strings and false for the values
 * they lack. The app key is not set by any constructor and is supplied afterwards through
 * setAppKey.
 */
package com.ixvevel.etimes.feature.comment.models;

import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.common.model.ListItem;

import app.config.AppConfig;

public class CommentSourceInfo extends BusinessObject {
    /**
     * Stays null until setAppKey is called, because no constructor assigns it.
     */
    private String appKey;

    ListItem listItem;
    String sectionAnalytics;
    String comingFrom;
    int source;
    String movieRatingUser;
    boolean isPostCommentDisabled;
    String schemeDeepLink;

    public CommentSourceInfo(ListItem item, int source,String movieRatingUser,
                             String sectionAnalytics, String schemeDeepLink, boolean isPostCommentDisabled) {
        this.listItem = item;
        this.source = source;
        // Only source 201 takes its comingFrom from AppConfig.movieType; every other source gets
        // an empty string.
        if(source == 201)
            comingFrom = AppConfig.movieType;
        else
            comingFrom = "";
        this.movieRatingUser = movieRatingUser;
        this.sectionAnalytics = sectionAnalytics;
        this.schemeDeepLink = schemeDeepLink;
        this.isPostCommentDisabled = isPostCommentDisabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getComingFrom() {
        return comingFrom;
    }

    public ListItem getListItem() {
        return listItem;
    }

    public String getMovieRatingUser() {
        return movieRatingUser;
    }

    public String getSchemeDeepLink() {
        return schemeDeepLink;
    }

    public String getSectionAnalytics() {
        return sectionAnalytics;
    }

    public int getSource() {
        return source;
    }

    public boolean isPostCommentDisabled() {
        return isPostCommentDisabled;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Uses an empty deep link and leaves posting enabled by passing false for the disabled flag.
     */
    public CommentSourceInfo(ListItem item, int source,String movieRatingUser, String sectionAnalytics) {
        this(item, source,movieRatingUser, sectionAnalytics,"", false);
    }

    /**
     * Also passes an empty movieRatingUser, so (item, 201, "sec") ends up as (item, 201, "",
     * "sec", "", false).
     */
    public CommentSourceInfo(ListItem listItem, int source, String sectionAnlaytics) {
        this(listItem,source,"",sectionAnlaytics);
    }
}
