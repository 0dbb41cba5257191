/*
 * Shows the loading or error state of a feed response inside a root view. Both methods create a
 * FeedStateView, attach a listener that passes only state 1 on to the caller, and then show the
 * state that FeedErrors.getErrorType picks for the response. loadFeedWithProgress also hands over
 * a progress bar and accepts a null listener; loadFeed passes no progress bar.
 */
package com.ixvevel.etimes.common.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.library.network.feed.FeedResponse;

import app.feed.state.FeedActionListener;
import app.feed.state.FeedErrors;
import app.feed.state.FeedStateView;

public class FeedLoaderUtil {


    public static void loadFeedWithProgress(Context context, FeedResponse feedResponse, ViewGroup feedRootView, ProgressBar progressBar, FeedActionListener clickListener, String msg) {
        FeedStateView feedStateView = new FeedStateView(context, feedResponse, feedRootView, progressBar, msg);
        feedStateView.setListener(new FeedActionListener() {
            @Override
            public void onStateAction(int state) {
                // Only state 1 reaches the caller; every other state reported by the view is
                // dropped here.
                if (state == 1) {
                    if (clickListener != null) {
                        clickListener.onStateAction(state);
                    }
                }
            }
        });
        // The listener is attached first, so it is already in place when the state is shown.
        feedStateView.showState(FeedErrors.getErrorType(feedResponse));
    }

    public static void loadFeed(final Context context, FeedResponse feedResponse, ViewGroup feedRootView, final FeedActionListener listener, String msg) {
        FeedStateView feedStateView = new FeedStateView(context, feedResponse, feedRootView, null, msg);
        feedStateView.setListener(new FeedActionListener() {
            @Override
            public void onStateAction(int state) {
                if (state == 1) {
                    // Unlike loadFeedWithProgress, there is no null check, so listener must be
                    // non-null for state 1 to be handled.
                    listener.onStateAction(state);
                }
            }
        });
        feedStateView.showState(FeedErrors.getErrorType(feedResponse));
    }
}
