/*
 * Adapts list rows that each hold a VerticalTopCommentView, bound from TopCommentInfo items. Each
 * bind hides rows for other item types. For a TopCommentInfo it passes the info to the row's
 * comment view through setIntent and calls onCreate, and it shows a header with the article's
 * comment count. The count is requested from a count URL until a request for that article id has
 * completed. A completed response stores the count in commentCounts and records the id in
 * topCommentInfos, so later binds read the cached value. A response redraws only a row whose
 * header is still tagged with the same article, because rows are recycled.
 */
package com.ixvevel.etimes.feature.comment.views;

import app.home.section.PlaceholderUtils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.comment.models.CommentSourceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import viewholder.BaseViewHolder;

public class VerticalTopCommentItemView extends BaseItemAdapter<VerticalTopCommentItemView.CommentViewHolder, Object> implements View.OnClickListener {
    protected String headerTitle;
    private User currentUser = SSOManagerFactory.getInstance().checkCurrentUserFromPref(ETimesApplication.getAppContext());
    /**
     * Keyed by article id. An entry means a count request for that id has completed, whether it
     * succeeded or failed.
     */
    private Map<String, TopCommentInfo> topCommentInfos = new HashMap<>(4);
    /**
     * Keyed by article id. Holds the parsed comment count of each article whose count was read.
     */
    private Map<String, Integer> commentCounts = new HashMap<>(4);


    public VerticalTopCommentItemView(BaseActivity baseActivity) {
        super(baseActivity);
        headerTitle = baseActivity.getString(R.string.comments);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void bindItem(CommentViewHolder holder, Object obj, boolean isPrefetch) {
        // The base bind runs first, even for rows that are then hidden.
        super.bindItem(holder, obj, isPrefetch);
        TopCommentInfo topCommentInfo = null;
        if (obj instanceof TopCommentInfo) {
            topCommentInfo = (TopCommentInfo) obj;
        }
        if (topCommentInfo == null) {
            // Any object other than a TopCommentInfo, including null, gets a hidden row.
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        // The comment count is fetched only once per item id
        TopCommentInfo cachedInfo = topCommentInfos.get(topCommentInfo.getListItem().getId());
        // Tags the header with the bound info, so the click handler and a late response can tell
        // which article this recycled row now shows.
        holder.headerText.setTag(topCommentInfo);
        if (cachedInfo == null) {
            // The cache fills only when a response arrives, so binding the same article again
            // before then sends a second request.
            loadReplyCount(holder, topCommentInfo);
        } else {
            // A request that completed but failed stored no count; get then returns null and the
            // plain title is shown.
            showCommentCount(holder, commentCounts.get(topCommentInfo.getListItem().getId()));
        }

        holder.commentView.setVisibility(View.VISIBLE);
        if (obj instanceof ListItem) {
            holder.headerText.setTag(R.id.item, obj);
            holder.addCommentText.setTag(R.id.item, obj);
        }
        holder.commentView.setIntent(topCommentInfo);
        // An explicit onCreate is needed because VerticalTopCommentView does nothing on attach.
        // Calling setIntent first makes onCreate read this info instead of the activity's intent.
        holder.commentView.onCreate(null);

    }

    @Override
    public CommentViewHolder createViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.vertical_top_comment_holder, parent, false);
        return new CommentViewHolder((ViewGroup) view);
    }


    class CommentViewHolder extends BaseViewHolder implements View.OnClickListener {
        VerticalTopCommentView commentView;
        TextView headerText, addCommentText;
        View divider;

        public CommentViewHolder(View view) {
            super(view);
            // The holder layout's first child must be a VerticalTopCommentView. initViews inflates
            // its content so the ids below can be found.
            commentView = (VerticalTopCommentView) ((ViewGroup) view).getChildAt(0);
            commentView.initViews();
            headerText = commentView.findViewById(R.id.txtvw_view_all);
            addCommentText = commentView.findViewById(R.id.txtvw_add_comment);
            divider = commentView.findViewById(R.id.divider);
            // Only the header gets this holder's listener; the add-comment text keeps the listener
            // set in initViews.
            headerText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            TopCommentInfo info = (TopCommentInfo) v.getTag();
            // Source 201 hands the click to itemClickListener, with the item stored under
            // R.id.item. Any other source, or no tag, lets commentView handle it.
            if (info != null && info.getSource() == 201) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, v.getTag(R.id.item));
                }
            } else {
                commentView.onClick(v);
            }
        }
    }

    private void loadReplyCount(final CommentViewHolder holder, final TopCommentInfo info) {
        // The app key comes from the article, falling back to "TOI" when there is no article or
        // when its key is empty.
        String appKey = "TOI";
        ListItem listItem = null;
        if (info != null) {
            listItem = info.getListItem();
            if (listItem != null) {
                appKey = listItem.getAppKey();
            }
        }
        final String finalAppKey;
        if (!TextUtils.isEmpty(appKey)) {
            finalAppKey = appKey;
        } else {
            finalAppKey = "TOI";
        }
        // A one-element array, so the callback can write the parsed count text into it.
        final String[] commentCount = new String[1];
        // Fills <msid> with the article id, <isMovieReviewArticle> with "no" and <appkey> with the
        // chosen key.
        String replacedUrl = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.COMMENT_COUNT_URL
                        .replace("<msid>", info.getListItem().getId())
                        .replace("<isMovieReviewArticle>", "no")
                , "<appkey>", finalAppKey);


        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(replacedUrl,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response response) {
                        if (info == null) {
                            return;
                        }
                        FeedResponse feedResponse = (FeedResponse) response;
                        if (feedResponse.hasSucceeded()) {
                            String jsonData = feedResponse.getResonseString();
                            try {
                                JSONArray jsonArray = new JSONArray(jsonData);
                                // Expects a JSON array whose first object has a "count" field; for
                                // example [{"count":"12"}] stores 12. A parse failure is printed
                                // and no count is stored.
                                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                                commentCount[0] = jsonObject.getString("count");
                                int count = Integer.parseInt(commentCount[0]);
                                commentCounts.put(info.getListItem().getId(), count);
                                // Only the row still bound to this article is updated.
                                Object boundTag = holder.headerText.getTag();
                                if (boundTag instanceof TopCommentInfo && TextUtils.equals(
                                        ((TopCommentInfo) boundTag).getListItem().getId(), info.getListItem().getId())) {
                                    showCommentCount(holder, count);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The id is recorded after both success and failure, so later binds for
                        // that article never request the count again.
                        topCommentInfos.put(info.getListItem().getId(), info);
                    }
                })
                .setActivityTaskId(this.hashCode())
                .isToBeRefreshed(Boolean.TRUE);
        FeedParams.FeedParam params = builder.build();
        FeedManager.getInstance().executeRequest(params);

    }


    private void showCommentCount(CommentViewHolder holder, Integer count) {
        // For a count of 12 the header reads "Comments (12)", with "(12)"
        // coloured and the rest white, and it becomes clickable. A count
        // of zero or less, or none, shows the plain title and is not clickable.
        if (count != null && count > 0) {
            String total = headerTitle + " ";
            final String countString = "(" + count + ")";
            total += countString;
            Spannable spannable = new SpannableString(total);
            spannable.setSpan(new ForegroundColorSpan(CommonUtils.getColorCompat(context, R.color.colorPrimaryDarkHard)),
                    total.indexOf(countString), total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.headerText.setText(spannable);
            holder.headerText.setTextColor(CommonUtils.getColorCompat(context, R.color.white));
            holder.headerText.setClickable(true);
        } else {
            holder.headerText.setText(headerTitle);
            holder.headerText.setTextColor(CommonUtils.getColorCompat(context, R.color.colorPrimaryDarkHard));
            holder.headerText.setClickable(false);
        }
    }


    public static class TopCommentInfo extends CommentSourceInfo {

        public TopCommentInfo(ListItem listItem, int source, String shortCommentHeader) {
            super(listItem, source, shortCommentHeader);
        }
    }
}
