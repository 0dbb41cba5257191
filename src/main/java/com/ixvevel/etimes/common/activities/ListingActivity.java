package com.ixvevel.etimes.common.activities;

import analytics2.AnalyticsManager;
import app.home.MixedFragment;
import app.item.ItemActionListener;
import observer.BaseObserver;
import app.home.section.ListNavigator;
import app.home.section.PlaceholderUtils;
import app.ui.section.SectionNavigator;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.PermissionUtil;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Shows one section's listing in MixedFragment. When the section uses GPS, location permission is
 * checked first. Footer ads published by the fragment are forwarded to showFooterAd.
 */
public class ListingActivity extends NavigationFragmentActivity implements ItemActionListener {

    private Fragment mixedFragment;

    private PublishSubject<AdsNode> adSubject;
    private void checkLocationPermissionAndLoad() {
        if (PermissionUtil.isCoarseLocationGranted(this)) {
            loadMixedFragment();
            locationSwitcherView.forceRefresh();
        } else {
            PermissionUtil.requestLocationPermission(this);
        }
    }

    private void loadMixedFragment() {
        // The fragment is created once and reused. Only its arguments are replaced on each load.
        if (mixedFragment == null) {
            mixedFragment = new MixedFragment();
            ((MixedFragment) mixedFragment).setAdsSubject(adSubject);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("sectionData", sectionData);
        mixedFragment.setArguments(bundle);
        currentTag = "mixed_fragment";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.listing_content_frame,
                mixedFragment, "mixed_fragment");
        // The subscription is made before the commit. A PublishSubject only delivers to existing
        // observers, so nodes published once the fragment starts are not missed.
        subscribeToAds();
        try {
            transaction.commit();
        } catch (IllegalStateException ise) {
            Log.d("ListingActivity", "createFragment, IllegalStateException : " + ise.getMessage());
        }
    }

    private void readSectionData() {
        // The start intent must carry extras. A missing sectionData entry shows a toast and
        // finishes the activity.
        sectionData = (ListSectionItem) getIntent().getExtras().getParcelable(
                "sectionData");
        if (sectionData == null) {
            Toast.makeText(getApplicationContext(), "Could not open the page.", Toast.LENGTH_SHORT)
                    .show();
            finish();
            // The return keeps updateTitle from running, since it dereferences sectionData.
            return;
        }
        updateTitle(false);
        if (sectionData.useGPS()) {
            checkLocationPermissionAndLoad();
        } else {
            loadMixedFragment();
        }
    }

    private void subscribeToAds() {
        // Errors and completion are ignored. Only non-null nodes reach showFooterAd.
        adSubject.subscribe(new BaseObserver<AdsNode>() {
            @Override
            public void onNext(AdsNode adsNode) {
                if(adsNode!=null)
                    showFooterAd(adsNode);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    @Override
    public void onItemClick(View view, Object item) {
        ListSectionItem sectionItem = null;
        ListItem listItem = null;
        // Anything that is not a ListItem is cast to ListSectionItem, so any other type throws
        // ClassCastException.
        if (item instanceof ListItem) {
            listItem = (ListItem) item;
        } else {
            sectionItem = (ListSectionItem) item;
        }
        switch (view.getId()) {
            case R.id.seeAllBlocker:
            case R.id.see_all:
                // The tag stored under this key must be a String, or the cast throws.
                String secName = (String) view.getTag(2132017396);
                // For a ListItem, the target is its parent section, and that section's URL, GPS
                // flag and template are overwritten from the see-all item.
                if (listItem != null) {
                    sectionItem = listItem.getmParent();
                    sectionItem.setSeeAllUrl(
                            PlaceholderUtils.replaceUserPlaceholders(listItem.getSeeAllItem().getRedirectURL()));
                    sectionItem.setUseGPS(listItem.getSeeAllItem().useGPS);
                    sectionItem.setTemplateName(listItem.getSeeAllItem().getTemplateName());
                }
                // Both ids share this case but report different labels: see_all sends the list
                // item title, and seeAllBlocker sends the section name.
                if (R.id.see_all == view.getId()) {
                    AnalyticsManager.sendEvent(sectionData.getName() + "/" + secName,
                            listItem != null ? listItem.getTitle() : null, "See_All");
                }
                if (view.getId() == R.id.seeAllBlocker) {
                    AnalyticsManager.sendEvent(sectionData.getName() + "/" + secName,
                            sectionItem != null ? sectionItem.getName() : null, "See_All");
                }
                SectionNavigator.openSection(context, sectionItem);
                break;
            default:
                // Any other view opens the list item. For a ListSectionItem click, listItem is
                // null here.
                ListNavigator.openPage(context, listItem, null);
                break;
        }
    }

    @Override
    public void updateTitle(boolean refreshIcon) {
        super.updateTitle(false);
        setToolbarTitle(sectionData.getName());
    }

    @Override
    public void onCityChanged(City city) {
        super.onCityChanged(city);
        // The title follows the city only for sections that use GPS.
        if (city != null && sectionData != null && sectionData.useGPS())
            setToolbarTitle(city.city_name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBodyLayout(R.layout.activity_listing);
        adSubject = PublishSubject.create();
        readSectionData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] results) {

        boolean granted = false;
        if (requestCode == PermissionUtil.locationRequestCode) {
            if (CommonUtils.isActivityDestroyed(this))
                return;
            // The fragment loads whatever the answer, so the listing also shows when location is
            // denied.
            loadMixedFragment();
            // Empty results, as when the request is interrupted, count as denied.
            granted = results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                if (locationSwitcherView != null)
                    locationSwitcherView.resetLocation();
                // Reset the last location check time
                PreferenceUtil.putLongSync(context, "location_last_check_time_key", 0L);
                AnalyticsManager.sendEvent("location-permission", "allow",
                        "");
            } else {
                AnalyticsManager.sendEvent("location-permission", "deny",
                        "");
            }
            Log.d("ListingActivity", "onRequestPermissionsResult, granted = " + granted);
        }
    }

    @Override
    protected void configureToolbar() {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_back);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
