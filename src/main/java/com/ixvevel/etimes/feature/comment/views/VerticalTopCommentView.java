/*
 * Holds the comment controls of one row in VerticalTopCommentItemView. It inflates its own layout
 * and wires the view-all and add-comment links. Unlike TopCommentView, its onCreate binds no
 * comment row and sets no titles: it only reads the comment and the reply flag from its intent,
 * starts the user lookup and builds the analytics text. Actions open the listing screen, the add,
 * reply and report dialogs through openDialog with codes 101 to 103, or vote after a login check.
 * After a comment is posted the content container is cleared, while updates and replacements are
 * ignored.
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
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.comment.activities.CommentListingActivity;
import com.ixvevel.etimes.feature.comment.models.CommentItem;

import app.comment.report.CommentAddDialog;
import app.comment.report.ReplyDialog;
import app.comment.report.CommentReportDialog;
import comments.CommentNavigation;

public class VerticalTopCommentView extends BaseCommentView implements View.OnClickListener {

    /**
     * Null until initViews runs; getContentView returns it and the snackbars are shown over it.
     */
    private ViewGroup contentContainer;
    private CommentItem commentItem;
    private boolean isPostReply;
    private String commentCountText;

    public VerticalTopCommentView(Context context, AttributeSet attrs) {
        // The context must be a BaseActivity, otherwise the cast throws ClassCastException. attrs
        // is not used.
        super((BaseActivity) context);
    }

    /**
     * Left empty so that attaching does not run onCreate; the item adapter calls setIntent and
     * then onCreate on each bind.
     */
    @Override
    protected void initialize() {
    }

    public void initViews() {
        // Must run before onCreate and before any click, since both the container and the click
        // listeners come from this layout.
        setWrapperContentView(R.layout.vertical_top_comment_layout);
        contentContainer = findViewById(R.id.content_container);
        findViewById(R.id.txtvw_view_all).setOnClickListener(this);
        findViewById(R.id.txtvw_add_comment).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the intent set through setIntent. When none was set, super.onCreate falls back to
        // the activity's intent, and if that intent has no "commentItem" extra, commentItem stays
        // null.
        commentItem = getIntent().getParcelableExtra("commentItem");
        isPostReply = getIntent().getBooleanExtra("IsPostReply", false);
        fetchCurrentUser();
        // With a null commentItem the try block inside fails and analyticsText is left unchanged.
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
        // listItem must already be set by the base class; its id fills <msid> in the listing URL.
        String replacedUrl = DomainUtils.replaceText(TaltaTecUrls.COMMENT_LIST_URL, "<msid>", listItem.getId());
        i.putExtra("headLine", listItem.getHeadline());
        i.putExtra("webUrl", listItem.getWu());
        i.putExtra("URL", replacedUrl);
        i.putExtra("analyticText", analyticsText);
        i.putExtra("sourse", source);
        context.startActivity(i);
    }


    @Override
    public void onShareClicked(CommentItem item) {
        // The share callback is used to load the comment's replies through the base class.
        loadReplies(item);
    }

    @Override
    public void onReplyClicked(CommentItem item) {
        // The reply callback opens the full listing with the comment as parent; the reply dialog
        // comes from onViewMoreReplies.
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
        // Reporting here is a downvote, and it passes the same 108 to requireLogin as upvoting
        // does.
        if (!requireLogin(108, item)) {
            return;
        }
        // Refusals are checked in the order up, down, own, so an own comment that is already
        // downvoted gets "Comment already downvoted".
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
        // The order here is down, up, own: a downvoted comment gets the already-voted string
        // resource.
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
        // Only stores the comment, because this view has no row holder to rebind.
        commentItem = comment;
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
                // Sets the base-class user field on success; on failure the field keeps its
                // previous value.
                VerticalTopCommentView.this.user = user;
            }

            @Override
            public void onFailure(SSOResponse ssoResponse) {
            }
        });
    }


    @Override
    protected View getContentView() {
        return contentContainer;
    }

    private void buildAnalyticsText() {
        String text = this.analyticsText;
        try {
            // For reply r9 on article a1, with analyticsText "/x", this gives
            // "replyshow/x/headline/a1/r9". A top comment instead starts with "userreviewshow" or
            // "commentshow".
            if (commentItem.isAReply()) {
                text = "replyshow" + analyticsText + "/" + listItem.getHeadline() + "/" + listItem.getId() + "/" + commentItem.getId();
            } else {
                String type = isMovieReview() ? "userreviewshow" : "commentshow";
                text = type + analyticsText + "/" + listItem.getHeadline() + "/" + listItem.getId() + "/" + commentItem.getId();
            }
        } catch (Exception e) {
            // Nothing to do
        }
        // An empty result keeps the previous analyticsText.
        if (!TextUtils.isEmpty(text)) {
            this.analyticsText = text;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                StatusViewUtils.showSnackbar(contentContainer, message);
            }
        }
    }

    @Override
    protected void onCommentPosted(CommentItem comment) {
        // A null posted comment is ignored; otherwise the posted comment replaces the stored one.
        if (comment != null) {
            commentItem = comment;
            resetView();
        }
    }

    private void resetView() {
        onUserClicked(commentItem);
        // The container is emptied and nothing new is drawn into it here.
        contentContainer.removeAllViews();
        TextView txtvwViewAll = findViewById(R.id.txtvw_view_all);
    }

    /**
     * Updates to comments cause no change in this view.
     */
    @Override
    protected void onCommentUpdated(CommentItem commentItem) {
    }

    @Override
    protected void onRefreshRequested() {
        // Stores the current comment again; no redraw follows.
        onUserClicked(commentItem);
    }

    /**
     * Replacing a temporary comment causes no change in this view.
     */
    @Override
    protected void onCommentReplaced(CommentItem tempItem, CommentItem newItem) {

    }

    public void setCommentCount(String commentCountText) {
        // Only stores the value for this view.
        this.commentCountText = commentCountText;
    }
}
