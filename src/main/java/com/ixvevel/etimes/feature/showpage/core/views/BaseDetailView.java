/*
 * Base class for detail pages that load one item from a feed, track it in analytics and manage the
 * page ads. The constructor inflates the subclass layout and builds an ad loader only when the
 * context is an AppCompatActivity. It also casts the context to LifecycleOwner and observes it, so
 * the context must be one. A load runs fetchFeed, then onFeedResponse, which resolves detailItem
 * and shows the error layout or calls onItemLoaded. Visibility runs separately:
 * onVisibilityChanged stores position and refresh, and if no item has loaded it sets pendingLoad
 * so that onItemLoaded can replay onPageReady later. The detached flag drops responses that arrive
 * after the view has left the window.
 */
package com.ixvevel.etimes.feature.showpage.core.views;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.library.basemodels.Response;
import com.library.db.managers.ReadManager;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.views.CoachMarkNewsView;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;

import app.ads.list.AdListItemFactory;
import ads.cursor.AdPresenter;
import analytics2.AnalyticsManager;
import analytics2.DmpUtils;
import app.config.AppConfig;
import app.home.section.PlaceholderUtils;
import app.ads.AdListener2;
import listeners.DeepLinkInteractor;
import detailpager.DetailListener;
import network.NetworkUtils;
import app.elriren.ItemUpdatePublisher;
import app.ui.section.SectionViewFactory;
import app.calderex.TemplateRouter;
import app.filterui.ViewClickListener;

public abstract class BaseDetailView<T extends ListItem> extends RelativeLayout implements AdListener2, DeepLinkInteractor, LifecycleObserver {
    /**
     * Null until a feed response resolves, so tracking and page-ready code check it first.
     */
    protected T detailItem;
    /**
     * Must be set through setListItem before fetchFeed, trackScreen or getScreenViewPath, which
     * all dereference it.
     */
    protected ListItem listItem;
    protected CoachMarkNewsView coachMarkView;
    /**
     * Read only by isLastItem.
     */
    private int currentPosition;
    protected int totalItems;
    protected String nextStoryText;
    // Used as the section id when none is given
    protected String defaultSectionId;
    /**
     * When this is empty, getSectionId reports "NA".
     */
    protected String sectionId = "";
    protected int lastIndex = -1;
    /**
     * Stays false until the first refresh visibility, which lets that first call skip the ad
     * reload.
     */
    protected boolean hasShown = false;
    protected String screenViewPath;
    protected Context context;
    /**
     * True when the page became visible before its item loaded, so onItemLoaded still delivers the
     * onPageReady that was missed.
     */
    protected boolean pendingLoad;
    protected boolean refresh;
    protected int position;
    protected Class<?> modelClass;
    protected FeedParams.FeedParam feedParam;
    protected AdPresenter component;
    protected AdListItemFactory presenter;
    protected DomainItem domain;
    protected ListSectionItem sectionItem;
    protected SectionViewFactory storage;
    protected ItemUpdatePublisher analyticsTracker;

    private DetailListener detailListener;
    /**
     * Checked by onFeedResponse so that a late response does not touch a view that has left the
     * window.
     */
    private boolean detached = false;

    public BaseDetailView(Context context) {
        super(context);
        this.context = context;
        // getLayoutId runs while the base constructor runs, before subclass field initializers, so
        // it must return a constant and not depend on subclass state.
        inflate(context, getLayoutId(), this);
        this.analyticsTracker = new ItemUpdatePublisher();

        // For other contexts component stays null and the ad factory below receives null.
        if (context instanceof AppCompatActivity) {
            initComponent((AppCompatActivity) context);
            // Ads start hidden, and onVisibilityChanged shows or refreshes them.
            component.hide();
        }
        presenter = new AdListItemFactory(component, analyticsTracker);

        storage = new SectionViewFactory(context);

        ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }

    public abstract int getLayoutId();

    public abstract ViewGroup getErrorContainer();

    public abstract ViewGroup getNextStoryContainer();

    protected abstract void setProgressVisibility(int visibility);

    public void hideCoachMark() {
        if (this.coachMarkView != null)
            this.coachMarkView.hide();
    }

    protected boolean isInvalidItem(T item) {
        return (item == null || TextUtils.isEmpty(item.getId()));
    }

    protected boolean isLastItem() {
        // With 5 items, position 4 is last, and a single-item list counts as last at any position.
        return this.totalItems == 1 || currentPosition == totalItems - 1;
    }

    protected void loadAdIfNeeded(AdListItem adListItem) {
        if (adListItem.isCTNNewsListAd()) {
            adListItem.loadAd();
        }
    }

    protected void fetchFeed(int reason) {

        // This local flag only chooses whether to bypass the cache, and it shadows the refresh
        // field set by onVisibilityChanged.
        boolean refresh = shouldRefresh(reason);
        setProgressVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(TemplateRouter.getItemUrl(listItem))) {
            setProgressVisibility(View.GONE);
            // A null item skips the domain lookup but still replays a pending page, and
            // trackScreen then returns early.
            onItemLoaded(null);
            return;
        }

        // The task id from getHashForFeed is the same key that onDetachedFromWindow uses to remove
        // callbacks, and responses are cached for 10 minutes.
        feedParam = new FeedParams.GetParamBuilder(TemplateRouter.getItemUrl(listItem), this::onFeedResponse).
                setModelClassForJson(modelClass).setActivityTaskId(getHashForFeed()).setCachingTimeInMins(10).
                isToBeRefreshed(refresh).setUrlId(listItem.getId()).build();

        FeedManager.getInstance().executeRequest(feedParam);
    }

    private void onFeedResponse(Response response) {
        if (detached) return;
        FeedResponse feedResponse = (FeedResponse) response;
        setProgressVisibility(View.GONE);
        // Unchecked cast, so the resolved object must match T for the page's template.
        setDetailItem((T) TemplateRouter.resolveItem(feedResponse, listItem.getTemplateName()));
        // The error layout is used only when the subclass has an error container; without one, a
        // null item simply stops here.
        if (getErrorContainer() != null && showErrorIfEmpty(detailItem)) return;
        if (detailItem != null) {
            onItemLoaded(this.detailItem);
        }
    }

    /**
     * Fills in the screen path and the domain app key before deciding whether to replay a pending
     * page or record a screen without UX events.
     */
    protected void onItemLoaded(T detailItem) {
        if (detailItem != null) {
            this.screenViewPath = getScreenViewPath();
            this.domain = PlaceholderUtils.findDomainByKey(detailItem.getDomain());
            if (domain != null && listItem != null) {
                listItem.setAppKey(domain.getAppKey());
            }
        }

        if (pendingLoad) {
            pendingLoad = false;
            onPageReady(position, refresh);
        } else {
            trackScreen(false);
        }
    }

    public void onPageReady(int position, boolean refresh) {
        if (refresh) {
            // Runs the read-history write off the main thread.
            AsyncTask.execute(this::addToReadHistory);
            countRateAppLaunch();
        }
        trackScreen(refresh);
    }

    private void addToReadHistory() {
        ReadManager.getInstance(context).addReadItem(listItem);
    }

    protected void resetRateCounter() {
        PreferenceUtil.putInt(context, "key_rate_app_launch_count", 0);
        AppConfig.debugEnabled = false;
    }

    /**
     * Always makes sure the section item exists; page-view and interest events are sent only when
     * trackUX is true.
     */
    protected void trackScreen(boolean trackUX) {
        if (detailItem == null) return;

        String baseTemplate = TemplateRouter.getTemplateGroup(listItem.getTemplateName());
        String suffix = buildTemplateSuffix(baseTemplate);
        String screenId = buildPagePath(baseTemplate);

        ensureSection(screenId);

        if (trackUX) {
            trackInterest(baseTemplate);
            trackPageView(screenId, suffix);
        }
    }

    public BaseDetailView setDefaultSectionId(String sectionId) {
        this.defaultSectionId = sectionId;
        return this;
    }

    public BaseDetailView setModelClass(Class<?> modelClass) {
        this.modelClass = modelClass;
        return this;
    }

    public BaseDetailView setDetailListener(DetailListener listener) {
        this.detailListener = listener;
        return this;
    }

    public BaseDetailView setListItem(ListItem listItem) {
        this.listItem = listItem;
        return this;
    }

    public BaseDetailView setNextStoryText(String nextStoryText) {
        this.nextStoryText = nextStoryText;
        return this;
    }

    /**
     * An empty value falls back to defaultSectionId, so setDefaultSectionId has to be called
     * before this.
     */
    public BaseDetailView setSectionId(String sectionId) {
        this.sectionId = sectionId;
        if (TextUtils.isEmpty(this.sectionId)) {
            this.sectionId = this.defaultSectionId;
        }
        return this;
    }

    protected void showCoachMark(int pageIndex) {
        int count;
        String key;
        // Photostory pages use the minPageIndex limit and their own preference key, and all other
        // pages use startPage with the article key.
        if (pageIndex == AppConfig.photoStoryType) {
            count = AppConfig.minPageIndex;
            key = "key_photostory_coach_mark_count";
        } else {
            count = AppConfig.startPage;
            key = "key_articleshow_coach_mark_count";
        }

        int shownCoachMarkCount = PreferenceUtil.getInt(context, key, 0);
        // Shows while the stored count is below the limit, except that a dotIndicatorSize page
        // index also needs a list item.
        if (shownCoachMarkCount < count && (pageIndex != AppConfig.dotIndicatorSize || listItem != null)) {
            // The view is built and added once, then only shown again on later calls.
            if (coachMarkView == null) {
                coachMarkView = (CoachMarkNewsView) View.inflate(context, R.layout.detail_coachmark_newsarticle, null);
                String text = getResources().getString(R.string.coachmar_swipe_for_news);
                if (listItem != null && (listItem.getTemplateName().equals("photostory")
                        || listItem.getTemplateName().equals("hsPhotostory")))
                    text = getResources().getString(R.string.coachmar_swipe_for_photos);
                coachMarkView.setMessage(text);
                addView(coachMarkView);
                LayoutParams params = (LayoutParams) coachMarkView.getLayoutParams();
                params.addRule(ALIGN_PARENT_BOTTOM);
                params.addRule(CENTER_HORIZONTAL);
                // Places the view horizontally centred, 70 dp above the parent's bottom edge.
                params.bottomMargin = CommonUtils.dpToPx(70, context);
                coachMarkView.setLayoutParams(params);
            }
            coachMarkView.setVisibility(View.VISIBLE);
            coachMarkView.show();
        }
    }

    public void updateCoachMarkCount() {
        if (coachMarkView != null && coachMarkView.getVisibility() == View.VISIBLE) {
            // Only the photostory counter is advanced, up to minPageIndex, and its last-update
            // time is stored too.
            int shownCoachMarkCount = PreferenceUtil.getInt(context, "key_photostory_coach_mark_count", 0);
            if (shownCoachMarkCount >= AppConfig.minPageIndex)
                return;
            shownCoachMarkCount++;
            PreferenceUtil.putInt(context, "key_photostory_coach_mark_count", shownCoachMarkCount);
            PreferenceUtil.putLong(context, "key_photostory_coach_mark_last_update_time", System.currentTimeMillis());
        }
    }

    /**
     * A numeric id like "12345" becomes 12345; a non-numeric id, or a null listItem, throws inside
     * the try and leaves the view's hashCode.
     */
    protected int getHashForFeed() {
        int hash = hashCode();
        try{
            hash = Integer.parseInt(listItem.getId());
        }catch (Exception e){

        }
        return hash;
    }

    protected String getScreenViewPath() {
        String template = TemplateRouter.getTemplateGroup(listItem.getTemplateName());
        return buildPagePath(template);
    }

    private String buildTemplateSuffix(String baseTemplate) {
        String suffix = "";
        // Only movie reviews get the "/abovetab" suffix on their screen view.
        if (baseTemplate.equals("movie-review")) {
            suffix = "/abovetab";
        }
        return suffix;
    }

    /**
     * Needs a loaded detailItem; for template "articleshow", section "movies", headline "Hi" and
     * id "99" it gives "articleshow/movies/Hi/99", and with no id the path ends in "/Error".
     */
    private String buildPagePath(String template) {
        String screenId = template + "/" + sectionId;
        String headline = detailItem.getHeadline();
        String articleId = detailItem.getId();
        if (!TextUtils.isEmpty(headline)) {
            screenId += "/" + headline;
        }
        if (!TextUtils.isEmpty(articleId)) {
            screenId += "/" + articleId;
        } else {
            screenId += "/Error";
        }
        return screenId;
    }

    private void trackInterest(String baseTemplate) {
        if (baseTemplate.equalsIgnoreCase("articleshow")) {
            DmpUtils.trackUserInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.SECTION, sectionId);
        }
        if (baseTemplate.equalsIgnoreCase("photostory")) {
            DmpUtils.trackUserInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.PICTURE, sectionId);
        }
    }

    private void trackPageView(String screenId, String suffix) {
        AnalyticsManager.sendScreenView(screenId + suffix);
        AnalyticsManager.logItemEvent(AnalyticsManager.getScreenType(listItem.getTemplateName()), detailItem.getId());
    }

    /**
     * Hides the next-story bar when offline or when there is no text; otherwise a click on it is
     * passed to the listener's onError.
     */
    private void updateNextStory() {
        if (getNextStoryContainer() != null) {

            if (!NetworkUtils.isNetworkAvailable(context)) {
                getNextStoryContainer().setVisibility(GONE);
                return;
            }

            TextView nextStoryHeadError = getNextStoryContainer().findViewById(R.id.tv_first_item);
            if (!TextUtils.isEmpty(nextStoryText)) {
                getNextStoryContainer().setVisibility(VISIBLE);
                nextStoryHeadError.setText(nextStoryText);
                getNextStoryContainer().setOnClickListener((View view) -> {
                    if (detailListener != null)
                        detailListener.onError();
                });
            } else
                getNextStoryContainer().setVisibility(GONE);
        }
    }

    private void ensureSection(String sectionId) {
        // Only the first call sets the name, so later screen ids do not rename it.
        if (sectionItem == null) {
            sectionItem = new ListSectionItem();
            sectionItem.setName(sectionId);
        }
    }

    private void countRateAppLaunch() {
        // Counts only while the flag is set: with a limit of 3 the index goes 0, 1, 2, 3 on
        // successive refreshes, the next refresh shows the dialog, and resetRateCounter clears the
        // flag so counting stops.
        if (AppConfig.debugEnabled) {
            int feedIndex = ETimesApplication.getInstance().getFeedIndex();
            if (feedIndex >= AppConfig.pageCountLimit) {
                CommonUtils.showRatingDialog(context, TemplateRouter.getTemplateGroup(listItem.getTemplateName()));
                resetRateCounter();
            } else {
                feedIndex++;
                ETimesApplication.getInstance().setFeedIndex(feedIndex);
            }
        }
    }

    private void initComponent(AppCompatActivity activity) {
        // Gets the ad loader from the application component graph, bound to this activity.
        component = ETimesApplication.getAppComponent(context)
                .getPushComponent()
                .getAdLoaderComponentFactory()
                .bindActivity(activity).build()
                .getAdLoader();
    }

    protected String getSectionId() {
        return TextUtils.isEmpty(sectionId) ? "NA" : sectionId;
    }

    @Override
    public void onVisibilityChanged(int position, boolean refresh) {
        if (refresh) {
            component.hide();
            // The first refresh only marks the ads as shown, and later refreshes reload them.
            if (hasShown) component.refresh();
            hasShown = true;
        } else {
            component.show();
        }
        this.position = position;
        this.refresh = refresh;
        // Make sure detail item present
        if (detailItem != null) {
            onPageReady(position, refresh);
            pendingLoad = false;
        } else {
            pendingLoad = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    /**
     * Releases the ad loader and unregisters, because the constructor registered this view as an
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (component != null) {
            component.destroy();
        }
        ((LifecycleOwner) context).getLifecycle().removeObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Cancels callbacks under the same key fetchFeed used, and clears onDataProcessed so the
        // request can no longer call back into this view.
        FeedManager.getInstance().removeCallBacks(getHashForFeed());
        if (feedParam != null) {
            feedParam.onDataProcessed = null;
            feedParam = null;
        }
    }

    protected boolean showErrorIfEmpty(T item) {
        // A null item records no screen because trackScreen returns early; a non-null item without
        // an id still records a path ending in "/Error".
        if (isInvalidItem(item)) {
            trackScreen(refresh);
            updateNextStory();
            StatusViewUtils.showLayout(
                    context, getErrorContainer(),
                    !NetworkUtils.isNetworkAvailable(context),
                    new ViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getNextStoryContainer() != null) {
                                getNextStoryContainer().setVisibility(GONE);
                            }
                            // A retry uses reason 2, which bypasses the cache.
                            fetchFeed(2);
                        }
                    },
                    true);
            return true;
        }
        return false;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDetailItem(T detailItem) {
        this.detailItem = detailItem;
    }

    public void setTotalItemsParent(int size) {
        this.totalItems = size;
    }

    // Load reasons for which the feed is fetched fresh instead of from cache
    boolean shouldRefresh(int reason) {
        // Reason 2 is the error-retry path, and reason 4 from the initial setListItem load falls
        // through to the cached feed.
        return reason == 1 || reason == 2 || reason == 5 || reason == 6;
    }
}
