/*
 * Adapter item that shows the top comment for a list item. bindItem accepts either a
 * TopCommentInfo or a ListItem that carries one. When no TopCommentItem is cached for the item's
 * id, it shows a progress bar and fetches the top-comment feed one second later. The response is
 * cached, with an empty TopCommentItem stored on failure, and the listener is told the position so
 * it can rebind; the cached comment is shown on that rebind. Long-pressing the row copies the
 * comment text to the clipboard, and reply taps are routed by source.
 */
package com.ixvevel.etimes.feature.comment.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.comment.models.CommentItem;
import com.ixvevel.etimes.feature.comment.models.CommentSourceInfo;
import com.ixvevel.etimes.feature.comment.models.TopCommentItem;

import java.util.HashMap;
import java.util.Map;

import viewholder.BaseViewHolder;

public class TopCommentItemView extends BaseItemAdapter<TopCommentItemView.CommentViewHolder, Object>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Read once from saved preferences at construction, so a later login is not seen by this
     * instance; when it is null, the "<ssoid>" replacement is skipped.
     */
    private User currentUser;
    /**
     * Fetched results keyed by list item id. Any entry, including the empty one stored on failure,
     * stops further fetches for that id on later binds.
     */
    private Map<String, TopCommentItem> topCommentItems;

    /**
     * Interface used to report load events to the classes implementing it
     */
    public interface OnContentLoadListener {
        /**
         * notify failure of the load
         *
         * @param result for the request
         */
        void onLoadResult(String result, int pos);

        /**
         * notify success of the load
         *
         */
        void onLoadSuccess(int pos);
    }

    public static class TopCommentInfo extends CommentSourceInfo {
        /**
         * Transient, so it is left out when the info is serialized. fetchTopComment clears it
         * after the first response, so each listener hears about a load at most once.
         */
        private transient OnContentLoadListener onContentLoadListener;

        public TopCommentInfo(ListItem item, int source, String sectionAnlaytics, OnContentLoadListener listener) {
            super(item, source, sectionAnlaytics);
            this.onContentLoadListener = listener;
        }
    }

    public TopCommentItemView(BaseActivity context) {
        super(context);
        topCommentItems = new HashMap<>(4);
        currentUser = SSOManagerFactory.getInstance().checkCurrentUserFromPref(ETimesApplication.getAppContext());
    }

    private void copyCommentText(CommentItem commentItem, View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Comment", commentItem.getComment());
        clipboard.setPrimaryClip(clip);
        StatusViewUtils.showSnackbar(view, commentItem.isAReply() ? "Reply copied to clipboard" : "Comment copied to clipboard");
    }

    /**
     * The item id serves as both the msid and the cache key, so an empty id aborts the request.
     */
    private boolean isValidRequest(DomainItem domainItem, ListItem item) {
        if (domainItem == null || item == null || TextUtils.isEmpty(item.getId())) {
            return false;
        }
        return true;
    }

    private void fetchTopComment(final int pos, final TopCommentInfo info) {
        DomainItem domainItem = DomainUtils.getDomainByKey(info.getListItem().getDomain());
        final ListItem listItem = info.getListItem();
        if (!isValidRequest(domainItem, listItem)) {
            return;
        }
        // The secondary id is appended after a comma: id "123" with secondary id "456" sends msid
        // "123,456", while the cache key stays "123".
        String msId = listItem != null ? listItem.getId() : null;
        if (listItem != null && listItem.getSecondoryid() != null) {
            msId = msId + "," + listItem.getSecondoryid();
        }

        // Fills the "<msid>", "<appkey>" and "<ssoid>" placeholders in turn; the app key comes
        // from the domain looked up by the item's domain key.
        String url = DomainUtils.replaceText(TaltaTecUrls.TOP_COMMENT_URL, "<msid>", msId);
        url = DomainUtils.replaceText(url, "<appkey>", domainItem.getAppKey());
        if (currentUser != null) {
            url = DomainUtils.replaceText(url, "<ssoid>", currentUser.getSsoid());
        }
        FeedParams.GetParamBuilder builder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                TopCommentItem topCommentItem;
                // Nothing is cached once the listener has been cleared, so when repeated binds
                // send several requests for the same info, only the first response is stored.
                if (info != null && info.onContentLoadListener != null) {
                    FeedResponse feedResponse = (FeedResponse) response;
                    if (feedResponse.hasSucceeded()) {
                        topCommentItem = (TopCommentItem) feedResponse.getBusinessObj();
                        // Keyed by the primary id, which matches the lookup in bindItem.
                        topCommentItems.put(listItem.getId(), topCommentItem);
                        notifySuccess(pos, info.onContentLoadListener);
                        info.onContentLoadListener = null;
                    } else {
                        // Storing an empty item on failure makes the next bind stop showing the
                        // progress bar and skip refetching; that row then has no top comment.
                        topCommentItem = new TopCommentItem();
                        topCommentItems.put(listItem.getId(), topCommentItem);
                        notifyFailure(pos, info.onContentLoadListener);
                        info.onContentLoadListener = null;
                    }
                }
            }
        });
        // The response is parsed into TopCommentItem, which the callback above casts the business
        // object to.
        builder.setActivityTaskId(this.hashCode()).setModelClassForJson(TopCommentItem.class).isToBeRefreshed(Boolean.TRUE);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    private void notifyFailure(int pos, OnContentLoadListener listener) {
        if (listener != null) {
            listener.onLoadResult("fail", pos);
        }
    }

    private void notifySuccess(int pos, OnContentLoadListener listener) {
        if (listener != null) {
            listener.onLoadSuccess(pos);
        }
    }

    /**
     * Stores the comment as the row's tag for onLongClick to read back; when there is no top
     * comment, the tag is null.
     */
    private void bindLongClickListener(CommentViewHolder holder, CommentItem comment) {
        holder.itemView.setOnLongClickListener(this);
        holder.itemView.setTag(comment);
    }

    /**
     * This adapter-level click handler does nothing; reply taps are handled by
     * CommentViewHolder.onClick.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        CommentItem commentObj = (CommentItem) v.getTag();
        if (commentObj != null) {
            copyCommentText(commentObj, v);
        }
        // Returns true even when there is no tag, so a long press is always consumed.
        return true;
    }

    @Override
    public void bindItem(CommentViewHolder holder, Object model, boolean isReload) {
        super.bindItem(holder, model, isReload);

        TopCommentInfo commentInfo;

        if (model instanceof TopCommentInfo) {
            commentInfo = (TopCommentInfo) model;
        } else if (model instanceof ListItem) {
            commentInfo = ((ListItem) model).getTopCommentInfo();
        } else {
            commentInfo = null;
        }
        // Models of any other type, and ListItems that carry no top comment info, hide the whole
        // row.
        if (commentInfo == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        final TopCommentItem topCommentItem = topCommentItems.get(commentInfo.getListItem().getId());
        if (topCommentItem == null) {
            holder.topCommentView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            final TopCommentInfo pendingInfo = commentInfo;
            // The fetch reads the holder's adapter position when the one-second delay ends, so the
            // reported position can differ from the one at bind time if rows have moved. Every
            // bind that finds no cached entry schedules another request.
            holder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchTopComment(holder.getAdapterPosition(), pendingInfo);
                }
            }, 1000);
            return;
        }
        holder.topCommentView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        if (model instanceof ListItem) {
            // The ListItem is kept under this key so onClick can hand it to the action listener
            // for source 201. It is set only when the model is a ListItem, and cleared otherwise.
            holder.replyButton.setTag(2131428106, model);
            holder.moreButton.setTag(2131428106, model);
        } else {
            holder.replyButton.setTag(2131428106, null);
            holder.moreButton.setTag(2131428106, null);
        }
        // The reply button's plain tag holds the info, and CommentViewHolder.onClick casts it to
        // read the source. The more button gets only the keyed tag.
        holder.replyButton.setTag(commentInfo);
        holder.topCommentView.setIntent(commentInfo);
        // Passes the top comment to the view as the "commentItem" extra of the intent set just
        // above, along with the count, before onCreate(null) runs. The cast relies on CommentItem
        // being Parcelable.
        holder.topCommentView.getIntent().putExtra("commentItem",
                (Parcelable) topCommentItem.getTopComment());
        holder.topCommentView.setCommentCount(topCommentItem.getCommentsCount());
        holder.topCommentView.onCreate(null);
        bindLongClickListener(holder, topCommentItem.getTopComment());
    }

    /**
     * Expects the inflated root to hold the TopCommentView at child 0 and the ProgressBar at child
     * 1. The reply and more buttons are found inside the comment view, and only the reply button
     * uses this holder as its click listener.
     */
    class CommentViewHolder extends BaseViewHolder implements View.OnClickListener {
        TopCommentView topCommentView;
        ProgressBar progressBar;
        View replyButton;
        View moreButton;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ViewGroup root = (ViewGroup) itemView;
            topCommentView = (TopCommentView) root.getChildAt(0);
            topCommentView.initViews();
            replyButton = topCommentView.findViewById(R.id.comment_reply);
            moreButton = topCommentView.findViewById(R.id.iv_more_LL);
            replyButton.setOnClickListener(this);
            View view = root.getChildAt(1);
            progressBar = (ProgressBar) view;
        }

        /**
         * The cast needs the clicked view's tag to be a TopCommentInfo, which bindItem sets only
         * on the reply button. For source 201 the item listener receives the keyed ListItem, or
         * null when the model was a TopCommentInfo.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            // source 201 is handed to the item action listener, the rest to the comment view
            if (((TopCommentInfo) v.getTag()).getSource() == 201) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, v.getTag(2131428106));
                }
            } else {
                topCommentView.onClick(v);
            }
        }
    }

    @Override
    public CommentViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The root of item_top_comment must be a ViewGroup so the holder can index its children.
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.item_top_comment, parent, false);
        return new CommentViewHolder(itemView);
    }
}
