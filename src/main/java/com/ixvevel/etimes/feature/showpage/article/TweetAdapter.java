/*
 * Shows embedded tweets in list rows. bindItem parses the item's id into a numeric tweet id, hides
 * the row's container, records the holder under that id and asks the base class to fetch it.
 * onTweetLoaded later looks the holder up and shows the result only if the holder is still bound
 * to that id. The holder creates one WebView lazily, moves it into its container and loads the
 * tweet's HTML, and a tap on the container opens the tweet's status page.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.feature.showpage.article.model.TweetDataItem;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;

/**
 * Shows tweets as HTML in a WebView. Fetching is done by TweetLoaderView, and each result goes to
 * the holder currently bound to that tweet.
 */
public class TweetAdapter extends TweetLoaderView<TweetAdapter.TweetViewHolder> {
    /**
     * Holder last bound to each tweet id, so a loaded tweet goes to the row that requested it.
     */
    private final Map<Long, TweetAdapter.TweetViewHolder> holdersByTweetId = new HashMap<>();

    public TweetAdapter(Context context) {
        super(context);
    }

    // type the loaded tweet data is parsed into
    @Override
    protected Class<?> getTweetModelClass() {
        return TweetDataItem.class;
    }

    @Override
    protected void onTweetLoaded(long tweetId, TweetDataItem dataItem) {
        TweetAdapter.TweetViewHolder holder = holdersByTweetId.get(tweetId);
        // The map still points to a holder under its old id after the holder is rebound, so
        // boundTweetId drops results for tweets the row no longer shows.
        if (holder != null && holder.boundTweetId == tweetId) {
            holder.showTweetWebView(tweetId, dataItem);
        }
    }

    @Override
    protected void onTweetFailed() {

    }

    @Override
    public void bindItem(TweetAdapter.TweetViewHolder holder, NewsDetailBaseTagItem item, boolean hasSamePrefix) {
        super.bindItem(holder, item, hasSamePrefix);
        Log.d("tweet", "populateTwitterView start");
        String id = item.getId();
        // Rebinding the same id returns at once, keeping the shown tweet instead of hiding and
        // fetching it again.
        if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase((String) holder.itemView.getTag())) {
            return;
        }
        // The id is tagged before parsing, so an id that fails to parse is also skipped on a later
        // bind with the same id.
        holder.itemView.setTag(id);
        // Reset first so a pending result for the previous tweet is ignored. It stays 0 when the
        // id is empty or not numeric.
        holder.boundTweetId = 0L;

        Long tweetId = 0L;
        // Hidden until loadTweetHtml shows the loaded tweet.
        holder.container.setVisibility(View.GONE);
        try {
            if (!TextUtils.isEmpty(id)) {
                // Slashes are stripped before parsing, so 12345/ becomes 12345.
                if (id.contains("/")) {
                    id = id.replace("/", "");
                }
                // Long.valueOf throws NumberFormatException for non-numeric text. The catch below
                // prints it, leaving the row hidden and nothing fetched.
                tweetId = Long.valueOf(id);
                holder.boundTweetId = tweetId;
                // If two holders bind the same tweet, the later one replaces the earlier in the
                // map and alone gets the result.
                holdersByTweetId.put(tweetId, holder);
                Log.d("tweet", "populateTwitterView start: " + tweetId);
                // Rows of different tweets can share this adapter, so each new id is fetched even
                // while another tweet's fetch is in progress.
                fetchTweet(tweetId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("tweet", "populateTwitterView end: " + tweetId);
    }


    @Override
    public TweetAdapter.TweetViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_newsdetail_tweet, parent, false);
        return new TweetViewHolder(view);
    }


    class TweetViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        FrameLayout container;
        long boundTweetId;

        public TweetViewHolder(View itemView) {
            super(itemView);
            container=(FrameLayout)itemView.findViewById(R.id.container);

        }

        private void openTweetInBrowser(final long tweetId, final TweetDataItem dataItem) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/twitter/status/" + tweetId));
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity. Failures such as no app handling the intent are caught and printed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private WebView showTweetWebView(final long tweetId, final TweetDataItem dataItem) {
            webView = getOrCreateWebView(tweetId, dataItem);
            // A view can have only one parent, so the WebView is detached from wherever it sits
            // before joining this container.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            container.removeAllViews();
            container.addView(webView);
            loadTweetHtml(dataItem, webView);
            return webView;
        }

        private void disableTouch(WebView webView) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch on the WebView, so its page cannot be
                    // scrolled or tapped inside.
                    return true;
                }
            });
        }

        private void loadTweetHtml(TweetDataItem dataItem, WebView webView) {
            // With a null base URL the HTML string is loaded as it is, decoded as UTF-8.
            webView.loadDataWithBaseURL(null, dataItem.getHtml(), "text/html", "UTF-8", null);
            container.setVisibility(View.VISIBLE);
        }

        /**
         * Setup runs only when the WebView is first created. The click target is bound to the
         * tweet being shown each time.
         */
        private WebView getOrCreateWebView(final long tweetId, final TweetDataItem dataItem) {
            WebView webView = this.webView;
            if (webView == null) {
                webView = new WebView(container.getContext());
                configureWebView(webView);
                disableTouch(webView);
            }
            bindClick(tweetId, dataItem);
            return webView;
        }

        private void bindClick(final long tweetId, final TweetDataItem dataItem) {
            // Replaced on every show, so a tap opens the tweet shown now rather than the one the
            // holder first loaded.
            this.container.setClickable(true);
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTweetInBrowser(tweetId, dataItem);
                }
            });
        }

        private void configureWebView(WebView webView) {
            webView.setEnabled(false);
            // Full width and wrap-content height size the WebView to its content's height.
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            webView.setBackgroundColor(Color.TRANSPARENT);
            // JavaScript and DOM storage are turned on, while file and content access are turned
            // off below.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowContentAccess(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDomStorageEnabled(true);
        }

    }
}
