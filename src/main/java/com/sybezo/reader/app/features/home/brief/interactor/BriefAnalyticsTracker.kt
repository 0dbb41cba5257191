/*
 * Turns brief-screen callbacks into analytics calls. Each override builds category, action and
 * label strings from the fields of the object it is passed and hands them to AnalyticsManager.
 * Screen views become slash-separated paths that start with the activity's analytics source, and
 * trackScreenView picks one of two path shapes by the headline.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import app.brief.analytics.BriefActionAnalytics
import app.brief.analytics.BriefAnalyticsRefreshClick
import app.brief.analytics.BriefAnalyticsScreenView
import app.brief.analytics.BriefAnalyticsShare
import app.brief.analytics.BriefPullToRefresh
import app.brief.analytics.BriefSwitchTabAnalytics
import com.ixvevel.etimes.common.activities.BriefActivity
import analytics.listener.AnalyticsListener2
import analytics2.AnalyticsManager

class BriefAnalyticsTracker(private val activity: BriefActivity) : AnalyticsListener2 {

    /**
     * The path is source, then headline, then section name, with no id segment.
     */
    private fun appendScreenPath(screenView: BriefAnalyticsScreenView, source: String) {
        "$source/${screenView.headLine}/${screenView.sectionAnalyticsName}".let {
            AnalyticsManager.sendScreenView(it)
        }
    }

    /**
     * The item id sits between headline and section name. For example, source "home", headline
     * "A", id "7" and section "top" give "home/A/7/top".
     */
    private fun appendScreenPathWithSection(
        screenView: BriefAnalyticsScreenView,
        source: String
    ) {
        "$source/${screenView.headLine}/${screenView.id}/${screenView.sectionAnalyticsName}".let {
            AnalyticsManager.sendScreenView(it)
        }
    }

    /**
     * The action joins the section name and the ad-free position with an underscore. For example,
     * section "top" at position 3 gives "impression_nomorestories-top_3". The section name is
     * repeated as the label.
     */
    override fun trackEvent(toAnalyticsObj: BriefAnalyticsScreenView) {
        AnalyticsManager.sendEvent(
            "Briefs",
            "impression_nomorestories-${toAnalyticsObj.sectionAnalyticsName}_${toAnalyticsObj.posWithoutAd}",
            toAnalyticsObj.sectionAnalyticsName
        )
    }

    override fun trackScreenView(screenView: BriefAnalyticsScreenView) {
        // A null analytics source becomes an empty string, so the path then starts with a slash.
        val source = activity.briefArguments.analyticsSource ?: ""

        // Only the exact headline "nomorestories" takes the shorter path without an id. Every
        // other headline includes the id.
        if ("nomorestories" == screenView.headLine) {
            appendScreenPath(screenView, source)
        } else {
            appendScreenPathWithSection(screenView, source)
        }
    }

    override fun trackShare(briefAnalyticsShare: BriefAnalyticsShare) {

        AnalyticsManager.sendEvent(
            "Briefs",
            "Share",
            "${briefAnalyticsShare.sectionName}_${briefAnalyticsShare.id}"
        )
    }

    /**
     * This uses the same action format as trackEvent with a click_ prefix, so impressions and
     * clicks on one card share section and position.
     */
    override fun trackRefreshClick(briefRefreshClick: BriefAnalyticsRefreshClick) {
        AnalyticsManager.sendEvent(
            "Briefs",
            "click_nomorestories-${briefRefreshClick.sectionAnalyticsName}_${briefRefreshClick.posWithoutAd}",
            briefRefreshClick.sectionAnalyticsName
        )
    }

    override fun trackSectionView(sectionName: String) {
        AnalyticsManager.sendEvent(
            "Briefs",
            "Tap to view_impression",
            sectionName
        )
    }

    override fun trackAction(briefActionAnalytics: BriefActionAnalytics) {
    }

    /**
     * userClicked goes into the action name verbatim, so each distinct value becomes a separate
     * action.
     */
    override fun trackActionClick(briefActionAnalytics: BriefActionAnalytics, userClicked: String) {
        AnalyticsManager.sendEvent(
            "Briefs",
            "Click_${userClicked}",
            "${briefActionAnalytics.sectionAnalyticsName}_${briefActionAnalytics.id}"
        )
    }

    override fun trackPullToRefresh(briefPullToRefresh: BriefPullToRefresh) {
    }

    override fun trackSectionClick(sectionName: String) {
        AnalyticsManager.sendEvent(
            "Briefs",
            "Tap to view_clicked",
            sectionName
        )
    }

    override fun trackActionView(briefActionAnalytics: BriefActionAnalytics) {
    }

    /**
     * The action records the previous and current tab, and the label records the current tab and
     * its default URL. For example, switching from "a" to "b" gives "switchcategory_a-b".
     */
    override fun trackSwitchTab(briefSwitchTabAnalytics: BriefSwitchTabAnalytics) {
        AnalyticsManager.sendEvent(
            "Briefs",
            "switchcategory_${briefSwitchTabAnalytics.previousSelected}-${briefSwitchTabAnalytics.currentSelected}",
            "${briefSwitchTabAnalytics.currentSelected}_${briefSwitchTabAnalytics.currentDefaultUrl}"
        )
    }
}
