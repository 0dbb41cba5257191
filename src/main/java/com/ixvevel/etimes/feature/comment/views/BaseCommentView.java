/*
 * Base for comment screens: it reads the article and source settings from an intent, builds feed
 * URLs by filling placeholders, fetches replies, toggles votes and routes activity results to
 * hooks that subclasses implement. The intent must be in place before onCreate, which calls
 * initFromIntent; that sets listItem and domain, which both URL builders read. The signed-in user
 * is cached in user, refreshed in onShown and whenever a result arrives with code 9001; while it
 * is null, requireLogin sends the user to login and comment URLs drop the ticket parameter. After
 * each local state change the item is passed to onUserClicked so its row redraws.
 */
package com.ixvevel.etimes.feature.comment.views;

import app.home.section.PlaceholderUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.comment.activities.CommentBaseActivity;
import com.ixvevel.etimes.feature.comment.models.CommentItem;
import com.ixvevel.etimes.feature.comment.models.CommentItems;
import com.ixvevel.etimes.feature.comment.models.CommentSourceInfo;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;
import app.auth.AuthUtils;
import app.config.AppConfig;

public abstract class BaseCommentView extends CommentContainerView implements CommentListAdapter.CommentActionListener {

    /**
     * True only when the intent carried commentItemParent; buildCommentUrl then fills <parentId>
     * from parentItem.
     */
    protected boolean hasParent;
    protected String comingFrom;
    /**
     * Matches the default that initFromIntent uses when the sourse extra is absent.
     */
    protected int source = -1;
    protected String ratingValue;
    protected String analyticsText;
    protected ListItem listItem;
    protected CommentItem parentItem;
    protected String headline;
    protected int commentCount;
    /**
     * Null until onShown or a 9001 result loads it from preferences; while null, requireLogin
     * opens login and buildCommentUrl strips the ticket parameter.
     */
    protected User user;
    protected String scheme;
    /**
     * Resolved from the list item's domain key in initFromIntent; both URL builders read its app
     * key, so neither can run before that.
     */
    protected DomainItem domain;
    protected boolean postDisabled;

    /**
     * Called from handleActivityResult when request 105 ends with result code 9001.
     */
    protected abstract void refreshAfterLogin();

    /**
     * Receives the "result" extra of request 101 when it ends with RESULT_OK.
     */
    protected abstract void onCommentPosted(CommentItem commentItem);

    /**
     * For request 102 with RESULT_OK: comment is the "result" extra and tempItem is the
     * "commentItem" extra, which is redrawn just before this call.
     */
    protected abstract void onCommentReplaced(CommentItem comment, CommentItem tempItem);

    /**
     * Called for request 103 with RESULT_OK, and for request 111 with result code 121.
     */
    protected abstract void onCommentUpdated(CommentItem commentItem);

    /**
     * Called when request 108 ends with result code 9001.
     */
    protected abstract void onRefreshRequested();

    /**
     * Runs last in every handleActivityResult call, with the same data.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Anchor view for the snackbars that loadReplies shows.
     */
    protected abstract View getContentView();

    /**
     * Builds the intent right away from the source info, so initFromIntent can read it in
     * onCreate.
     */
    public BaseCommentView(BaseActivity baseActivity, CommentSourceInfo commentSourceInfo) {
        super(baseActivity);
        this.setIntent(commentSourceInfo);
    }

    /**
     * This and the next constructor do not call setIntent; initFromIntent reads whatever intent
     * the view holds when onCreate runs.
     */
    public BaseCommentView(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public BaseCommentView(ToolBarActivity activity) {
        super(activity);
    }

    /**
     * Returns true only when a user is cached from onShown or from an earlier login result.
     * Otherwise it opens login for a result under requestCode and returns false so the caller
     * stops. It carries item so handleActivityResult can read it back under "commentItem".
     */
    protected boolean requireLogin(int requestCode, CommentItem item) {
        if (user == null) {
            // The result listener is registered only for a CallbackActivity that is not a
            // CommentBaseActivity.
            if (!(context instanceof CommentBaseActivity) && context instanceof CallbackActivity) {
                ((CallbackActivity) context).addActivityResultCallback(resultListener);
            }

            Intent intent = new Intent(context, LoginSignUpActivity.class);
            intent.putExtra("CoomingFrom", "Comments");
            intent.putExtra("commentItem", (Parcelable) item);
            // Started from the activity, so the result comes back under requestCode; with result
            // code 9001, handleActivityResult reloads user before running its branches.
            activity.startActivityForResult(intent, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Replies that are already loaded or were added locally are only shown or hidden, with no
     * request; any other state, FAILED included, marks the item LOADING, redraws it so the adapter
     * shows its progress bar, and fetches page 1 of the replies.
     */
    protected void loadReplies(CommentItem commentItem) {
        if (commentItem.getReplyLoadingState() == CommentItem.ReplyLoadingState.LOADED
                || commentItem.getReplyLoadingState()
                == CommentItem.ReplyLoadingState.TEMP_ADDED) {
            commentItem.setRepliesExpanded(!commentItem.isRepliesExpanded());
            onUserClicked(commentItem);
            return;
        }

        commentItem.setReplyLoadingState(CommentItem.ReplyLoadingState.LOADING);
        onUserClicked(commentItem);

        // The comment's own id then goes into <parentId>.
        String endPoint = buildCommentUrl(TaltaTecUrls.commentRepliesUrl, 1);
        endPoint = PlaceholderUtils
                .replaceUrlParam(endPoint, "<parentId>", commentItem.getId());

        FeedParams.FeedParamBuilder feedParamBuilder =
                new FeedParams.GetParamBuilder(endPoint,
                        new FeedManager.OnDataProcessed() {
                            @Override
                            public void onDataProcessed(Response response) {
                                FeedResponse feedResponse = (FeedResponse) response;
                                if (feedResponse.hasSucceeded()) {
                                    CommentItems your_object = (CommentItems) feedResponse.getBusinessObj();
                                    commentItem.setReplyLoadingState(CommentItem.ReplyLoadingState.LOADED);
                                    commentItem.setReplies(your_object);
                                    // When the server total differs from the local count, the
                                    // count is replaced and a snackbar is shown; for example, a
                                    // local count of 3 against a total of 5 sets the count to 5.
                                    if (commentItem.getReplyCount() != your_object.getPagination().getTotalItems()) {
                                        commentItem.setReplyCount(your_object.getPagination().getTotalItems() + "");
                                        StatusViewUtils.showSnackbar(getContentView(), context.getString(R.string.s_comments_refreshed));
                                    }
                                    // Replies open only when there is at least one.
                                    commentItem.setRepliesExpanded(commentItem.getReplyCount() != 0);
                                } else {
                                    // FAILED is not one of the states that skip the request, so
                                    // the next call fetches again.
                                    commentItem.setReplyLoadingState(CommentItem.ReplyLoadingState.FAILED);
                                    StatusViewUtils.showResponseMessage(feedResponse, context, getContentView());
                                }
                                // Redraws in both branches so the progress bar goes away.
                                onUserClicked(commentItem);
                            }
                        }).setActivityTaskId(this.hashCode()).setModelClassForJson(CommentItems.class)
                        .isToBeRefreshed(Boolean.TRUE);
        FeedParams.FeedParam params = feedParamBuilder.build();
        FeedManager.getInstance().executeRequest(params);
    }

    /**
     * The flag and count change locally and the row redraws before the request is sent.
     * executeRequest ignores the answer, so the local change stays whatever the server returns.
     * Up and down votes are toggled independently of each other.
     */
    protected void upVote(CommentItem comment) {
        comment.setUpVoted(!comment.isUpVoted());
        // The adapter's animateVotes plays this animation on the next bind and then clears the
        // flag.
        comment.setAnimateUpVote(true);
        if (comment.isUpVoted()) {
            comment.incrementUpVote();
        } else {
            comment.decrementUpVote();
        }
        onUserClicked(comment);

        String endPoint = buildVoteUrl(TaltaTecUrls.upVoteUrl, comment);
        executeRequest(endPoint);
    }

    protected void downVote(CommentItem comment) {
        comment.setDownVoted(!comment.isDownVoted()); // toggle the previous state
        // As with up votes, the adapter clears this flag after animating once.
        comment.setAnimateDownvote(true);
        if (comment.isDownVoted()) {
            comment.incrementDownVote();
        } else {
            comment.decrementDownVote();
        }
        onUserClicked(comment);

        String endPoint = buildVoteUrl(TaltaTecUrls.downVoteUrl, comment);
        executeRequest(endPoint);
    }

    /**
     * Joins the item id and a non-empty secondary id with a comma: id 123 and secondary 456 give
     * "123,456", while an empty secondary gives "123".
     */
    private String getCommentMsid() {
        String msid = listItem.getId();
        if (!TextUtils.isEmpty(listItem.getSecondoryid())) {
            msid = msid + "," + listItem.getSecondoryid();
        }
        return msid;
    }

    /**
     * Fills placeholders in a fixed order: msid, ticket, page number, app key and, only for views
     * with a parent, the parent id.
     */
    protected String buildCommentUrl(String endPoint, int pageNum) {
        endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<msid>", getCommentMsid());

        if (user != null) {
            endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<ticketId>", user.getTicketId());
        } else {
            // Without a user the ticket parameter is cut out together with its separator:
            // "?ticketId=<ticketId>&a=1" becomes "?a=1", and "&ticketId=<ticketId>" is removed
            // where it follows another parameter.
            endPoint = endPoint.replace("&ticketId=<ticketId>", "").replace("?ticketId=<ticketId>&", "?");
        }

        endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<pagenum>", "" + pageNum);
        endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<appkey>", domain.getAppKey());

        if (hasParent) {
            endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<parentId>", parentItem.getId());
        }
        return endPoint;
    }

    /**
     * Unlike buildCommentUrl, this always fills <ticketId>, with an empty string when there is no
     * user; <baseEntityType> depends on isMovieReview, and <url> is the item's wu value or empty.
     */
    protected String buildVoteUrl(String endPoint, CommentItem item) {
        endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<msid>", getCommentMsid());
        endPoint = PlaceholderUtils
                .replaceUrlParam(endPoint, "<ticketId>", user == null ? "" : user.getTicketId());
        endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<objectId>", item.getId());
        endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<baseEntityType>", isMovieReview() ? "MOVIEW_REVIEW" : "ARTICLE");
        endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<url>", !TextUtils.isEmpty(listItem.getWu()) ? listItem.getWu() : "");
        endPoint = PlaceholderUtils.replaceUrlParam(endPoint, "<appkey>", domain.getAppKey());
        return endPoint;
    }

    public int getCommentCount() {
        return commentCount;

    }

    /**
     * The NewsItem extra must be present, since headline and domain are read from it at once;
     * missing optional extras fall back to null, -1 or false.
     */
    protected void initFromIntent() {
        listItem = (ListItem) getIntent().getSerializableExtra("NewsItem");
        headline = listItem.getHeadline();
        comingFrom = getIntent().getStringExtra("CoomingFrom");
        ratingValue = getIntent().getStringExtra("ratingValue");
        analyticsText = getIntent().getStringExtra("EXTRA_ANALYTICS_TEXT");
        parentItem = (CommentItem) getIntent().getParcelableExtra("commentItemParent");
        source = getIntent().getIntExtra("sourse", -1);
        scheme = getIntent().getStringExtra("EXTRA_SCHEME");
        postDisabled = getIntent().getBooleanExtra("commentPostDisabled", false);
        // Derived here so that later URL building knows whether parentItem may be read.
        hasParent = parentItem != null;
        domain = PlaceholderUtils.findDomainByKey(listItem.getDomain());
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public int getSource() {
        return source;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthUtils.validateSession();
        initFromIntent();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Reloaded each time the view is shown, so a login or logout made elsewhere is picked up.
        user = SSOManagerFactory.getInstance().checkCurrentUserFromPref(ETimesApplication.getAppContext());
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The user is reloaded first so every branch below, and any URL it builds, sees the new
        // ticket.
        if (resultCode == 9001) {
            user = SSOManagerFactory.getInstance()
                    .checkCurrentUserFromPref(ETimesApplication.getAppContext());
        }

        // Request 111 redraws the item on result 120 and passes it to onCommentUpdated on result
        // 121.
        if (requestCode == 111) {
            if (resultCode == 120) {
                onUserClicked((CommentItem) data.getParcelableExtra("commentItem"));
            } else if (resultCode == 121) {
                onCommentUpdated((CommentItem) data.getParcelableExtra("commentItem"));
            }
        }

        // Each of these requests resumes one action only when the result code is 9001, reading the
        // item back from the commentItem extra where the action needs it.
        if (requestCode == 105 && resultCode == 9001) {
            refreshAfterLogin();
        }
        if (requestCode == 106 && resultCode == 9001) {
            onViewMoreReplies((CommentItem) data.getParcelableExtra("commentItem"));
        }
        if (requestCode == 107 && resultCode == 9001) {
            onMenuClicked((CommentItem) data.getParcelableExtra("commentItem"));
        }
        if (requestCode == 108 && resultCode == 9001) {
            onRefreshRequested();
        }

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            onCommentPosted((CommentItem) data.getParcelableExtra("result"));
        }
        // The temporary item is redrawn before onCommentReplaced receives both items.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            onUserClicked((CommentItem) data.getParcelableExtra("commentItem"));
            onCommentReplaced((CommentItem) data.getParcelableExtra("result"), (CommentItem) data.getParcelableExtra("commentItem"));
        }

        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            onCommentUpdated((CommentItem) data.getParcelableExtra("result"));
        }

        // Result code 120 on request 102 only redraws the item.
        if (requestCode == 102 && resultCode == 120) {
            onUserClicked((CommentItem) data.getParcelableExtra("commentItem"));
        }

        handleIntent(data);
        // Returns true for every request code, whether or not a branch matched.
        return true;
    }

    /**
     * Null-safe, case-insensitive comparison against AppConfig.movieType.
     */
    protected boolean isMovieReview() {
        return comingFrom != null && comingFrom.equalsIgnoreCase(AppConfig.movieType);
    }

    protected void validateField(String fullName, String emailId, String password) {
        TextUtils.isEmpty(password);
    }

    /**
     * Packs the source info under the same keys initFromIntent reads; no commentItemParent is
     * added, so views set up this way have hasParent false.
     */
    public void setIntent(CommentSourceInfo sourceInfo) {
        Intent intent = new Intent();
        intent.putExtra("NewsItem", (Parcelable) sourceInfo.getListItem());
        intent.putExtra("CoomingFrom", sourceInfo.getComingFrom());
        intent.putExtra("ratingValue", sourceInfo.getMovieRatingUser());
        intent.putExtra("EXTRA_ANALYTICS_TEXT", sourceInfo.getSectionAnalytics());
        intent.putExtra("sourse", sourceInfo.getSource());
        intent.putExtra("EXTRA_SCHEME", sourceInfo.getSchemeDeepLink());
        intent.putExtra("commentPostDisabled", sourceInfo.isPostCommentDisabled());
        setIntent(intent);
    }

    // Fires a vote request; the response result is not used.
    protected void executeRequest(String endPoint) {
        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(endPoint, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                ((FeedResponse) response).hasSucceeded().booleanValue();
            }
        }).setActivityTaskId(this.hashCode())
                .setModelClassForJson(BusinessObject.class)
                .isToBeRefreshed(Boolean.TRUE);
        FeedParams.FeedParam params = feedParamBuilder.build();
        FeedManager.getInstance().executeRequest(params);
    }

}
