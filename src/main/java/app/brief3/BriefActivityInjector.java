/*
 * Assigns collaborators directly into a BriefActivity's fields, one static method per field;
 * nothing is checked, so passing null stores null.
 */
package app.brief3;

import com.ixvevel.etimes.common.activities.BriefActivity;

import brief.navigation.BriefRefreshPublisher;
import brief.segment.BriefTabsSegment;

public final class BriefActivityInjector {

    /**
     * Overwrites any communicator already set on the activity.
     */
    public static void injectPresenter(BriefActivity activity,
                                       BriefRefreshPublisher briefSectionRefreshCommunicator) {
        activity.briefSectionRefreshCommunicator = briefSectionRefreshCommunicator;
    }

    /**
     * The segment replaces whatever the activity held before.
     */
    public static void injectDataSource(BriefActivity activity, BriefTabsSegment briefSegment) {
        activity.briefSegment = briefSegment;
    }
}
