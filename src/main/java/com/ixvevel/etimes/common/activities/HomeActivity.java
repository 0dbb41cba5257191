package com.ixvevel.etimes.common.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import app.config.AppConfig;
import app.home.HomeFragment;
import dagger.Lazy;
import permission.NotificationPermissionPopupGateway;

import com.ixvevel.etimes.common.application.ETimesApplication;

public class HomeActivity extends NavigationFragmentActivity {

    protected Lazy<NotificationPermissionPopupGateway> presenterProvider;

    /**
     * Syncs at most once each time the flag is set: the flag is cleared right after syncNow, so
     * later creations skip the sync.
     */
    private void runPendingSync() {
        if (AppConfig.tabletLayoutEnabled) {
            presenterProvider.get().syncNow();
            AppConfig.tabletLayoutEnabled = false;
        }
    }

    @Override
    public void updateTitle(boolean refreshIcon) {
        // The home screen shows an empty toolbar title.
        super.updateTitle(false);
        setToolbarTitle("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so presenterProvider is set before runPendingSync
        // uses it.
        ETimesApplication.getInstance().getActivityInjector().injectHomeActivity(this);
        super.onCreate(savedInstanceState);
        openFragment(new HomeFragment(), "home_fragment");
        runPendingSync();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d("home_activity", "onPrepareOptionsMenu");
        locationSwitcherView.setAutoRefresh(AppConfig.swipeEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

}
