package com.ixvevel.etimes.common.activities;

import ads.cursor.AdPresenter;
import analytics2.DmpUtils;
import app.auth.GooglePlusResultHandler;
import app.di.factory.PushEventListener;
import app.di.factory.PushNotificationBuilder;
import gateway.GrowthRxGateway;
import app.home.section.NoOpUtils;
import app.ui.section.ThemeHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.library.network.feed.FeedManager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.FooterAdController;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

/**
 * Base for app activities. It injects dependencies, applies the slide transitions and theme, and
 * drives the footer ad controller through the lifecycle.
 */
public class BaseActivity extends CallbackActivity {

    protected AdPresenter activityComponent;
    protected GrowthRxGateway presenterFactory;

    private FooterAdController adHelper;

    PushNotificationBuilder navigationHelper;

    PushEventListener analyticsHelper;

    protected Context context;

    private AdPresenter createAdPresenter() {
        return ETimesApplication.getAppComponent(this).getPushComponent().getAdLoaderComponentFactory().bindActivity(this).build().getAdLoader();
    }

    private void applyTheme() {
        int theme = ThemeHelper.currentTheme();

        setTheme(theme);
    }

    /**
     * The default returns null, which makes showFooterAd skip loading. Subclasses that show a
     * footer ad override this.
     */
    protected ViewGroup getAdContainer() {
        return null;
    }

    protected void refreshFeedCache() {
        FeedManager.getInstance().checkSetCache(this, 10, 200, true);
    }

    protected void loadCtnNewsListAd(AdListItem item) {
        if (item.isCTNNewsListAd()) {
            item.loadAd();
        }
    }

    protected void applyEnterTransition() {
        overridePendingTransition(
                R.anim.base_slide_right_in, R.anim.base_slide_left_out);
    }

    protected void applyExitTransition() {
        overridePendingTransition(
                R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }

    public void showFooterAd(AdsNode adsNode) {

        ViewGroup vi = getAdContainer();

        // A screen without a container shows no footer ad (the controller takes no null container).
        if(vi==null)
            return;
        else
        {
            adHelper.setAdContainer(vi);
            // Ads load only when the node has a DFP or CTN footer code. TextUtils.isEmpty treats
            // null as empty.
            if(adsNode!=null &&(!TextUtils.isEmpty(adsNode.getDfpFooterAdCode())||!TextUtils.isEmpty(adsNode.getCtnFooterAdCode()))) {
                adHelper.loadAds(adsNode);
            }
        }


    }

    protected void setupViews() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlusResultHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Reverses the enter slide: the new screen comes in from the left and this one leaves to
        // the right.
        applyExitTransition();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields are set before the framework
        // callbacks and the steps below use them.
        ETimesApplication.getInstance().getActivityInjector().injectBaseActivity(this);
        super.onCreate(savedInstanceState);
        NoOpUtils.noOp();

        context = this;
        applyEnterTransition();
        setupViews();
        refreshFeedCache();
        // Runs inside super.onCreate for subclasses, so the theme is set before they set their
        // layouts in their own onCreate.
        applyTheme();

        activityComponent = createAdPresenter();
        // adHelper is only created here. pause, resume, start, stop, destroy and showFooterAd all
        // dereference it, so none of them may run before onCreate reaches this line.
        adHelper = new FooterAdController(this, activityComponent);

        AdTypeRegistry.INSTANCE.populateItems(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the feed callbacks registered under this activity's hashCode, so none of them
        // arrive after destroy.
        FeedManager.getInstance().removeCallBacks(hashCode());
        adHelper.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the activity is started with isFromThemeSet, a fade replaces the slide transition.
        // The extra defaults to false.
        if (getIntent().getBooleanExtra("isFromThemeSet", false)) {
            overridePendingTransition(
                    R.anim.base_fade_in, R.anim.base_fade_out);
        }

        // Uses the same arguments as refreshFeedCache, so change both together.
        FeedManager.getInstance().checkSetCache(this, 10, 200, true);
        DmpUtils.queueLoginTask();
        DmpUtils.queueLocationTask();
        adHelper.resume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        adHelper.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adHelper.stop();
    }

}
