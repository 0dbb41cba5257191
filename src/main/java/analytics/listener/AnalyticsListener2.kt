/*
 * Declares the callbacks through which brief screens report analytics events to an implementation.
 * Most take one typed analytics object per event, while section views and clicks pass only the
 * section name and action clicks add a separate clicked string.
 */
package analytics.listener

import app.brief.analytics.BriefActionAnalytics
import app.brief.analytics.BriefAnalyticsRefreshClick
import app.brief.analytics.BriefAnalyticsScreenView
import app.brief.analytics.BriefAnalyticsShare
import app.brief.analytics.BriefPullToRefresh
import app.brief.analytics.BriefSwitchTabAnalytics

interface AnalyticsListener2 {

     /**
      * Takes the same BriefAnalyticsScreenView type as trackScreenView, so both receive screen
      * view data.
      */
     fun trackEvent(toAnalyticsObj: BriefAnalyticsScreenView)

     fun trackScreenView(screenView: BriefAnalyticsScreenView)

     fun trackShare(briefAnalyticsShare: BriefAnalyticsShare)

     fun trackRefreshClick(briefRefreshClick: BriefAnalyticsRefreshClick)

     fun trackSectionView(sectionName: String)

     fun trackAction(briefActionAnalytics: BriefActionAnalytics)

     fun trackActionClick(briefActionAnalytics: BriefActionAnalytics, userClicked: String)

     fun trackPullToRefresh(briefPullToRefresh: BriefPullToRefresh)

     fun trackSectionClick(sectionName: String)

     fun trackActionView(briefActionAnalytics: BriefActionAnalytics)

     fun trackSwitchTab(briefSwitchTabAnalytics: BriefSwitchTabAnalytics)

}
