package in.til.popkorn.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.fragments.MovieSearchFragment;
import in.til.popkorn.ui.fragments.TheatreSearchFragment;

/**
 * Results of a search ("Search" extra): movies and theatres, one tab each.
 */
public class SearchResultActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String query = getIntent().getStringExtra("Search");
        setToolBarTitle(query);
        setNavigationIcon(R.drawable.ic_arrow_back);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_search_result);
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(), query));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_search_result);
        tabLayout.setupWithViewPager(viewPager);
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
