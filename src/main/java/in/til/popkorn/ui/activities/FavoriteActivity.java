/*
 * Shows the user's favourites as two swipeable pages, Movies then Theatres, with a tab strip kept
 * in step with the pager. onCreate sets the title and back arrow. It then gives the ViewPager a
 * FavoritePagerAdapter over the support FragmentManager and links the TabLayout to the pager. The
 * TabLayout builds one tab per page from the adapter's getPageTitle.
 */
package in.til.popkorn.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.fragments.MovieFavouriteFragment;
import in.til.popkorn.ui.fragments.TheatreFavouriteFragment;

/**
 * The user's favourites: a Movies tab and a Theatres tab.
 */
public class FavoriteActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.my_favorites));
        setNavigationIcon(R.drawable.ic_arrow_back);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_favorite);
        viewPager.setAdapter(new FavoritePagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_favorite);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Position 0 gets a movie favourites fragment and every other position gets a theatre one;
     * getCount limits positions to 0 and 1.
     */
    private static class FavoritePagerAdapter extends FragmentPagerAdapter {
        private static final String[] TITLES = {"Movies", "Theatres"};

        FavoritePagerAdapter(FragmentManager fm) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps the off-screen page no further than
            // started, so only the visible tab is resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? MovieFavouriteFragment.newInstance() : TheatreFavouriteFragment.newInstance();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TITLES is indexed directly, so a position outside 0..1 throws rather than returning
            // a blank title.
            return TITLES[position];
        }
    }
}
