/*
 * Shows one top comment for an article, together with a title, a count label, a view-all link and
 * an add-comment link, and builds on BaseCommentView. Because initialize is empty, attaching does
 * nothing: initViews must run first to inflate the layout and create the single row holder, and
 * onCreate must then be called. onCreate reads the comment from the intent, binds it or shows an
 * empty state, and builds an analytics string. Clicks and row callbacks open the listing screen,
 * open the add, reply and report dialogs through openDialog with codes 101 to 103, or vote after a
 * login check. Posting, updating and replacing comments rebind the same holder.
 */
package com.ixvevel.etimes.feature.comment.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.comment.activities.CommentListingActivity;
import com.ixvevel.etimes.feature.comment.models.CommentItem;

import app.comment.report.CommentAddDialog;
import app.comment.report.ReplyDialog;
import app.comment.report.CommentReportDialog;
import comments.CommentNavigation;
import app.config.AppConfig;

public class TopCommentView extends BaseCommentView implements View.OnClickListener {

    /**
     * Draws the single comment. Its one holder is created in initViews and rebound in place on
     * every change, never recreated.
     */
    private CommentListAdapter commentRenderer;
    private CommentListAdapter.CommentViewHolder commentRendererHolder;
    private ViewGroup contentContainer;
    private CommentItem commentItem;
    private String commentCountText;
    private boolean isPostReply;

    public TopCommentView(Context context, AttributeSet attrs) {
        // The context is cast to BaseActivity, so inflating this view in any other context throws
        // ClassCastException. attrs is not used.
        super((BaseActivity) context);
    }

    /**
     * Left empty so that attaching does not run onCreate; onCreate has to be called explicitly
     * after initViews.
     */
    @Override
    protected void initialize() {
    }

    public void initViews() {
        setWrapperContentView(R.layout.comment_list_layout);
        contentContainer = findViewById(R.id.content_container);
        commentRenderer = new CommentListAdapter(context, this);
        // View type 0 is requested. The holder's itemView is later detached and re-added by
        // bindCommentView.
        commentRendererHolder = (CommentListAdapter.CommentViewHolder) commentRenderer.createViewHolder(contentContainer, 0);
        findViewById(R.id.txtvw_view_all).setOnClickListener(this);
        findViewById(R.id.txtvw_add_comment).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves commentItem null, and that leads to the empty state below.
        commentItem = getIntent().getParcelableExtra("commentItem");
        isPostReply= getIntent().getBooleanExtra("IsPostReply",false);
        // The user arrives through a callback, so user may still be unset when the first
        // comment is bound.
        fetchCurrentUser();
        // The count label reads commentCountText, so setCommentCount must be called before onCreate
        // for the count to appear.
        updateTitles();
        if (commentItem != null) {
            bindCommentView();
        } else {
            showEmptyState();
        }
        // This also runs when there is no comment; the try block inside then fails on the null
        // comment and analyticsText stays unchanged.
        buildAnalyticsText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void refreshAfterLogin() {
        // The add-comment click also arrives here. Nothing opens when requireLogin(105, null)
        // returns false.
        if (!requireLogin(105, null)) return;
        Intent addCommentIntent;
        addCommentIntent = new Intent(context, CommentAddDialog.class);
        addCommentIntent.putExtra("NewsHeadline", headline);
        addCommentIntent.putExtra("NewsItem", (Parcelable) listItem);
        // Extras are matched by exact key string, so a key such as CoomingFrom can only be renamed
        // together with the code that reads it.
        addCommentIntent.putExtra("CoomingFrom", comingFrom);
        addCommentIntent.putExtra("ratingValue", ratingValue);
        addCommentIntent.putExtra("DomainItem", domain);
        addCommentIntent.putExtra("EXTRA_ANALYTICS_TEXT", analyticsText);
        // Request code 101 makes openDialog build an CommentAddDialog.
        openDialog(addCommentIntent, this, 101);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtvw_view_all) {
            openCommentListing();
        } else if (id == R.id.txtvw_add_comment) {
            refreshAfterLogin();
        }
    }

    protected void openCommentListing() {
        Intent i = new Intent(context, CommentListingActivity.class);
        i.putExtra("NewsItem", (Parcelable) listItem);
        // The article id fills the <msid> placeholder of the listing URL template; listItem must
        // already be set here.
        String replacedUrl = DomainUtils.replaceText(TaltaTecUrls.COMMENT_LIST_URL, "<msid>", listItem.getId());
        i.putExtra("headLine", listItem.getHeadline());
        i.putExtra("webUrl", listItem.getWu());
        i.putExtra("URL", replacedUrl);
        i.putExtra("analyticText", analyticsText);
        i.putExtra("sourse",source);
        context.startActivity(i);
    }

    protected void showEmptyState() {
        // Clears any bound comment row before the empty layout is inflated into the container.
        contentContainer.removeAllViews();
        inflate(context, R.layout.comment_empty_view, contentContainer);
        // Movie pages say reviews and all others say comments. A null comingFrom is passed as the
        // argument of equalsIgnoreCase, so it simply gives false.
        if(AppConfig.movieType.equalsIgnoreCase(comingFrom)){
            ((TextView) contentContainer.findViewById(R.id.txtvw_empty_text)).setText(R.string.no_user_reviews);
        }else {
            ((TextView) contentContainer.findViewById(R.id.txtvw_empty_text)).setText(R.string.no_user_comments);
        }
        // With no comment there is nothing more to view, so the view-all link is hidden.
        findViewById(R.id.txtvw_view_all).setVisibility(GONE);
    }

    private void bindCommentView() {
        // Stores and binds the comment into the holder before the holder's view is put back into
        // the container.
        onUserClicked(commentItem);
        contentContainer.removeAllViews();
        // removeAllViews above detaches the holder's view first, because addView throws
        // IllegalStateException for a view that still has a parent.
        contentContainer.addView(commentRendererHolder.itemView);
        TextView txtvwViewAll = findViewById(R.id.txtvw_view_all);
        // View all appears only for counts above one: "5" shows it, while "1", null or empty hides
        // it. Text that is not a number throws NumberFormatException.
        if (!TextUtils.isEmpty(commentCountText) && Integer.valueOf(commentCountText) > 1) {
            txtvwViewAll.setVisibility(VISIBLE);
        } else {
            txtvwViewAll.setVisibility(GONE);
        }
    }


    @Override
    public void onShareClicked(CommentItem item) {
        // The share callback is used here to load this comment's replies through the base class.
        loadReplies(item);
    }

    @Override
    public void onReplyClicked(CommentItem item) {
        // The reply callback opens the full listing with this comment as the parent; the reply
        // dialog is opened from onViewMoreReplies instead.
        CommentNavigation.openCommentListingWithParent(context, listItem, item);
    }

    @Override
    public void onViewMoreReplies(CommentItem item) {
        if (!requireLogin(106, item)) {
            return;
        }
        Intent replyIntent = new Intent(context, ReplyDialog.class);
        replyIntent.putExtra("CoomingFrom", comingFrom);
        replyIntent.putExtra("ratingValue", ratingValue);
        replyIntent.putExtra("reply", (Parcelable) item);
        replyIntent.putExtra("NewsHeadline", headline);
        replyIntent.putExtra("NewsItem", (Parcelable) listItem);
        replyIntent.putExtra("DomainItem", domain);
        replyIntent.putExtra("EXTRA_ANALYTICS_TEXT", analyticsText);
        replyIntent.putExtra("listingreplies", hasParent);
        // Request code 102 makes openDialog build a ReplyDialog.
        openDialog(replyIntent, this, 102);
    }

    @Override
    public void onReportClicked(CommentItem item) {
        // In this view, reporting means a downvote, and it passes 108 to requireLogin just as
        // upvoting does.
        if (!requireLogin(108, item)) {
            return;
        }
        // Comments that are already voted either way, or that are the user's own, are refused with
        // a message. The checks run up, then down, then own, so an own comment that is also
        // upvoted gets the already-voted message.
        if (item.isMine() || item.isUpVoted() || item.isDownVoted()) {
            if (item.isUpVoted()) {
                String downVoteErrorMsg = context.getString(R.string.comment_already_voted_msg);
                StatusViewUtils.showSnackbar(contentContainer, downVoteErrorMsg);
            } else if (item.isDownVoted()) {
                StatusViewUtils.showSnackbar(contentContainer, "Comment already downvoted");
            } else if (item.isMine()) {
                StatusViewUtils.showSnackbar(contentContainer, "You cannot downvote your own comment");
            }
        } else {
            downVote(item);
        }
    }

    @Override
    public void onVoteUpClicked(CommentItem item) {
        if (!requireLogin(108, item)) {
            return;
        }
        // Mirrors onReportClicked with the order down, up, own: a downvoted comment gets the
        // already-voted string resource and an upvoted one gets fixed text.
        if (item.isMine() || item.isDownVoted() || item.isUpVoted()) {
            if (item.isDownVoted()) {
                String upvoteErrorMsg = context.getString(R.string.comment_already_voted_msg);
                StatusViewUtils.showSnackbar(contentContainer, upvoteErrorMsg);
            } else if (item.isUpVoted()) {
                StatusViewUtils.showSnackbar(contentContainer, "Comment already upvoted");
            } else if (item.isMine()) {
                StatusViewUtils.showSnackbar(contentContainer, "You cannot upvote your own comment");
            }
        } else {
            upVote(item);
        }
    }

    @Override
    public void onUserClicked(CommentItem comment) {
        // Besides the click callback, this is the rebind step used by bindCommentView, by refresh
        // requests and by every reply change.
        commentItem = comment;
        commentRenderer.bindItem(commentRendererHolder, commentItem, false);
        // The separator is hidden on every bind, since this view shows only one row.
        commentRendererHolder.binding.separator.setVisibility(View.GONE);
    }

    @Override
    public void onMenuClicked(CommentItem item) {
        if (!requireLogin(107, item)) {
            return;
        }
        Intent replyListIntent = new Intent(context, CommentReportDialog.class);
        replyListIntent.putExtra("commentItem", (Parcelable) item);
        replyListIntent.putExtra("CoomingFrom", comingFrom);
        replyListIntent.putExtra("NewsItem", (Parcelable) listItem);
        replyListIntent.putExtra("NewsHeadline", headline);
        replyListIntent.putExtra("DomainItem", domain);
        // Request code 103 makes openDialog build a CommentReportDialog.
        openDialog(replyListIntent, this, 103);
    }


    private void fetchCurrentUser() {
        SSOManagerFactory.getInstance().checkCurrentUser(context, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onSuccess(User user) {
                // Sets the base-class user field on success; on failure user keeps whatever value
                // it had.
                TopCommentView.this.user = user;
            }

            @Override
            public void onFailure(SSOResponse ssoResponse) {
            }
        });
    }

    private void updateTitles() {
        TextView topTitle = findViewById(R.id.comment_top_title);
        // isMovieReview switches both the title and the add link to review wording.
        topTitle.setText(isMovieReview() ? "Users' Reviews" : "Users' Comments");
        TextView titleCommentText = findViewById(R.id.txtvw_add_comment);
        titleCommentText.setText(isMovieReview() ? "Write a Review" : "Add Comment");
        TextView mTxtvwCommentCount = findViewById(R.id.txtvw_comment_count);
        if (!TextUtils.isEmpty(commentCountText)) {
            mTxtvwCommentCount.setVisibility(VISIBLE);
            // A count of "12" is shown as "(12)"; a null or empty count hides the label.
            mTxtvwCommentCount.setText("(" + commentCountText + ")");
        } else {
            mTxtvwCommentCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getContentView() {
        return contentContainer;
    }

    private String getCommentTitle() {
        return commentItem != null && commentItem.isAReply() ? "Reply" : "Comment";
    }

    private void buildAnalyticsText() {
        String text = this.analyticsText;
        try {
            // For comment c1 on article a1, with analyticsText "/x" and no movie review, this
            // gives "commentshow/x/headline/a1/c1"; a reply starts with "replyshow". Any
            // exception, for instance from a null commentItem or listItem, leaves text at the
            // previous analyticsText.
            if (commentItem.isAReply()) {
                text = "replyshow" + analyticsText + "/" + listItem.getHeadline() + "/" + listItem.getId() + "/" + commentItem.getId();
            } else {
                String type = isMovieReview() ? "userreviewshow" : "commentshow";
                text = type + analyticsText + "/" + listItem.getHeadline() + "/" + listItem.getId() + "/" + commentItem.getId();
            }
        } catch (Exception e) {
            // Nothing to do
        }
        // An empty result keeps the old value, so analyticsText is only ever replaced by non-empty
        // text.
        if (!TextUtils.isEmpty(text)) {
            this.analyticsText = text;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A non-empty "message" extra is shown as a snackbar over the content container.
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                StatusViewUtils.showSnackbar(contentContainer, message);
            }
        }
    }

    @Override
    protected void onCommentPosted(CommentItem comment) {
        // A null posted comment is ignored. Otherwise it becomes the shown comment, and view-all
        // visibility is worked out again from commentCountText.
        if (comment != null) {
            commentItem = comment;
            bindCommentView();
        }
    }

    @Override
    protected void onCommentUpdated(CommentItem commentItem) {
        // An update to a comment is treated as the removal of a reply.
        removeReply(commentItem);
    }

    @Override
    protected void onRefreshRequested() {
        onUserClicked(commentItem);
    }

    private void removeReply(CommentItem reply) {
        // A reply is removed in place only outside a parent listing and only when replies are
        // loaded; any other update hides this whole view.
        if (!hasParent && reply.isAReply() && commentItem.getReplies() != null) {
            commentItem.decrementReplyCount();
            // The reply section collapses once the last reply is gone.
            if (commentItem.getReplyCount() == 0) {
                commentItem.setRepliesExpanded(false);
            }
            // Removal uses the reply's adapter position, so that position must still index the
            // parent's replies list.
            commentItem.getReplies().getArrlistItem().remove(reply.getAdapterPosition());
            onUserClicked(commentItem);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCommentReplaced(CommentItem tempItem, CommentItem newItem) {
        addReplyToTop(tempItem, newItem);
    }

    private void addReplyToTop(CommentItem commentToReplace, CommentItem newItem) {
        // Both branches insert at the top. A collapsed list is also expanded, and a list whose
        // replies were never loaded is marked TEMP_ADDED.
        if (newItem.isRepliesExpanded()) {
            commentItem.insertReplyAtTop(commentToReplace);
        } else {
            commentItem.insertReplyAtTop(commentToReplace);
            if (commentItem.getReplyLoadingState() == CommentItem.ReplyLoadingState.NOT_STARTED) {
                commentItem.setReplyLoadingState(CommentItem.ReplyLoadingState.TEMP_ADDED);
            }
            commentItem.setRepliesExpanded(true);
        }
        // The reply count goes up by one in both cases before the row is redrawn.
        commentItem.incrementReplyCount();
        onUserClicked(commentItem);
    }

    /**
     * Only stores the value; nothing is redrawn until onCreate or onCommentPosted reads it.
     */
    public void setCommentCount(String commentCountText) {
        this.commentCountText = commentCountText;
    }
}
