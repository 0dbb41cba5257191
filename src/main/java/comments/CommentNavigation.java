/*
 * Static helpers that launch CommentListingActivity with a news item and, optionally, a parent
 * comment, and format a timestamp as a display suffix.
 */
package comments;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.DateUtil;
import com.ixvevel.etimes.feature.comment.activities.CommentListingActivity;
import com.ixvevel.etimes.feature.comment.models.CommentItem;

import analytics2.AnalyticsManager;

public class CommentNavigation {

    public static void openCommentListing(Context activity, ListItem item) {
        Intent intent = new Intent(activity, CommentListingActivity.class);
        // The cast needs the ListItem to implement Parcelable; otherwise a ClassCastException is
        // thrown before the activity starts.
        intent.putExtra("NewsItem", (Parcelable) item);
        ListSectionItem commentSourcePath = item.getmParent();
        // The analytics text comes from the item's parent section; the parent-comment variant
        // sends an empty string instead.
        intent.putExtra("EXTRA_ANALYTICS_TEXT", AnalyticsManager.buildPath(commentSourcePath));
        intent.putExtra("sourse", 200);
        activity.startActivity(intent);
    }

    public static void openCommentListingWithParent(Context activity, ListItem item, CommentItem parent) {
        Intent intent = new Intent(activity, CommentListingActivity.class);
        intent.putExtra("NewsItem", (Parcelable) item);
        intent.putExtra("commentItemParent", (Parcelable) parent);
        intent.putExtra("EXTRA_ANALYTICS_TEXT", "");
        intent.putExtra("sourse", 200);
        activity.startActivity(intent);
    }

    public static String formatTimestampSuffix(String timeStamp, boolean needTimeStampAppend) {
        // Example: with the flag true and a formatted date D the result is ", D"; with the flag
        // false it is just D.
        String timeStampSuffix = (needTimeStampAppend) ? ", " : "";
        String formattedDate = DateUtil.formatTimestamp(timeStamp, DateUtil.TIMESTAMP_TYPE.DETAIL);
        if (!TextUtils.isEmpty(formattedDate)) {
            timeStampSuffix += formattedDate;
        } else {
            // An empty formatted date drops the separator too, so the result is empty whatever the
            // flag.
            timeStampSuffix = "";
        }
        return timeStampSuffix;
    }
}
