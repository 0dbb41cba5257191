/*
 * Shows one page of a swipeable detail screen. It fetches a detail feed for its list item, parses
 * the response into a typed detail item, and drives analytics, read marking, the rate-app prompt
 * and ads as the page is selected or deselected. Callers configure it through chained setters,
 * then call requestFeed; onFeedResponse parses the result and either shows the error container or
 * hands the item to applyDetailItem. Selection can arrive before or after the data, and
 * pendingLoad replays a selection that came early once the feed answers. The host context must be
 * a LifecycleOwner, because the constructor casts it to register for the destroy event.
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

import detail.NextStoryListener;
import detail.ScreenListener;
import detail.SelectionListener;

import com.library.basemodels.Response;
import com.library.db.managers.ReadManager;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.ErrorViewUtils;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtils;
import com.ixvevel.etimes.common.views.CoachMarkNewsView;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;
import com.sybezo.adsdk.core.controller.AdController;

import in.til.popkorn.R;

import analytics.AnalyticsTracker;
import analytics.UserInterestTracker;

import adsconfig.AdConfig;
import adsmanager.AdFactory;
import config.AppConfig;
import tracking.ViewTracker;
import detailfeed.UrlBuilder;
import utils.UrlUtils;
import network.NetworkUtils;
import errorview.RetryListener;

/**
 * T is the detail model type that the feed response is parsed into and stored in detailItem.
 */
public abstract class BaseDetailRelativeLayoutView<T extends ListItem> extends RelativeLayout implements SelectionListener,
        ScreenListener, LifecycleObserver {
    protected Context context;
    protected T detailItem;
    protected ListItem listItem;
    /**
     * Last position and visibility passed to onSelection, kept so applyDetailItem can replay a
     * pending selection with the same values.
     */
    protected int position;
    protected boolean visible;
    protected String screenViewPath;
    protected ViewTracker viewTracker;
    protected ListSectionItem sectionItem;
    protected AdController adController;
    protected FeedParams.FeedParam feedParam;
    protected AdConfig adConfig;
    protected AdFactory adManager;
    protected DomainItem domain;
    /**
     * Starts empty; setSectionId swaps an empty value for fallbackSectionId, so the fallback has
     * to be set first.
     */
    protected String sectionId = "";
    protected String fallbackSectionId;
    protected Class<?> modelClass;
    // set when the item was selected before its detail data arrived
    protected boolean pendingLoad;
    protected int startIndex = -1;
    protected String nextStoryHeadline;
    protected int totalItems;
    /**
     * Stays false until the first visible selection; after that, every visible selection refreshes
     * ads as well as resuming them.
     */
    protected boolean adRequested = false;
    protected CoachMarkNewsView coachMark;
    /**
     * Read only by isLastItem and set from outside through setCurrentPosition.
     */
    private int currentPosition;
    /**
     * Set while the view is off the window so onFeedResponse drops late responses instead of
     * binding them.
     */
    private boolean detached = false;
    private NextStoryListener listener;
    /**
     * Remembered by showCoachMark so recordCoachMarkShown counts under the same template's key and
     * limit.
     */
    private int coachMarkTemplateType;

    public BaseDetailRelativeLayoutView(Context context) {
        super(context);
        this.context = context;
        // getLayoutId is abstract and runs here, before subclass field initializers, so subclasses
        // must return a value that does not depend on their own fields.
        inflate(context, getLayoutId(), this);
        adConfig = new AdConfig();
        // For any other context adController stays null, so AdFactory receives null and the ad
        // calls in onSelection and onDestroy are null-checked.
        if (context instanceof AppCompatActivity ) {
            initAdController((AppCompatActivity) context);
            adController.resume();
        }
        adManager = new AdFactory(adController, adConfig);
        viewTracker = new ViewTracker(context);
        ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }

    private void initAdController(AppCompatActivity context) {
        adController = ETimesApplication.from(this.context).getAppComponent()
                .adComponentBuilder()
                .activity(context)
                .build()
                .adController();
    }

    private String getTabSuffix(String section) {
        if (section.equals("movie-review"))
            return "" + "/abovetab";
        return "";
    }

    /**
     * With section "articleshow", sectionId "12", headline "Hi" and id "9", the result is
     * "articleshow/12/Hi/9"; an empty headline is skipped and an empty id adds "/Error". Needs a
     * non-null detailItem.
     */
    private String buildScreenPath(String section) {
        String screenPath = section + "/" + sectionId;
        String title = detailItem.getHeadline();
        String id = detailItem.getId();
        if (!TextUtils.isEmpty(title)) {
            screenPath += "/" + title;
        }
        if (!TextUtils.isEmpty(id)) {
            screenPath += "/" + id;
        } else {
            screenPath += "/Error";
        }
        return screenPath;
    }

    private void onFeedResponse(Response response) {
        if (detached) {
            return;
        }
        FeedResponse feedResponse = (FeedResponse) response;
        setProgressVisibility(GONE);
        // The parsed item replaces detailItem even when parsing yields null, so later tracking
        // sees the new value.
        setDetailItem((T) UrlBuilder.parseDetailItem(feedResponse, listItem.getTemplateName()));
        // Invalid items are routed to the error view only when the subclass supplies an error
        // container; without one, a non-null item with an empty id still goes on to
        // applyDetailItem.
        if (getErrorContainer() != null && handleInvalidItem(detailItem))
            return;
        if (detailItem != null) {
            applyDetailItem(detailItem);
        }

    }

    private void markItemRead() {
        ReadManager.getInstance(context).addReadItem(listItem);
    }

    /**
     * Receives the section name from trackScreen, compared case-insensitively, and records section
     * interest for articles and picture interest for photo stories.
     */
    private void trackUserInterest(String templateName) {
        if (templateName.equalsIgnoreCase("articleshow")) {
            UserInterestTracker.trackInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.SECTION, sectionId);
        }

        if (templateName.equalsIgnoreCase("photostory")) {
            UserInterestTracker.trackInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.PICTURE, sectionId);
        }
    }

    /**
     * The tab suffix is appended only to the screen-view name; the item view uses the content type
     * of the template and the detail item's id.
     */
    private void trackPageView(String screenPath, String tabSuffix) {
        AnalyticsTracker.trackScreenView(screenPath + tabSuffix);
        AnalyticsTracker.trackItemView(AnalyticsTracker.getContentType(listItem.getTemplateName()), detailItem.getId());
    }

    /**
     * Hides the next-story strip when offline or when no headline was set; a click is forwarded
     * only if a NextStoryListener was given.
     */
    private void bindNextStory() {
        if (getNextStoryContainer() != null) {
            if (!NetworkUtils.isConnected(context)) {
                getNextStoryContainer().setVisibility(GONE);
                return;
            }
            TextView nextStoryView = getNextStoryContainer().findViewById(R.id.tv_headline);
            if (!TextUtils.isEmpty(nextStoryHeadline)) {
                getNextStoryContainer().setVisibility(VISIBLE);
                nextStoryView.setText(nextStoryHeadline);
                getNextStoryContainer().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null)
                            listener.onNextStoryClick();
                    }
                });
            } else {
                getNextStoryContainer().setVisibility(GONE);
            }
        }
    }

    /**
     * Only the first screen path is kept, so later calls never rename an existing section item.
     */
    private void ensureSectionItem(String screenPath) {
        if (sectionItem == null) {
            sectionItem = new ListSectionItem();
            sectionItem.setName(screenPath);
        }
    }

    /**
     * Each selection below the threshold increments the stored count. With a threshold of 3,
     * counts 0, 1 and 2 rise to 3, and the next selection shows the dialog and resets the count.
     */
    private void checkRateAppPrompt() {
        if (AppConfig.rateAppEnabled) {
            int count = ETimesApplication.getInstance().getRateAppCount();
            if (count >= AppConfig.rateAppLaunchThreshold) {
                CommonUtils.showRatingDialog(context, UrlBuilder.getSectionName(listItem.getTemplateName()));
                resetRateAppCount();
            } else {
                count++;
                ETimesApplication.getInstance().setRateAppCount(count);
            }
        }
    }

    /**
     * Types 1, 2, 5 and 6 set the refresh flag on the feed request; the retry path uses 2, so
     * retries always set it.
     */
    boolean isEligibleType(int templateType) {
        return templateType == 1 || templateType == 2
                || templateType == 5
                || templateType == 6;
    }

    public void hideCoachMark() {
        if (coachMark != null)
            coachMark.hide();
    }

    /**
     * An item counts as invalid when it is null or has an empty id; subclasses may override this
     * with stricter checks.
     */
    protected boolean isInvalidItem(T detailItem) {
        return detailItem == null || TextUtils.isEmpty(detailItem.getId());
    }

    public abstract ViewGroup getErrorContainer();

    /**
     * True for a single-item list or when currentPosition is the final index, for example position
     * 4 of 5.
     */
    protected boolean isLastItem() {
        return totalItems == 1 || currentPosition == totalItems - 1;
    }

    protected void loadCtnAd(AdListItem adItem) {
        if (adItem.isCTNNewsListAd()) {
            adItem.loadAd();
        }
    }

    /**
     * Without a feed URL, the progress indicator is hidden and applyDetailItem(null) still runs,
     * so a pending selection is not lost. The task id from getHashForFeed must match the one
     * onDetachedFromWindow removes.
     */
    protected void requestFeed(int templateType) {
        boolean refresh;
        refresh = isEligibleType(templateType);
        setProgressVisibility(VISIBLE);
        if (TextUtils.isEmpty(UrlBuilder.getFeedUrl(listItem))) {
            setProgressVisibility(GONE);
            applyDetailItem(null);
            return;
        }

        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(
                UrlBuilder.getFeedUrl(listItem),
                response -> onFeedResponse(response)).setModelClassForJson(modelClass)
                .setActivityTaskId(getHashForFeed())
                .setCachingTimeInMins(10)
                .isToBeRefreshed(refresh)
                .setUrlId(listItem.getId());

        // Kept so onDetachedFromWindow can clear its callback and drop the reference.
        feedParam = builder.build();
        FeedManager.getInstance().executeRequest(feedParam);
    }


    /**
     * With a null item, the path and domain steps are skipped, but pending selection handling
     * still runs; trackScreen then returns at once if the field detailItem is null.
     */
    protected void applyDetailItem(T detailItem) {
        if (detailItem != null) {
            screenViewPath = getScreenViewPath();
            // The domain's app key is copied onto the list item when both are present.
            domain = UrlUtils.getDomainItem(detailItem.getDomain());
            if (domain != null) {
                if (listItem != null) {
                    listItem.setAppKey(domain.getAppKey());
                }
            }
        }
        // A selection that arrived before the data is replayed with the stored position and
        // visibility; otherwise only the unselected tracking pass runs, which just prepares the
        // section item.
        if (pendingLoad) {
            pendingLoad = false;
            handleSelection(position, visible);
        } else {
            trackScreen(false);
        }
    }

    /**
     * On select, the read mark is written on a background thread, then the rate-app prompt is
     * checked, then analytics run. On deselect, only trackScreen(false) runs.
     */
    public void handleSelection(int position, boolean selected) {
        if (selected) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    markItemRead();
                }
            });
            checkRateAppPrompt();
        }
        trackScreen(selected);
    }

    protected abstract void setProgressVisibility(int visibility);

    protected void resetRateAppCount() {
        PreferenceUtils.putInt(context, "key_rate_app_launch_count", 0);
        // Clears the static flag, so later selections skip the prompt while it stays false.
        AppConfig.rateAppEnabled = false;
    }

    /**
     * The section item is prepared for both selected and unselected calls, but interest and
     * page-view analytics are sent only when selected.
     */
    protected void trackScreen(boolean selected) {
        if (detailItem == null)
            return;
        String section = UrlBuilder.getSectionName(listItem.getTemplateName());
        String tabSuffix = getTabSuffix(section);
        String screenPath = buildScreenPath(section);
        ensureSectionItem(screenPath);
        if (!selected)
            return;
        String templateName = section;
        trackUserInterest(templateName);
        trackPageView(screenPath, tabSuffix);
    }


    /**
     * Setters return this for chaining; call setFallbackSectionId before setSectionId for the
     * fallback to apply.
     */
    public BaseDetailRelativeLayoutView setFallbackSectionId(String sectionId) {
        this.fallbackSectionId = sectionId;
        return this;
    }

    public BaseDetailRelativeLayoutView setModelClass(Class<?> modelClass) {
        this.modelClass = modelClass;
        return this;
    }

    public BaseDetailRelativeLayoutView setListener(NextStoryListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseDetailRelativeLayoutView setListItem(ListItem mListItem) {
        this.listItem = mListItem;
        return this;
    }

    public BaseDetailRelativeLayoutView setNextStoryHeadline(String headline) {
        this.nextStoryHeadline = headline;
        return this;
    }

    /**
     * An empty id is replaced by the fallback, which may itself be null; getSectionId then reports
     * "NA".
     */
    public BaseDetailRelativeLayoutView setSectionId(String id) {
        this.sectionId = id;
        if (TextUtils.isEmpty(sectionId)) {
            sectionId = fallbackSectionId;
        }
        return this;
    }

    /**
     * Picks the photo-story or article counter and limit, and returns once the stored count
     * reaches the limit. The view is inflated once, pinned bottom-centre 70dp up and reused; this
     * method does not increment the count, recordCoachMarkShown does.
     */
    protected void showCoachMark(int templateType) {
        int limit;
        String coachMarkCountKey;
        coachMarkTemplateType = templateType;
        if (templateType == AppConfig.photostoryType) {
            limit = AppConfig.photostoryCoachMarkLimit;
            coachMarkCountKey = "key_photostory_coach_mark_count";
        } else {
            limit = AppConfig.articleCoachMarkLimit;
            coachMarkCountKey = "key_articleshow_coach_mark_count";
        }
        int coachMarkCount = PreferenceUtils.getInt(context, coachMarkCountKey, 0);
        if (coachMarkCount >= limit) {
            return;
        }

        // An article-type mark is not shown without a list item, since its message depends on the
        // item's template.
        if (templateType == AppConfig.articleShowType && listItem == null) {
            return;
        }

        View view = coachMark;
        if (view == null) {
            coachMark = (CoachMarkNewsView) inflate(context, R.layout.news_coach_mark_view, null);
            String message = getResources().getString(R.string.swipe_up_brief);
            if (listItem != null && (listItem.getTemplateName().equals("photostory") || listItem.getTemplateName().equals("hsPhotostory"))) {
                message = getResources().getString(R.string.swipe_up_photostory_photogallery);
            }
            coachMark.setMessage(message);
            addView(coachMark);
            // The cast to RelativeLayout params holds because addView on this RelativeLayout
            // generated them.
            LayoutParams layoutParams = (LayoutParams) coachMark.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.bottomMargin = CommonUtils.dpToPx(70, context);
            coachMark.setLayoutParams(layoutParams);
        }
        coachMark.setVisibility(VISIBLE);
        coachMark.show();
    }

    /**
     * Counts under the key and stops at the limit of the template that last showed the mark. It
     * also records the time of the last increment.
     */
    public void recordCoachMarkShown() {
        if (coachMark != null && coachMark.getVisibility() == VISIBLE) {
            boolean photostory = coachMarkTemplateType == AppConfig.photostoryType;
            String countKey = photostory ? "key_photostory_coach_mark_count" : "key_articleshow_coach_mark_count";
            int limit = photostory ? AppConfig.photostoryCoachMarkLimit : AppConfig.articleCoachMarkLimit;
            int shownCount = PreferenceUtils.getInt(context, countKey, 0);
            if (shownCount >= limit)
                return;
            // Stored 2 with a limit of 3 becomes 3, and later calls return early at the check
            // above.
            PreferenceUtils.putInt(context, countKey, ++shownCount);
            PreferenceUtils.putLong(context,
                    photostory ? "key_photostory_coach_mark_last_update_time" : "key_articleshow_coach_mark_last_update_time",
                    System.currentTimeMillis());
        }
    }

    public abstract int getLayoutId();

    public abstract ViewGroup getNextStoryContainer();

    // uses the numeric item id when available, else the view's own hash
    protected int getHashForFeed() {
        int hashCode = hashCode();
        try {
            // A null or non-numeric id throws, the exception is swallowed, and the hash fallback
            // stays; "12345" yields 12345.
            hashCode = Integer.parseInt(listItem.getId());
        } catch (Exception e) {
        }
        return hashCode;
    }

    protected String getScreenViewPath() {
        return buildScreenPath(UrlBuilder.getSectionName(listItem.getTemplateName()));
    }

    /**
     * Reports "NA" for both a null and an empty section id.
     */
    protected String getSectionId() {
        if (TextUtils.isEmpty(sectionId))
            return "NA";
        return sectionId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only clears the flag; the earlier request's callback was cut at detach, so fresh data
        // needs a new requestFeed.
        detached = false;
    }

    /**
     * When the host lifecycle is destroyed, ads are torn down and this view stops observing the
     * lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (adController != null) {
            adController.destroy();
        }
        ((LifecycleOwner) context).getLifecycle().removeObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set before callbacks are removed so a response arriving during teardown is
        // ignored by onFeedResponse.
        detached = true;
        FeedManager.getInstance().removeCallBacks(getHashForFeed());
        if (feedParam != null) {
            feedParam.onDataProcessed = null;
            feedParam = null;
        }
    }

    /**
     * A visible page resumes ads, and refreshes them only after its first visible selection; a
     * hidden page pauses them. Selection is handled now if data exists, otherwise it is deferred
     * through pendingLoad.
     */
    @Override
    public void onSelection(int position, boolean visible) {
        if (visible) {
            if (adController != null) {
                adController.resume();
                if (adRequested)
                    adController.refresh();
            }
            adRequested = true;
        } else if (adController != null) {
            adController.pause();
        }
        this.position = position;
        this.visible = visible;
        if (detailItem != null) {
            handleSelection(position, visible);
            pendingLoad = false;
        } else {
            pendingLoad = true;
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDetailItem(T detailItem) {
        this.detailItem = detailItem;
    }

    public void setTotalItemsParent(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * For an invalid item this tracks the screen (a no-op when the item is null), binds the
     * next-story strip and shows the error view with an offline flag. Retry hides the strip and
     * calls requestFeed(2), which sets the refresh flag.
     */
    protected boolean handleInvalidItem(T item) {
        if (isInvalidItem(item)) {
            trackScreen(visible);
            bindNextStory();
            ErrorViewUtils.showErrorView(context, getErrorContainer(), !NetworkUtils.isConnected(context),
                    new RetryListener() {
                        @Override
                        public void onRetry(View v) {
                            if (getNextStoryContainer() != null) {
                                getNextStoryContainer().setVisibility(GONE);
                            }
                            requestFeed(2);
                        }
                    }, true);
            return true;
        }
        return false;
    }


}
