package in.til.popkorn.ui.activities;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.android.volley.Request;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.interfaces.SearchCallbacks;
import in.til.popkorn.model.search.Search;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.ui.fragments.MovieSearchFragment;
import in.til.popkorn.ui.fragments.TheatreSearchFragment;
import in.til.popkorn.ui.widget.ObservableScrollViewCallbacks;
import in.til.popkorn.ui.enuminterface.ScrollState;
import volley.extra.VolleySingleton;
import volley.request.SearchRequest;

/**
 * Results of a search ("Search" extra): movies and theatres, one tab each. The unified search answers
 * both at once; its request (flagged as the default search) posts each tab its results.
 */
public class SearchResultActivity extends BaseActivity implements SearchCallbacks, ObservableScrollViewCallbacks {

    private String query;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getIntent().getStringExtra("Search");
        setToolBarTitle(query);
        setNavigationIcon(R.drawable.ic_arrow_back);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_search_result);
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(), query));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_search_result);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs take their results from events they subscribe to once the pager has laid them
        // out, so the search starts after that.
        viewPager.post(this::onSearchResultsRequested);
    }

    /** The tabs ask for the whole search again (their retry); the first search runs from onCreate. */
    @Override
    public void onSearchResultsRequested() {
        BBApplication.putBooleanValue("IS_DEFAULT_SEARCH", true);
        boolean isLocationEnabled = new GPSTracker(this).isLocationEnable();
        SearchRequest<Search> request = new SearchRequest<>(Request.Method.GET, APIEndPoint.SEARCH_UNIFIED_API
                + APIEndPoint.getUnifiedSearchQuery(APIEndPoint.DEFAULT_LIMIT_SEARCH, Uri.encode(query), isLocationEnabled), Search.class);
        VolleySingleton.getInstance().addToDataRequestQueue(request, RequestTag.SEARCH_MOVIE);
    }

    // The tabs hand their lists' scrolling to the host; this screen has nothing that follows it.
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    private static class SearchPagerAdapter extends FragmentPagerAdapter {
        private static final String[] TITLES = {"Movies", "Theatres"};
        private final String query;

        SearchPagerAdapter(FragmentManager fm, String query) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.query = query;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = position == 0 ? MovieSearchFragment.newInstance() : TheatreSearchFragment.newInstance();
            fragment.getArguments().putString("Search", query);
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
