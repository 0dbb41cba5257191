/*
 * Loads a paged list of comments, or of replies when a parent comment is set, for one news or
 * movie item. It shows the list in a recycler and switches between loading, list, post-prompt and
 * empty views. Startup runs onCreate, then init, then initViews, then checkUserAndLoad, whose
 * successful user check calls a sort loader. The loader sets pageState and calls fetchComments,
 * which leads to requestComments. The response callback either fills the shared items list that
 * backs the adapter or shows an error state. Dialogs for posting, replying and reporting are
 * opened with openDialog, and their results come back through the onCommentPosted,
 * onCommentReplaced and onCommentUpdated overrides, which edit items in place.
 */
package com.ixvevel.etimes.feature.comment.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.activities.NavigationFragmentActivity;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.Pagination;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.utils.ViewAnimationUtil;
import com.ixvevel.etimes.feature.comment.models.CommentItem;
import com.ixvevel.etimes.feature.comment.models.CommentItems;
import com.ixvevel.etimes.feature.comment.models.CommentSourceInfo;

import analytics2.AnalyticsManager;
import app.comment.report.CommentAddDialog;
import app.comment.report.ReplyDialog;
import app.comment.report.CommentReportDialog;
import comments.CommentNavigation;
import app.feed.state.FeedActionListener;
import app.elriren.PageLoadListener;
import app.elriren.PagedRecyclerView;
import app.elriren.RefreshListener;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Abstract base for comment listing screens; subclasses supply setToolbarTitle. The items list is
 * handed to the adapter in initViews, so each change to items must be followed by one of the
 * adapter notify or range calls for the rows on screen to match.
 */
public abstract class CommentListActivity extends BaseCommentView implements CommentListAdapter.CommentActionListener, FeedActionListener {
    /**
     * Index at which new comments are inserted; it is 1 when a post-review row occupies index 0
     * and 0 otherwise, for example after an empty first page.
     */
    protected int topIndex = 0;
    private boolean isSorted = false;

    /**
     * Set when a comment passed in the launching intent is shown before the first load;
     * resetListToStart then keeps the existing rows instead of clearing them, and clears this
     * flag.
     */
    private boolean hasPostedComment;
    private View anchorView;
    /**
     * Base URL of the most recent request, stored before the request is sent, so it is set even
     * when that request fails.
     */
    private String lastUrl;
    /**
     * Page and ordering flag of the current load, read by reloadCurrentPage to decide whether a
     * screen view is sent.
     */
    private PageState pageState;
    protected ProgressBar progressBar;
    protected View messageView;
    /**
     * Holds the page object from the most recent first-page reset.
     */
    private CommentItems commentItems;
    protected PagedRecyclerView listWrapper;
    protected MultiItemRecycleAdapter adapter;
    /**
     * Adapter rows in display order: optional post-review row, comment rows, and at times a
     * trailing load-more row.
     */
    protected ArrayList<RecycleAdapterParams> items;
    protected RelativeLayout listContainer;
    protected TextView refreshLabel;
    protected FloatingActionButton fab;
    protected ViewGroup container;
    protected LinearLayout postLayout, emptyLayout ;
    private boolean isRefreshing;
    /**
     * Parsed from the pagination of the first page; load-more requests go out only while the
     * requested page is no greater than this value.
     */
    protected int totalPages;
    /**
     * Cleared at the start of each request and set once a response passes the pagination check;
     * gates screen views for movie reviews and in setViewInFront.
     */
    private boolean loadSucceeded;

    private Handler handler;
    private boolean isVisible;
    /**
     * Set only when a first-page request fails; onPause reads it to choose where to go next.
     */
    private boolean loadFailed;
    private boolean viewInFront;
    private MenuItem lastSelected;
    private PopupMenu popupMenu;
    /**
     * Base URL of the last response that produced rows; load-more and refresh reuse it.
     */
    private String loadedUrl;

    /**
     * Adapter index from which new rows start after a load-more footer was removed; 0 means the
     * whole list is refreshed.
     */
    private int pendingPosition;

    /**
     * A page above 1 or a true keepOrder makes reloadCurrentPage send a screen view for that page.
     */
    class PageState {
        int page;
        boolean keepOrder;
    }

    public CommentListActivity(ToolBarActivity baseActivity) {
        super(baseActivity);
    }

    public CommentListActivity(BaseActivity baseActivity, CommentSourceInfo info) {
        super(baseActivity, info);
    }

    /**
     * Receives the count-prefixed title built by updateTitle.
     */
    public abstract void setToolbarTitle(String str);

    /**
     * Valid only when the list item exists and has a non-empty id; for example, a null listItem or
     * an id of "" both give false, which stops loading in init and screen views in fetchPage.
     */
    protected boolean hasValidParams() {
        if (this.listItem == null) {
            return false;
        }
        return !TextUtils.isEmpty(this.listItem.getId());
    }

    @Override
    protected View getContentView() {
        return this.messageView;
    }


    /**
     * Retry hook from the feed loader's error view, which is registered with this listener on a
     * failed first page; hides the spinner and reloads page 1 with the full loading state.
     */
    @Override
    public void onStateAction(int action) {
        progressBar.setVisibility(View.GONE);
        refreshComments(false);

    }

    /**
     * Needs the content view set first, because initViews looks up views by id. pageState and
     * handler are created before any request so that the callbacks can use them.
     */
    private void init() {
        this.pageState = new PageState();
        this.handler = new Handler();
        initViews();
        if (!this.postDisabled) {
            showFab();
        }
        // Without a valid item or a domain, nothing is requested: the empty layout is shown and
        // the view that initViews binds as refreshLabel is hidden.
        if (!hasValidParams() || this.domain == null) {
            showNoContent();
            this.emptyLayout.findViewById(2131428973).setVisibility(View.GONE);
            return;
        }
        // Kept hidden until a response arrives; on failure it is passed to FeedLoaderUtil along
        // with the progress bar.
        this.container.setVisibility(View.GONE);
        checkUserAndLoad();
    }

    /**
     * Called when a reply is posted. In a reply listing (hasParent) the reply becomes a new
     * top-level row; otherwise it is inserted under its parent row in the main list.
     */
    @Override
    protected void onCommentReplaced(CommentItem updatedCommentItem, CommentItem replyCommentItem) {
        updateAfterPost(replyCommentItem);
        if (this.hasParent) {
            addNewComment(updatedCommentItem);
        } else {
            insertReplyInList(updatedCommentItem, replyCommentItem);
        }
    }

    protected void showFab() {
        this.fab.setVisibility(View.VISIBLE);
    }

    // for deleting the comment
    @Override
    protected void onCommentUpdated(CommentItem commentItem) {
        removeDeletedComment(commentItem);
    }

    @Override
    protected void onRefreshRequested() {
        // Reloads page 1 from the stored URL, with the full loading state, because a swipe is not
        // involved.
        refreshComments(false);
    }


    @Override
    public void onHidden() {
        super.onHidden();
        this.isVisible = true;
    }

    @Override
    public void onShown() {
        super.onShown();
        this.isVisible = false;
        clearPending();
    }

    /**
     * Also called after the user check succeeds, through runClearPending.
     */
    private void clearPending() {
    }

    /**
     * Binds views, creates the paged recycler and its adapter, and wires the click and refresh
     * listeners. listWrapper must exist before disableItemAnimations, and the adapter must receive
     * items before rows are added.
     */
    protected void initViews() {
        updateTitle();
        this.listContainer = (RelativeLayout) findViewById(2131428160);
        this.postLayout = (LinearLayout) findViewById(2131428171);
        this.messageView = findViewById(2131427604);
        this.anchorView = findViewById(2131428662);
        this.progressBar = (ProgressBar) findViewById(2131428162);
        this.progressBar.setVisibility(View.VISIBLE);
        this.emptyLayout = (LinearLayout) findViewById(2131428215);
        this.emptyLayout.setVisibility(View.GONE);
        this.refreshLabel = (TextView) findViewById(2131428973);
        this.container = (ViewGroup) findViewById(2131427776);
        ((TextView) this.postLayout.findViewById(2131428810)).setText(this.context.getString(isMovieReview() ? 2132017219 : 2132017218));
        this.listWrapper = new PagedRecyclerView(this.context);
        // Change animations stay off until addNewComment turns them on, so that bulk refreshes do
        // not animate.
        disableItemAnimations();
        this.adapter = new MultiItemRecycleAdapter();
        this.items = new ArrayList<>();
        setupPagination();
        this.refreshLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshComments(false);
            }
        });
        this.fab = getFAB();
        if (!postDisabled) {
            this.fab.setVisibility(View.VISIBLE);
        }
        // In a reply listing the button opens the reply dialog for the parent comment; otherwise
        // it opens the add-comment dialog, if the login check passes.
        this.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendEvent("Comments", "click", "floaticon");

                if (CommentListActivity.this.hasParent) {
                    CommentListActivity.this.onViewMoreReplies(CommentListActivity.this.parentItem);
                    return;
                }
                refreshAfterLogin();
                if (!postDisabled)
                    fab.setVisibility(View.VISIBLE);
            }
        });

        // The adapter and this class share one list, so later edits to items change what is
        // displayed once the adapter is notified.
        this.adapter.setItems(this.items);

        this.listWrapper.setAdapter(this.adapter);
        this.listContainer.addView(this.listWrapper.getRootView());
        // Passes true so that requestComments skips the full-screen loading view while the swipe
        // spinner is showing.
        this.listWrapper.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                AnalyticsManager.sendEvent("refresh", "", "");
                refreshComments(true);
            }
        });
        this.postLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListActivity.this.refreshAfterLogin();
            }
        });
        // Movie reviews center the post prompt.
        if (isMovieReview()) {
            postLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    protected FloatingActionButton getFAB() {
        return (FloatingActionButton) findViewById(2131427848);
    }

    @Override
    public void onReplyClicked(CommentItem commentItem) {
        // Opens a separate listing with this comment as the parent.
        CommentNavigation.openCommentListingWithParent(this.context, this.listItem, commentItem);
    }

    @Override
    public void onMenuClicked(CommentItem commentItem) {
        // The report dialog opens only after requireLogin passes. It receives the comment, item,
        // headline and domain, and its result is keyed by the request code given to openDialog.
        if (requireLogin(107, commentItem)) {
            Intent intent = new Intent(this.context, CommentReportDialog.class);
            intent.putExtra("commentItem", (Parcelable) commentItem);
            intent.putExtra("CoomingFrom", this.comingFrom);
            intent.putExtra("NewsItem", (Parcelable) this.listItem);
            intent.putExtra("NewsHeadline", this.headline);
            intent.putExtra("DomainItem", this.domain);
            openDialog(intent, this, 103);
        }
    }


    @Override
    public void onReportClicked(CommentItem commentItem) {
        // Acts as a downvote. The checks run in order: upvoted, then downvoted, then own comment.
        // For example, an own comment already upvoted shows the upvoted message. Only a comment
        // with none of the three flags reaches downVote.
        if (requireLogin(108, commentItem)) {
            if (commentItem.isMine() || commentItem.isUpVoted() || commentItem.isDownVoted()) {
                String msg;

                if (commentItem.isUpVoted()) {
                    msg = this.context.getString(2132017263);
                    StatusViewUtils.showSnackbar(this.listWrapper.getRecyclerView(), msg);
                    return;
                } else if (commentItem.isDownVoted()) {
                    msg = "Comment already downvoted";
                    StatusViewUtils.showSnackbar(this.listWrapper.getRecyclerView(), msg);
                    return;
                } else if (commentItem.isMine()) {
                    msg = "You cannot downvote your own comment";
                    StatusViewUtils.showSnackbar(this.listWrapper.getRecyclerView(), msg);
                    return;
                } else {
                    return;
                }
            }
            downVote(commentItem);
        }
    }

    @Override
    public void onVoteUpClicked(CommentItem commentItem) {
        // Mirror of onReportClicked: a downvoted comment is checked first, then upvoted, then own.
        // Only a comment that is unvoted and not the user's own is upvoted.
        if (requireLogin(108, commentItem)) {

            if (commentItem.isMine() || commentItem.isDownVoted() || commentItem.isUpVoted()) {
                String msg;
                if (commentItem.isDownVoted()) {
                    msg = this.context.getString(2132017263);
                    StatusViewUtils.showSnackbar(this.listWrapper.getRecyclerView(), msg);
                    return;
                } else if (commentItem.isUpVoted()) {
                    msg = "Comment already upvoted";
                    StatusViewUtils.showSnackbar(this.listWrapper.getRecyclerView(), msg);
                    return;
                } else if (commentItem.isMine()) {
                    msg = "You cannot upvote your own comment";
                    StatusViewUtils.showSnackbar(this.listWrapper.getRecyclerView(), msg);
                    return;
                } else {
                    return;
                }
            }
            upVote(commentItem);
        }
    }

    @Override
    public void onViewMoreReplies(CommentItem commentItem) {
        // Opens the reply dialog after login, passing the comment as the reply target and whether
        // this screen is already a reply listing.
        if (requireLogin(106, commentItem)) {
            Intent intent = new Intent(this.context, ReplyDialog.class);
            intent.putExtra("CoomingFrom", this.comingFrom);
            intent.putExtra("ratingValue", this.ratingValue);
            intent.putExtra("reply", (Parcelable) commentItem);
            intent.putExtra("NewsHeadline", this.headline);
            intent.putExtra("NewsItem", (Parcelable) this.listItem);
            intent.putExtra("DomainItem", this.domain);
            intent.putExtra("EXTRA_ANALYTICS_TEXT", this.analyticsText);
            intent.putExtra("listingreplies", this.hasParent);
            openDialog(intent, this, 102);
        }
    }

    @Override
    public void onUserClicked(CommentItem commentItem) {
        // Redraws the row for a comment whose user was clicked. A reply inside a parent refreshes
        // the parent's row.
        CommentItem commentItemFromList;
        if (commentItem.isAReply() && commentItem.getParentAdapterPosition() >= 0) {

            adapter.refreshItem(commentItem.getParentAdapterPosition());

            return;
        }
        // Guards against stale positions. The list row is replaced only if it still holds an equal
        // comment; otherwise nothing changes.
        if (commentItem.getAdapterPosition() >= 0 && commentItem.getAdapterPosition() < this.items.size()) {
            commentItemFromList = (CommentItem) this.items.get(commentItem.getAdapterPosition()).getDataObject();
            if (commentItem.equals(commentItemFromList)) {
                this.items.get(commentItem.getAdapterPosition()).setDataObject(commentItem);
                this.adapter.refreshItem(commentItem.getAdapterPosition());
            }
        }
    }

    @Override
    public void onShareClicked(CommentItem commentItem) {
        loadReplies(commentItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before init looks up views.
        super.onCreate(savedInstanceState);
        setWrapperContentView(2131623965);
        this.init();
    }

    /**
     * Sends one feed request. The full loading view is shown only for a first-page load that is
     * neither a swipe refresh nor carries a callback. The response callback stops the refresh
     * spinner, removes a load-more footer, then either appends or resets rows, or shows an error.
     */
    protected void requestComments(String url, final boolean isLoadMore, LoadCallback loadCallback) {
        this.loadSucceeded = false;
        if (!isLoadMore && (!this.isRefreshing && loadCallback == null)) {
            showLoading();
        }
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedResponse = (FeedResponse) response;
                // Cleared on every response, before the outcome is known; only the first-page
                // failure branch sets it again.
                setLoadFailed(CommentListActivity.this, false);
                if (listWrapper != null) {
                    listWrapper.stopRefreshing();
                }
                // The footer row is removed before new rows are appended, so it does not stay in
                // the middle of the list.
                if (isLoadMore) {
                    runRemoveLoadingFooter(CommentListActivity.this);
                }

                // Success needs both a successful response and pagination with a root item that
                // has a non-empty msID.
                if (feedResponse.hasSucceeded() && hasPaginationData(CommentListActivity.this, feedResponse)) {
                    setLoadSucceeded(CommentListActivity.this, true);
                    // Sends a screen view for the current page when pageState calls for one.
                    runReloadCurrentPage(CommentListActivity.this);
                    CommentItems commentItems = (CommentItems) feedResponse.getBusinessObj();
                    // A page without an item array is taken as an empty page.
                    if (commentItems.getArrlistItem() == null) {
                        commentItems.setArrCommentItems(new ArrayList<>());
                    }
                    // For example, page 2 returning 0 items while 10 rows are shown keeps those
                    // rows and shows a snackbar, unless a posted comment was just shown.
                    if (!CommentListActivity.this.items.isEmpty() && commentItems.getArrlistItem().size() == 0) {
                        if (!getHasPostedComment(CommentListActivity.this)) {
                            runShowErrorSnackbar(CommentListActivity.this);
                        }
                        runShowContent(CommentListActivity.this);
                    } else {
                        // The base url of this request is stored in loadedUrl, which later
                        // load-more and refresh calls reuse.
                        setLoadedUrl(CommentListActivity.this, getLastUrl(CommentListActivity.this));
                        // A non-load-more request is page 1, so the list is reset before rows are
                        // added.
                        populateComments(commentItems, !isLoadMore);
                    }

                } else {
                    // A failed later page stops further paging and shows the response message; a
                    // failed first page hides the button and hands the error view to
                    // FeedLoaderUtil, with this screen as the retry listener.
                    if (isLoadMore) {
                        listWrapper.disableLoadMore();
                        StatusViewUtils.showResponseMessage(feedResponse, context, messageView);
                    } else {
                        setLoadFailed(CommentListActivity.this, true);
                        CommentListActivity.this.fab.setVisibility(View.GONE);
                        FeedLoaderUtil.loadFeedWithProgress(CommentListActivity.this.context, feedResponse, CommentListActivity.this.container, CommentListActivity.this.progressBar, CommentListActivity.this, null);
                    }
                    runPageChanged(CommentListActivity.this);
                }
            }
        }).setActivityTaskId(hashCode()).setModelClassForJson(CommentItems.class).isToBeRefreshed(Boolean.TRUE);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * These static helpers give the anonymous callbacks access to private members and methods.
     */
    private static boolean hasPaginationData(CommentListActivity activity, FeedResponse feedResponse) {
        return activity.hasValidPagination(feedResponse);
    }

    private static PageState getPageState(CommentListActivity activity) {
        return activity.pageState;
    }

    private static void runReloadCurrentPage(CommentListActivity activity) {
        activity.reloadCurrentPage();
    }

    private static void runRemoveLoadingFooter(CommentListActivity activity) {
        activity.removeLoadingFooter();
    }

    private static void setLoadFailed(CommentListActivity activity, boolean isFailed) {
        activity.loadFailed = isFailed;
    }

    private static boolean getHasPostedComment(CommentListActivity activity) {
        return activity.hasPostedComment;
    }

    private static void runShowErrorSnackbar(CommentListActivity activity) {
        activity.showErrorSnackbar();
    }

    private static void runShowContent(CommentListActivity activity) {
        activity.showMessageView();
    }

    private static void setLoadedUrl(CommentListActivity activity, String url) {
        activity.loadedUrl = url;
    }

    private static String getLoadedUrl(CommentListActivity activity) {
        return activity.loadedUrl;
    }

    private static String getLastUrl(CommentListActivity activity) {
        return activity.lastUrl;
    }

    @Override
    public void onPause() {
        // When launched with launchDetailAfter and a valid item, leaving the screen opens the
        // item, or the navigation screen if the first load failed.
        if (getIntent().getBooleanExtra("launchDetailAfter", false) && hasValidParams()) {
            if (!this.loadFailed) {
                openNewsItem();
            } else {
                openNavigationActivity();
            }
        }
        super.onPause();
    }

    private void openNavigationActivity() {
        // This screen is finished after the navigation screen is started.
        Intent intent = new Intent(this.context, NavigationFragmentActivity.class);
        intent.setFlags(67108864);
        startActivitySafe(intent);
        finishActivity();
    }

    protected void openNewsItem() {
        // Opens the item's detail in the navigation screen, labelled News, with the current
        // scheme.
        Intent intent = new Intent(this.context, NavigationFragmentActivity.class);
        intent.putExtra("NewsItem", (Parcelable) this.listItem);
        intent.putExtra("EXTRA_ACTION_BAR_NAME", "News");
        intent.putExtra("EXTRA_SCHEME", this.scheme);
        this.context.startActivity(intent);
    }

    private static void setLoadSucceeded(CommentListActivity activity, boolean isSuceeded) {
        activity.loadSucceeded = isSuceeded;
    }


    private static void runPageChanged(CommentListActivity activity) {
        activity.onPageChanged();
    }

    private static void runAddPostPrompt(CommentListActivity activity) {
        activity.addPostPrompt();
    }

    @Override
    protected void onCommentPosted(CommentItem commentItem) {
        // The thanks flags are closed on existing rows before the new comment is added at
        // topIndex.
        updateAfterPost(commentItem);
        addNewComment(commentItem);
    }

    private void updateAfterPost(CommentItem postItem) {
        checkAdapterItems(postItem);
        markThanksClosed();
    }

    private void markThanksClosed() {
        // Every comment row gets its thanks flag closed, and non-comment rows such as footers are
        // skipped; the whole list is redrawn with one notify call.
        if (!(this.items == null || this.items.isEmpty())) {
            for (RecycleAdapterParams recycleAdapterParams : this.items) {
                if (!(recycleAdapterParams.getDataObject() == null || !(recycleAdapterParams.getDataObject() instanceof CommentItem))) {
                    ((CommentItem) recycleAdapterParams.getDataObject()).setIsThanksClosed(true);
                }
            }
            this.adapter.notifyDataChanged();
        }
    }

    private void checkAdapterItems(CommentItem commentItem) {
        if (this.items != null && !this.items.isEmpty()) {

        }
    }

    private void removeDeletedComment(final CommentItem commentItem) {
        // The change is applied 500 ms later. A top-level row, or any row in a reply listing, is
        // removed by position. A reply nested under a parent is removed from the parent's reply
        // list, which collapses when its count reaches 0.
        postDelayedOnCurrentLooper(new Runnable() {
            @Override
            public void run() {
                int position = commentItem.getAdapterPosition();
                CommentItem parentComment;

                if (hasParent || !commentItem.isAReply()) {
                    if (items.size() > 0 && position < items.size()) {
                        items.remove(position);
                        if (items.size() > 0) {
                            // For example, removing row 3 of 10 leaves 9 rows and refreshes from 3
                            // to 9, so later rows move up.
                            adapter.removeItemRange(position, items.size());
                        } else {
                            adapter.notifyDataChanged();
                        }
                    }
                } else {
                    // The parent is found through the reply's parent position, and the reply is
                    // removed from the parent's list by the reply's own position.
                    parentComment = (CommentItem) items.get(commentItem.getParentAdapterPosition()).getDataObject();
                    parentComment.decrementReplyCount();
                    if (parentComment.getReplyCount() == 0) {
                        parentComment.setRepliesExpanded(false);
                    }
                    parentComment.getReplies().getArrlistItem().remove(position);
                    adapter.notifyItemChanged(commentItem.getParentAdapterPosition());
                }
            }
        }, 500L);
    }

    private void postDelayedOnCurrentLooper(Runnable runnable, long delayMillis) {
        // A Handler created with no arguments is bound to the calling thread's looper, so the
        // runnable runs on that thread.
        new Handler().postDelayed(runnable, delayMillis);
    }

    private static void runClearPending(CommentListActivity activity) {
        activity.clearPending();
    }

    private void updateTitle() {
        // Chooses the singular or plural template by whether count equals 1, in three variants:
        // replies, movie reviews, or comments. The count is prefixed only when positive; for
        // example 5 gives "5 " plus the plural template, and 0 gives the template alone.
        int count = this.commentCount;
        String template;
        if (this.hasParent) {
            template = this.context.getString(count == 1 ? 2132017658 : 2132017657);
        } else if (isMovieReview()) {
            template = this.context.getString(count == 1 ? 2132017664 : 2132017665);
        } else {
            template = this.context.getString(count == 1 ? 2132017252 : 2132017266);
        }
        String toolbarTitle = commentCount > 0 ? commentCount + " " + template : template;
        setToolbarTitle(toolbarTitle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A non-empty message extra is shown as a snackbar over the list.
        if (intent != null) {
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                StatusViewUtils.showSnackbar(this.listWrapper.getRecyclerView(), message);
            }
        }
    }

    private boolean hasValidPagination(FeedResponse response) {
        // This check decides whether a response counts as a success in requestComments.
        CommentItems commentItems = (CommentItems) response.getBusinessObj();
        return commentItems != null && commentItems.getPagination() != null && commentItems.getPagination().getRootCommentItem() != null && !TextUtils.isEmpty(commentItems.getPagination().getRootCommentItem().getMsID());
    }

    private void addPostReviewEntry() {
        // Only in a top-level movie-review list. It runs right after a reset, so with a cleared
        // list the row lands at index 0 and topIndex becomes 1.
        if (!this.hasParent && isMovieReview()) {
            this.topIndex = 1;
            RecycleAdapterParams adapterParams = new RecycleAdapterParams<>("post review",
                    new FooterAdapter(this.context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommentListActivity.this.refreshAfterLogin();
                        }
                    }));
            this.items.add(adapterParams);
        }
    }

    private boolean isDuplicateComment(CommentItem commentItem) {
        // Compares the text only with the first comment row, skipping one leading non-comment row.
        // For example, with rows [review prompt, "hi"], posting "hi" counts as a duplicate, while
        // an empty list or a list holding only the prompt gives false.
        if (this.items.size() == 0) {
            Log.d("COMMENT_LIST", " adapter size 0");
            return false;
        }
        int i = 0;
        // skip a leading non-comment entry such as the post review prompt
        if (!(this.items.get(0).getDataObject() instanceof CommentItem)) {
            if (this.items.size() == 1) {
                return false;
            }
            i = 1;
        }
        CommentItem firstComment = (CommentItem) this.items.get(i).getDataObject();
        if (commentItem == null || firstComment == null || TextUtils.isEmpty(commentItem.getComment()) || TextUtils.isEmpty(firstComment.getComment())) {
            Log.d("COMMENT_LIST", " comment item invalid");
            return false;
        }
        boolean isDuplicate = commentItem.getComment().equals(firstComment.getComment());
        Log.d("COMMENT_LIST", "" + isDuplicate);
        return isDuplicate;
    }

    protected void addNewComment(CommentItem commentItem) {
        // Shows the list and inserts the comment at topIndex, unless its text is blank or matches
        // the first comment. It then scrolls there and refreshes the range from topIndex to the
        // end, so rows below redraw at their new positions.
        enableItemAnimations();
        showMessageView();
        if (!TextUtils.isEmpty(commentItem.getComment().trim()) && !isDuplicateComment(commentItem)) {
            Log.d("COMMENT_LIST", "atTop" + this.items.toString());
            RecycleAdapterParams adapterParams = new RecycleAdapterParams<>(commentItem,
                    new CommentListAdapter(this.context, this));
            this.items.add(this.topIndex, adapterParams);
            this.adapter.insertItem(this.topIndex);
            this.listWrapper.getRecyclerView().smoothScrollToPosition(this.topIndex);
            this.adapter.changeItemRange(this.topIndex, this.items.size());
        }
    }


    private void disableItemAnimations() {
        ((SimpleItemAnimator) this.listWrapper.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void enableItemAnimations() {
        ((SimpleItemAnimator) this.listWrapper.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(true);
    }

    private void setupPagination() {
        // Each requested page is fetched only while it does not exceed totalPages; for example,
        // with 3 total pages a request for page 4 just stops the loader. A load-more row is added
        // first, and the page is then stored in pageState.
        this.listWrapper.setLoadListener(new PageLoadListener() {
            @Override
            public void onLoadMore(int page) {
                if (CommentListActivity.this.totalPages >= page) {
                    runAddPostPrompt(CommentListActivity.this);
                    // Later pages use loadedUrl, the base of the last response that produced rows.
                    CommentListActivity.this.fetchComments(getLoadedUrl(CommentListActivity.this), page);
                    getPageState(CommentListActivity.this).page = page;
                    getPageState(CommentListActivity.this).keepOrder = false;
                    return;
                }
                CommentListActivity.this.listWrapper.stopLoading();
            }
        });
    }

    private void addPostPrompt() {
        // Appends a load-more row at the end; removeLoadingFooter takes it off as the last row
        // once the response arrives.
        RecycleAdapterParams adapterParams = CommonUtils.createLoadMoreButton(this.context);
        this.items.add(adapterParams);
        this.adapter.notifyDataChanged();
    }

    private void removeLoadingFooter() {
        // Records where new rows will begin. For example, with 21 rows and the footer last,
        // pendingPosition becomes 20, and then the footer is removed.
        this.listWrapper.onLoadFailed();
        if (this.items.size() > 0) {
            this.pendingPosition = this.adapter.getItemCount() - 1;
            this.items.remove(this.items.size() - 1);
            this.adapter.notifyDataChanged();
        }
    }

    private void showErrorSnackbar() {
        // Shown when a later page comes back empty.
        StatusViewUtils.showSnackbar(this.messageView, this.context.getString(2132017614));
    }

    public void loadNewest(boolean isForFilter) {
        // A call with true comes from the initial load: tracking is skipped and keepOrder is set,
        // so reloadCurrentPage sends a screen view even for page 1.
        if (!isForFilter) {
            trackSort("Newest");
        }

        getPageState(CommentListActivity.this).keepOrder = isForFilter;
        getPageState(CommentListActivity.this).page = 1;

        String url = TaltaTecUrls.newestCommentsUrl;
        // A reply listing uses the replies variant of each sort URL.
        if (this.hasParent) {
            url = TaltaTecUrls.newestRepliesUrl;
        }
        fetchComments(url, 1);
    }

    public void loadOldest() {
        // Always tracked; keepOrder false, so page 1 of this sort sends no screen view.
        trackSort("Oldest");

        getPageState(CommentListActivity.this).keepOrder = false;
        getPageState(CommentListActivity.this).page = 1;

        String url = TaltaTecUrls.oldestCommentsUrl;
        if (this.hasParent) {
            url = TaltaTecUrls.oldestRepliesUrl;
        }
        fetchComments(url, 1);
    }

    public void loadMostUpvoted() {
        // Same page-1 reset as loadOldest, using the most-upvoted URLs.
        trackSort("Most upvoted");

        getPageState(CommentListActivity.this).keepOrder = false;
        getPageState(CommentListActivity.this).page = 1;

        String url = TaltaTecUrls.mostUpvotedCommentsUrl;
        if (this.hasParent) {
            url = TaltaTecUrls.mostUpvotedRepliesUrl;
        }
        fetchComments(url, 1);
    }

    public void loadMostDownvoted() {
        // Same page-1 reset as loadOldest, using the most-downvoted URLs.
        trackSort("Most downvoted");

        getPageState(CommentListActivity.this).keepOrder = false;
        getPageState(CommentListActivity.this).page = 1;

        String url = TaltaTecUrls.mostDownvotedCommentsUrl;
        if (this.hasParent) {
            url = TaltaTecUrls.mostDownvotedRepliesUrl;
        }
        fetchComments(url, 1);
    }

    public void loadMostDiscussed(boolean isForFilter) {
        // Mirrors loadNewest: a call with true comes from the initial load for a source value of
        // 203 and keeps the screen view for page 1.
        if (!isForFilter) {
            trackSort("Most discussed");
        }

        getPageState(CommentListActivity.this).keepOrder = isForFilter;
        getPageState(CommentListActivity.this).page = 1;

        String url = TaltaTecUrls.mostDiscussedCommentsUrl;
        if (this.hasParent) {
            url = TaltaTecUrls.mostDiscussedRepliesUrl;
        }
        fetchComments(url, 1);
    }

    private void trackSort(String value) {
        // The target code depends on the movie-review flag; the page code picks replies first,
        // then reviews, then comments.
        String targetCode = isMovieReview() ? "sort_reviews" : "sort_comment";
        String pageCode = this.hasParent ? "Sort-Replies" : isMovieReview() ? "Sort-Reviews" : "Sort-Comments";
        validateField(targetCode, pageCode, value);
    }

    /**
     * url is the base feed url. It is stored in lastUrl and passed to buildCommentUrl.
     */
    public void fetchComments(String url, int page) {
        // Requests with no callback, so a first page shows the full loading view unless a refresh
        // is running.
        fetchCommentsPage(url, page, null);
    }

    protected void fetchCommentsPage(String url, int page, LoadCallback loadCallback) {
        // lastUrl is stored before the request so that refreshComments can fall back to it if
        // loadedUrl is still empty; any page other than 1 is treated as load-more.
        this.lastUrl = url;
        requestComments(buildCommentUrl(url, page), page != 1, loadCallback);
    }

    // sends the screen view for the given page of the listing
    private void fetchPage(int page) {
        // Builds the screen-view id for the listing type. Page 1 gets no suffix, and page 3 gets
        // "/3". Movie reviews are reported only after a successful load while the view is in
        // front.
        if (!hasValidParams()) {
            return;
        }
        String pageSuffix = page == 1 ? "" : "/" + page;
        String targetCode = "";
        String targetId;
        if (isMovieReview()) {
            if (!(this.loadSucceeded && this.viewInFront)) {
                return;
            }

            if (this.hasParent) {
                targetId = "replies/user-reviews" + this.listItem.getTemplateName() + this.analyticsText + "/" + this.listItem.getHeadline() + "/" + this.listItem.getId() + "/" + this.parentItem.getId() + pageSuffix;
            } else {
                targetId = this.analyticsText + pageSuffix;
            }
        } else {
            // Non-review comment ids include the analytics text as a path segment only when it is
            // present.
            if (!TextUtils.isEmpty(this.analyticsText)) {
                targetCode = "/" + this.analyticsText;
            }
            if (this.hasParent) {
                targetId = "replies/comments" + this.listItem.getTemplateName() + this.analyticsText + "/" + this.listItem.getHeadline() + "/" + this.listItem.getId() + "/" + this.parentItem.getId() + pageSuffix;
            } else {
                targetId = "comments" + targetCode + "/" + this.listItem.getHeadline() + "/" + this.listItem.getId() + pageSuffix;
            }
        }
        if (!TextUtils.isEmpty(targetId)) {
            AnalyticsManager.sendScreenView(targetId);
        }
    }

    private void insertReplyInList(CommentItem replyItem, CommentItem replyCommentItem) {
        // Both branches add the reply at the top of the parent row's replies. A collapsed parent
        // is also expanded and, if its replies were never loaded, marked TEMP_ADDED. The parent
        // then scrolls into view and its row redraws.
        if (replyCommentItem.getAdapterPosition() < this.items.size()) {
            CommentItem commentItemInList = (CommentItem) this.items.get(replyCommentItem.getAdapterPosition()).getDataObject();
            if (replyCommentItem.isRepliesExpanded()) {
                commentItemInList.insertReplyAtTop(replyItem);
            } else {
                commentItemInList.insertReplyAtTop(replyItem);
                if (commentItemInList.getReplyLoadingState() == CommentItem.ReplyLoadingState.NOT_STARTED) {
                    commentItemInList.setReplyLoadingState(CommentItem.ReplyLoadingState.TEMP_ADDED);
                }
                commentItemInList.setRepliesExpanded(true);
            }
            commentItemInList.setIsThanksClosed(false);
            commentItemInList.incrementReplyCount();
            this.listWrapper.getRecyclerView().scrollToPosition(commentItemInList.getAdapterPosition());
            this.adapter.refreshItem(replyCommentItem.getAdapterPosition());
        }
    }


    private void showLoading() {
        // Loading state: only the spinner is visible.
        this.messageView.setVisibility(View.GONE);
        this.postLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    private void showMessageView() {
        // List state: the button shows again unless posting is disabled.
        this.emptyLayout.setVisibility(View.GONE);
        this.postLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.messageView.setVisibility(View.VISIBLE);
        if (!this.postDisabled) {
            this.fab.setVisibility(View.VISIBLE);
        }
    }

    private void showPostPrompt() {
        // Shown after an empty first page, inviting the first post.
        this.messageView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.postLayout.setVisibility(View.VISIBLE);
        if (!this.postDisabled) {
            this.fab.setVisibility(View.VISIBLE);
        }
    }

    private void showNoContent() {
        // Empty state; the button is hidden even when posting is allowed.
        this.messageView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.postLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.fab.setVisibility(View.GONE);
    }

    protected void populateComments(CommentItems commentItems, boolean resetRequired) {
        // On a reset, an empty first page only shows the post prompt. Otherwise the review row is
        // added before the comment rows, so that it comes first.
        Log.d("COMMENT_LIST", "populateCommentsList" + resetRequired);
        if (resetRequired) {
            resetListToStart(commentItems);
            if (commentItems.getArrlistItem().size() == 0) {
                topIndex = 0;
                showPostPrompt();
                return;
            }
            addPostReviewEntry();
        }
        // Marks the page's items as replies, tagged with the parent id, or with "" when there is
        // no parent.
        commentItems.setIsForReplies(this.hasParent, true, this.parentItem == null ? "" : this.parentItem.getId());
        Iterator it = commentItems.getArrlistItem().iterator();
        while (it.hasNext()) {
            CommentItem commentItem = (CommentItem) it.next();
            // Each row carries the post-disabled flag, so that reply actions can follow it.
            commentItem.setPostCommentDisabled(this.postDisabled);
            RecycleAdapterParams adapterParams = new RecycleAdapterParams<>(commentItem,
                    new CommentListAdapter(this.context, this));
            this.items.add(adapterParams);
        }
        Log.d("COMMENT_LIST", "populateCommentsList" + this.items.toString());
        // After a load-more, only rows from pendingPosition onward are refreshed; for a first page
        // pendingPosition is 0 and the whole list is redrawn.
        if (this.pendingPosition != 0) {
            this.adapter.changeItemRange(this.pendingPosition, this.adapter.getItemCount());
        } else {
            this.adapter.notifyDataChanged();
        }
        showMessageView();
    }

    private void updateHeadline(Pagination pagination) {
        // The headline is kept unchanged when the pagination lacks a root item.
        if (pagination != null && pagination.getRootCommentItem() != null) {
            this.headline = pagination.getRootCommentItem().getHeadline();
        }
    }

    private void resetListToStart(CommentItems commentItems) {
        // Keeps the rows only when a posted comment was just shown, so that comment stays on
        // screen above the fresh page. It resets paging, the counts and the title, scrolls to the
        // top, and replaces the page listener.
        Log.d("COMMENT_LIST", "resetListToStartFor Keep-" + this.hasPostedComment);
        this.commentItems = commentItems;
        this.activity.supportInvalidateOptionsMenu();
        if (!this.hasPostedComment) {
            this.items.clear();
        }
        Log.d("COMMENT_LIST", "after reset" + this.items.toString());
        this.hasPostedComment = false;
        try {
            // If parsing fails, the previous totalPages stays in effect.
            this.totalPages = Integer.parseInt(commentItems.getPagination().getTotalPages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.pendingPosition = 0;
        this.listWrapper.resetPaging();
        this.commentCount = commentItems.getPagination().getTotalItems();
        updateTitle();
        this.listWrapper.getRecyclerView().scrollToPosition(0);
        updateHeadline(commentItems.getPagination());
        setupPagination();
    }

    private void reloadCurrentPage() {
        // For example, loadOldest leaves page 1 with keepOrder false, so no screen view is sent,
        // while page 2 of any sort, or the initial newest load, sends one.
        if (this.pageState.keepOrder || this.pageState.page != 1) {
            fetchPage(this.pageState.page);
        }
    }

    private void onPageChanged() {
    }

    @Override
    protected void refreshAfterLogin() {
        // After login, opens the add-comment dialog with the item, rating, domain and analytics
        // text; the result returns through onCommentPosted.
        if (requireLogin(105, null)) {
            Intent intent = new Intent(this.context, CommentAddDialog.class);
            intent.putExtra("NewsHeadline", this.headline);
            intent.putExtra("NewsItem", (Parcelable) this.listItem);
            intent.putExtra("CoomingFrom", this.comingFrom);
            intent.putExtra("ratingValue", this.ratingValue);
            intent.putExtra("DomainItem", this.domain);
            intent.putExtra("EXTRA_ANALYTICS_TEXT", this.analyticsText);
            openDialog(intent, this, 101);
        }
    }

    /**
     * Uses loadedUrl, falling back to lastUrl; if both are empty nothing is requested.
     */
    protected void refreshComments(boolean isSwipeToRefresh) {

        // Any refresh restarts at page 1 without the screen-view override.
        this.pageState.page = 1;
        this.pageState.keepOrder = false;

        String url = this.loadedUrl;
        if (TextUtils.isEmpty(url)) {
            url = this.lastUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            ViewAnimationUtil.collapse(this.anchorView);
            // isRefreshing is true only while fetchCommentsPage runs; requestComments reads it
            // synchronously to skip the loading view during a swipe.
            this.isRefreshing = isSwipeToRefresh;
            fetchCommentsPage(url, 1, null);
            this.isRefreshing = false;
        }
    }

    private void showPostedComment() {
        Log.d("COMMENT_LIST", "displayAlreadyPostedComment");
        // A comment passed back in the result extra is shown at once, and the spinner stays
        // visible while the real list loads.
        CommentItem commentItem = (CommentItem) getIntent().getParcelableExtra("result");
        if (commentItem != null) {
            addNewComment(commentItem);
            this.progressBar.setVisibility(View.VISIBLE);
            this.hasPostedComment = true;
        }
    }

    private void checkUserAndLoad() {
        showPostedComment();
        // The list loads only on success, using most discussed when source is 203 and newest
        // otherwise; on failure nothing is requested.
        SSOManagerFactory.getInstance().checkCurrentUser(this.context, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onFailure(SSOResponse ssoResponse) {
            }

            @Override
            public void onSuccess(User user) {
                CommentListActivity.this.user = user;
                if (CommentListActivity.this.source == 203) {
                    CommentListActivity.this.loadMostDiscussed(true);
                } else {
                    CommentListActivity.this.loadNewest(true);
                }
                CommentListActivity.runClearPending(CommentListActivity.this);
            }
        });
    }

    public PopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    public void setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public MenuItem getLastSelected() {
        return this.lastSelected;
    }

    public void setLastSelected(MenuItem lastSelected) {
        this.lastSelected = lastSelected;
    }

    public void setSorted(boolean sorted) {
        this.isSorted = sorted;
    }

    public void setViewInFront(boolean viewInFront) {
        // Coming to the front after a successful load re-sends the screen view for the current
        // page, when pageState calls for one.
        this.viewInFront = viewInFront;
        if (viewInFront && this.loadSucceeded) {
            reloadCurrentPage();
        }
    }

    /**
     * Has no methods; passing any non-null instance to requestComments only suppresses the full
     * loading view.
     */
    interface LoadCallback {
    }
}
