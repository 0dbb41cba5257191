/*
 * Base adapter for embedding tweets. fetchTweet builds a Twitter oEmbed URL for a tweet id,
 * requests it through FeedManager with five-minute caching, and passes the parsed TweetDataItem to
 * onTweetLoaded, or calls onTweetFailed when the request fails. loading is true while a request is
 * pending.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.section.ThemeHelper;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.showpage.article.model.TweetDataItem;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;

public abstract class TweetLoaderView<T extends RecyclerView.ViewHolder> extends BaseItemAdapter<T, NewsDetailBaseTagItem> {

    protected boolean loading;

    public TweetLoaderView(Context context) {
        super(context);
    }

    protected void fetchTweet(final long tweetId) {

        // -1 means there is no tweet to load. It returns without a request or a callback.
        if (tweetId == -1) {

            return;
        }
        Log.d("BaseTwitterLoaderView", "loadTweetData");
        try {
            String url=buildTweetUrl(tweetId);
            loading = true;
            FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {

                    loading=false;
                    FeedResponse feedResponse = (FeedResponse) response;
                    if (feedResponse.hasSucceeded()) {

                        // A success with a null business object clears loading but calls neither
                        // onTweetLoaded nor onTweetFailed.
                        if (feedResponse.getBusinessObj() != null) {
                            Log.d("BaseTwitterLoaderView", "TweetDataLoaded");
                            // The cast relies on getTweetModelClass naming TweetDataItem or a
                            // subclass of it. The original id is passed along so the subclass can
                            // match the result to its row.
                            TweetDataItem twitterModel = (TweetDataItem) feedResponse.getBusinessObj();
                            onTweetLoaded(tweetId,twitterModel);

                        }

                    } else {
                        Log.d("BaseTwitterLoaderView", "loadTweetDataFailed");
                        onTweetFailed();
                    }

                }
            }).setModelClassForJson(getTweetModelClass()).isToBeRefreshed(false)
                    .setCachingTimeInMins(5).setActivityTaskId(hashCode());

            FeedParams.FeedParam feedParams = feedParamBuilder.build();
            FeedManager.getInstance().executeRequest(feedParams);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    protected abstract Class<?> getTweetModelClass();

    protected abstract void onTweetLoaded( final long id, TweetDataItem twitterModel);

    protected abstract void onTweetFailed();

    private String buildTweetUrl(final long id) {
        StringBuilder url = new StringBuilder("https://publish.twitter.com/oembed?url=");
        url.append("https://twitter.com/twitter/status/").append(id);
        // maxwidth is the device's full screen width in pixels, taken from the system resources
        // rather than from the view's own width.
        url.append("&maxwidth=").append(Resources.getSystem().getDisplayMetrics().widthPixels);
        url.append("&conversation=none");
        if (isDarkTheme()) {
            url.append("&theme=dark");
        }
        return url.toString();
    }

    /**
     * Only an exact match with AppTheme_Dark counts as dark. Any other theme leaves the theme
     * parameter off.
     */
    private boolean isDarkTheme() {
        return ThemeHelper.currentTheme() == R.style.AppTheme_Dark;
    }

}
