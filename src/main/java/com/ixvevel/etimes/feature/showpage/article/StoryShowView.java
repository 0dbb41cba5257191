/*
 * Shows a story page in a single-column RecyclerView. When a StoryFeedItem loads, its story text
 * has newlines turned into <br /> and is parsed into tag items on a background task. setAdapter
 * then turns those tag items into RecycleAdapterParams rows: a headline, the built sections, top
 * comments and, unless this is the last item, a placeholder. Views are looked up in the
 * constructor and stay hidden until parsing finishes. The top pager is loaded before the toolbar
 * background is chosen, because that choice reads the pager's images. Empty or HTML-view stories
 * are removed from the feed cache, then either opened in the browser or handed to the base error
 * handling.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleViewBuilder;
import app.calderex.TemplateRouter;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import app.ui.section.ThemeHelper;
import app.config.AppConfig;

import com.google.android.material.appbar.AppBarLayout;
import com.library.asynctask.TaskManager;
import com.library.network.feed.FeedManager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.DisplayUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.views.WebView;
import com.ixvevel.etimes.feature.comment.views.VerticalTopCommentItemView;
import com.ixvevel.etimes.feature.showpage.article.model.StoryFeedItem;
import com.ixvevel.etimes.feature.showpage.core.actionbar.CommentHandler;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailTagParser;
import com.ixvevel.etimes.feature.showpage.core.parser.ParsedNewsDetail;
import com.ixvevel.etimes.feature.showpage.core.views.ActionBarDetailView;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailView;

import java.util.ArrayList;

public class StoryShowView extends ActionBarDetailView<StoryFeedItem> implements
        CommentHandler, WebView.OnTitleChangedListener {
    private ArticleViewBuilder sectionHelper;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MultiItemRecycleAdapter adapter;
    /**
     * Row list given to the adapter. buildItems clears and refills this same object, so after the
     * first setItems a rebuild only needs notifyDataChanged.
     */
    private ArrayList<RecycleAdapterParams> items;
    /**
     * Scratch reference to the row most recently created; each add method overwrites it.
     */
    private RecycleAdapterParams currentItem;
    private NewsDetailTopPagerView topPagerView;
    private View progressView;
    private AppBarLayout appBarLayout;
    private RelativeLayout contentLayout;

    public StoryShowView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Reads actionBarSize from the current theme and returns -1 when the attribute has no
     * dimension. The TypedArray is recycled before returning.
     */
    private int getToolBarHeight() {
        final int[] attrs = new int[]{R.attr.actionBarSize};
        final TypedArray ta = getContext().obtainStyledAttributes(attrs);

        int toolBarHeight = ta.getDimensionPixelSize(0, -1);
        ta.recycle();

        return toolBarHeight;
    }

    /**
     * Starts from the theme toolbar height. When actionBarView exists, it uses the height of that
     * view's visible rectangle instead; for example, top 24 and bottom 80 give 56.
     */
    private int getTopMargin() {
        int topMargin = getToolBarHeight();
        Rect rect = new Rect();
        if (actionBarView != null) {
            actionBarView.getGlobalVisibleRect(rect);
            topMargin = rect.bottom - rect.top;
        }

        return topMargin;
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    private void addTopCommentItem() {
        currentItem = new RecycleAdapterParams(
                new VerticalTopCommentItemView.TopCommentInfo(listItem, 200, ""),
                new VerticalTopCommentItemView((BaseActivity) context));
        items.add(currentItem);
    }

    /**
     * Appends a row with null data whose view comes from PlaceholderAdapter.
     */
    private void addBottomItem() {
        currentItem = new RecycleAdapterParams(null,
                new PlaceholderAdapter(context));
        items.add(currentItem);
    }

    private void showTopPager(StoryFeedItem item) {
        this.topPagerView.loadStory(item);
        this.topPagerView.setVisibility(View.VISIBLE);
    }

    /**
     * findViewById only finds these views if the base constructor has already inflated the layout.
     * The adapter is created here but attached later in setAdapter, and hideViews keeps the page
     * blank until content arrives.
     */
    private void initViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.detailrv);
        this.topPagerView = (NewsDetailTopPagerView) findViewById(R.id.viewpager);
        this.progressView = findViewById(R.id.pb_header_progress);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        this.contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout_contentLayout);
        this.layoutManager = new GridLayoutManager(context, 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new MultiItemRecycleAdapter();
        this.adapter.subscribeItemUpdates(analyticsTracker);
        this.items = new ArrayList();
        hideViews();
    }

    /**
     * True for null, empty or whitespace-only text; for example, "  \n" trims to "". A null story
     * returns at the first check, so trim is never called on it.
     */
    private boolean isStoryEmpty(StoryFeedItem detailItem) {
        return TextUtils.isEmpty(detailItem.getStory()) || TextUtils.isEmpty(detailItem.getStory()
                .trim());
    }

    /**
     * Order matters here: the pager must hold the story's images before updateToolbarBackground
     * reads them, and rows must be rebuilt before the adapter sees them.
     */
    private void setAdapter(ArrayList<NewsDetailBaseTagItem> items) {
        showTopPager(detailItem);

        updateToolbarBackground();
        buildItems(items);

        // No adapter attached means this is the first load, so the adapter is wired up once. Later
        // loads only refresh it.
        if (this.recyclerView.getAdapter() == null) {

            this.adapter.setItems(this.items);
            analyticsTracker.setItems(AdTypeRegistry.INSTANCE.getItems());
            // The coach-mark listener is added only when more items follow and the stored count is
            // below AppConfig.startPage. For example, a count of 0 with startPage 3 adds it.
            if (!isLastItem() && PreferenceUtil.getInt(context,
                    "key_articleshow_coach_mark_count", 0) < AppConfig.startPage) {
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Checks the row at lastIndex on every scroll event. With
                        // completelyVisible set to true, isViewPartiallyVisible passes only when
                        // that row is fully on screen, and lastIndex must be above 0.
                        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition
                                (StoryShowView
                                        .this.lastIndex);
                        if (StoryShowView.this.lastIndex > 0 && holder != null && StoryShowView
                                .this.layoutManager.isViewPartiallyVisible(holder.itemView, true, true)) {
                            StoryShowView.this.showCoachMark(AppConfig.dotIndicatorSize);
                        }
                    }
                });
            }
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataChanged();
        }
        // Always jumps back to the headline, including after a refresh that keeps the same
        // adapter.
        this.recyclerView.scrollToPosition(0);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Rows are built in a fixed order: headline at index 0, sections appended by
     * ArticleViewBuilder, the top comments row, then a placeholder only when more items follow.
     * For example, a headline, 3 sections, comments and a placeholder make 6 rows, so lastIndex is
     * 5, the placeholder.
     */
    private void buildItems(ArrayList<NewsDetailBaseTagItem> items){
        this.items.clear();
        currentItem = new RecycleAdapterParams(detailItem,
                new HeadlineAdapter(context));
        this.items.add(currentItem);
        // The builder is created once and reused, while its sectionId is refreshed on every build.
        if (this.sectionHelper == null) {
            this.sectionHelper = new ArticleViewBuilder(this.presenter);
        }
        this.sectionHelper.sectionId = getSectionId();
        this.sectionHelper.buildViews(this.context, items, this.items);
        addTopCommentItem();
        if (!isLastItem()) {
            addBottomItem();
        }
        this.lastIndex = this.items.size() - 1;
    }

    /**
     * If the pager holds images, the toolbar gets the rectangle_horizontal_tolbar drawable and the
     * app bar wraps its content. Otherwise the toolbar is solid black under DarkTheme or white
     * under any other theme, and the app bar is fixed to the action bar height.
     */
    private void updateToolbarBackground() {
        if (this.topPagerView.getCombinedArrayNewsDetailImages() != null && this.topPagerView
                .getCombinedArrayNewsDetailImages().size() > 0) {
            this.actionBarView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable
                    .rectangle_horizontal_tolbar));
            this.appBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            int currentTheme = ThemeHelper.currentTheme();
            actionBarView.setBackgroundColor(ContextCompat.getColor(getContext(), currentTheme == R
                    .style.DarkTheme ? R.color.black : R.color.white));
            this.appBarLayout.getLayoutParams().height = DisplayUtils.getActionBarHeight(context);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_storyshowview;
    }

    @Override
    public BaseDetailView setListItem(ListItem item) {
        super.setListItem(item);
        setToolBarId(R.id.toolbar);
        return this;
    }

    @Override
    public void onPageReady(int act, boolean flag) {
        super.onPageReady(act, flag);
    }

    @Override
    public ViewGroup getErrorContainer() {
        return (ViewGroup) findViewById(R.id.tech_error_container);
    }

    @Override
    public void onTitleChanged(String title) {
        // Null or empty titles are ignored, so the last non-empty title stays.
        if (!TextUtils.isEmpty(title) && actionBarView != null) {
            actionBarView.setTitle(title);
        }
    }

    /**
     * Returns true after opening the story's wu URL in the browser and finishing the activity.
     * Invalid items, stories with text and no HTML view, and stories without a wu URL all fall
     * through to the base result.
     */
    @Override
    protected boolean showErrorIfEmpty(StoryFeedItem item) {
        if (isInvalidItem(item)) {
            return super.showErrorIfEmpty(item);
        } else {

            if (isStoryEmpty(item) || item.getHtmlView()) {
                // Deletes the cached feed entry keyed by the list item's URL before either leaving
                // for the browser or showing the base error.
                FeedManager.getInstance().deleteInFeedDB(TemplateRouter.getItemUrl(listItem));
                if (!TextUtils.isEmpty(item.getWu())) {

                    // appendAppFlag is applied to the URL before it goes to the browser together
                    // with the headline.
                    String url = CommonUtils.appendAppFlag(item.getWu());
                    CommonUtils.openUrlInBrowser(context, url, item.getHeadline());
                    ((Activity) context).finish();
                } else {
                    return super.showErrorIfEmpty(item);
                }
            } else {
                return super.showErrorIfEmpty(item);
            }
        }
        return true;
    }

    @Override
    public ViewGroup getNextStoryContainer() {
        return (ViewGroup) findViewById(R.id.next_story_view);
    }

    /**
     * Hides the pager, the list, the error container and the next-story container. setAdapter
     * makes the pager and list visible again.
     */
    public void hideViews() {
        this.topPagerView.setVisibility(GONE);
        this.recyclerView.setVisibility(GONE);
        findViewById(R.id.tech_error_container).setVisibility(GONE);
        findViewById(R.id.next_story_view).setVisibility(GONE);
    }

    @Override
    protected void setProgressVisibility(int visibility) {
        progressView.setVisibility(visibility);
    }

    /**
     * The background task reads the detailItem field when it runs, not the item argument. Only the
     * listed tag names are split out of the story HTML as separate items.
     */
    @Override
    protected void onItemLoaded(StoryFeedItem item) {
        super.onItemLoaded(item);
        TaskManager.getInstanse().queueJob(new TaskManager.TaskListner<ParsedNewsDetail>() {
            @Override
            public ParsedNewsDetail doBackGroundTask() {
                return new ParsedNewsDetail(NewsDetailTagParser.parseItems(detailItem.getStory()
                        .replaceAll("\n", "<br />"), "img", "ad", "video", "slideshow",
                        "iframe", "twitter", "table", "read_also", "embed", "poll"), detailItem.getId());
            }

            @Override
            public void onBackGroundTaskCompleted(ParsedNewsDetail result) {
                // The parsed items go to setAdapter, which rebuilds every row from scratch.
                setAdapter(result.getItems());
            }
        });
    }
}
