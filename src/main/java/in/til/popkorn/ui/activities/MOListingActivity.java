/*
 * Shows the movie listing as tabs: onCreate builds a ViewPager with a MovieTheatreListingAdapter,
 * links it to the TabLayout and selects the tab stored in the "tab_selected_position" intent
 * extra. onStop records the time, and onStart rebuilds the pager after 15 minutes or more away,
 * putting the current tab into that same extra so it is restored. Both a local "update_city"
 * broadcast and a successful language-change result refresh the adapter in place. Back presses go
 * first to the OnBackClickListeners registered through the BackButtonHandlerInterface methods, and
 * finish cancels requests tagged ALL_MOVIE_SCREEN.
 */
package in.til.popkorn.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.bumptech.glide.Glide;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.adapter.MovieTheatreListingAdapter;
import in.til.popkorn.ui.enuminterface.BackButtonHandlerInterface;
import in.til.popkorn.ui.enuminterface.OnBackClickListener;
import in.til.popkorn.util.utils.RequestTag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import volley.extra.VolleySingleton;

public class MOListingActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        BackButtonHandlerInterface {

    private ViewPager viewPager;
    CoordinatorLayout coordinatingLayout;
    TabLayout tabLayout;
    /**
     * Tab indexes as laid out by the adapter, and the values expected in the
     * "tab_selected_position" extra.
     */
    public static final int KEY_NOW_SHOWING_TAB_POSITION = 0;
    public static final int KEY_UPCOMING_TAB_POSITION = 1;
    public static final int KEY_THEATRE_TAB_POSITION = 2;
    /**
     * Listeners are held by weak reference, so this list does not keep them reachable; cleared
     * entries stay in the list and are skipped when back is pressed.
     */
    private ArrayList<WeakReference<OnBackClickListener>> mBackClickListenersList = new ArrayList();
    private MovieTheatreListingAdapter mMovieTheatreListingAdapter;
    /**
     * Time of the last onStop in milliseconds; 0 means there is nothing to compare against in
     * onStart.
     */
    private long mLastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.movies));
        APP_NAVIGATION_POSITION = 1;
        setBottomNavigationView(1);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        coordinatingLayout = (CoordinatorLayout) findViewById(R.id.coordinatingLayout);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupViewPager(viewPager);
        setCurrentSelectedTab();
        // Registered here and unregistered only in onDestroy, so city updates are still received
        // while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateCityReceiver, new IntentFilter("update_city"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuild the pager when returning after at least 15 minutes in the background
        if (((System.currentTimeMillis() - mLastRefreshTime) / 1000) < 900) {
            mLastRefreshTime = 0;
        } else if (mLastRefreshTime > 0) {
            int mTabPos = tabLayout.getSelectedTabPosition();
            // setCurrentSelectedTab reads the tab from this extra, so writing it here brings the
            // user back to the same tab after the rebuild.
            getIntent().putExtra("tab_selected_position", mTabPos);
            // Posted with zero delay, so the rebuild runs on a later pass of the main loop, after
            // onStart has finished.
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              mMovieTheatreListingAdapter = null;
                                              setupViewPager(viewPager);
                                              setCurrentSelectedTab();
                                          }
                                      }
                    , 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLastRefreshTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateCityReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the language screen that carries data is handled; other
        // results fall through to the base class alone.
        if (resultCode == Activity.RESULT_OK && requestCode == LANGUAGE_CHANGE_REQUEST_CODE && data != null) {
            boolean islanguageChanged = data.getBooleanExtra("KEY_LANGUAGE_CHANGED", false);

            if (islanguageChanged) {
                invalidateOptionsMenu();
            }

            if (islanguageChanged && mMovieTheatreListingAdapter != null) {
                mMovieTheatreListingAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        APP_NAVIGATION_POSITION = 1;
    }

    /**
     * getInt returns 0 when the extra is missing, so the first tab is chosen. The selection is
     * posted so that it runs after setupWithViewPager has created the tabs.
     */
    private void setCurrentSelectedTab() {
        if (getIntent().getExtras() != null) {
            final int tabSelectedPosition = getIntent().getExtras().getInt("tab_selected_position");
            try {
                new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  tabLayout.getTabAt(tabSelectedPosition).select();
                                              }
                                          }
                        , 0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide is told to trim at TRIM_MEMORY_BACKGROUND whatever level the system reports.
        Glide.get(this).trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_movie_listing;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when no listener claims the back press.
        if (!fragmentsBackKeyIntercept()) super.onBackPressed();
    }

    /**
     * Every live listener is called, even after one has returned true, so each one can react. The
     * result is true if any of them returned true, and cleared references are skipped.
     */
    private boolean fragmentsBackKeyIntercept() {
        boolean isIntercept = false;
        for (WeakReference<OnBackClickListener> weakRef : mBackClickListenersList) {
            OnBackClickListener onBackClickListener = weakRef.get();
            if (onBackClickListener != null) {
                boolean isFragmIntercept = onBackClickListener.onBackClick();
                if (!isIntercept)
                    isIntercept = isFragmIntercept;
            }
        }
        return isIntercept;
    }

    @Override
    public void finish() {
        // Pending Volley requests for this screen are cancelled before the activity closes.
        VolleySingleton.getInstance().cancelRequest(RequestTag.ALL_MOVIE_SCREEN);
        super.finish();
    }

    @Override
    public void addBackClickListener(OnBackClickListener onBackClickListener) {
        // Duplicates are not checked: a listener added twice is called twice on each back press.
        mBackClickListenersList.add(new WeakReference<>(onBackClickListener));
    }

    @Override
    public void removeBackClickListener(OnBackClickListener onBackClickListener) {
        // Removal goes through the iterator so the list can change while it is walked. Every entry
        // that refers to the given listener is removed.
        Iterator<WeakReference<OnBackClickListener>> iterator = mBackClickListenersList.iterator();
        while (iterator.hasNext()) {
            WeakReference<OnBackClickListener> weakRef = iterator.next();
            if (weakRef.get() == onBackClickListener) {
                iterator.remove();
            }
        }
    }

    /**
     * A new adapter is created on each call, replacing the old one. An offscreen limit of 2 keeps
     * pages up to two positions from the current one alive.
     */
    private void setupViewPager(ViewPager viewPager) {
        mMovieTheatreListingAdapter = new MovieTheatreListingAdapter(getSupportFragmentManager(), MOListingActivity.this, 1);
        viewPager.setAdapter(mMovieTheatreListingAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private BroadcastReceiver mUpdateCityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked, and the adapter must exist before its data can be refreshed.
            if (intent.getAction().equals("update_city") && mMovieTheatreListingAdapter != null) {
                mMovieTheatreListingAdapter.notifyDataSetChanged();
            }
        }
    };

}
