/*
 * Turns a feed response's status code into two things: an error string from the app's resources,
 * and one of FeedStateView's state constants that picks which placeholder to show. Codes without a
 * matching case fall back to a generic "other error" string or to STATE_PRIMARY.
 */
package app.feed.state;

import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;

public class FeedErrors {

    /**
     * Reads the status code with no null check, so the response must be non-null. For example, a
     * code of -1002 yields the no-network string.
     */
    public static String getErrorMessage(FeedResponse response) {
        // The generic message is the starting value, so an unmatched status code still returns
        // text.
        String message = ETimesApplication.getAppContext().getResources().getString(R.string.error_otherError);
        switch (response.getStatusCode()) {
            case -1303:
                message = ETimesApplication.getAppContext().getResources().getString(R.string.feed_error_no_data);
                break;
            case -1302:
                message = ETimesApplication.getAppContext().getResources().getString(R.string.feed_error_no_favourites);
                break;
            case -1301:
                message = ETimesApplication.getAppContext().getResources().getString(R.string.feed_error_no_results);
                break;
            case -1005:
                message = ETimesApplication.getAppContext().getResources().getString(R.string.feed_error_network);
                break;
            case -1003:
                message = ETimesApplication.getAppContext().getResources().getString(R.string.feed_error_time_out);
                break;
            case -1002:
                message = ETimesApplication.getAppContext().getResources().getString(R.string.feed_error_no_network);
                break;
        }

        return message;

    }

    /**
     * A null response maps to STATE_PRIMARY, and so does any unmatched code, including -1005 and
     * -1003, which do have messages above. For example, -1303 maps to STATE_EMPTY.
     */
    public static int getErrorType(FeedResponse response) {
        if (response != null) {
            switch (response.getStatusCode()) {
                case -1002:
                    return FeedStateView.STATE_SECONDARY;
                case -1303:
                    return FeedStateView.STATE_EMPTY;
                case -1302:
                    return FeedStateView.STATE_ERROR;
                case -1301:
                    return FeedStateView.STATE_LOADING;
                default:
                    return FeedStateView.STATE_PRIMARY;
            }
        }
        return FeedStateView.STATE_PRIMARY;
    }
}
