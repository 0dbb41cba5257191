/*
 * Supplies the tabs of a movie listing pager: an "All" tab followed by up to three language tabs
 * taken in order from languageFacet. Each tab is a listing fragment built with the tab's label,
 * its position and the movie type given to the constructor.
 */
package in.til.popkorn.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.til.popkorn.ui.fragments.MovieListingFragment;

import java.util.ArrayList;

public class MovieLangaugeAdapter extends FragmentPagerAdapter {
    ArrayList<String> languageFacet;
    /**
     * Upper bound on the tab count, "All" included.
     */
    int MaxTab = 4;
    int mCurrentMovieType;

    public MovieLangaugeAdapter(FragmentManager fm, ArrayList<String> languageFacet, int pCurrentMovieType) {
        super(fm);

        this.languageFacet = languageFacet;
        mCurrentMovieType = pCurrentMovieType;
    }

    @Override
    public int getCount() {
        // An empty list gives no tabs at all, not even "All". One to three languages give size + 1
        // tabs, and more give 4. For example, 5 languages yield All plus the first three.
        return languageFacet.size() > 0 ? (languageFacet.size() <= 3 ?  languageFacet.size()+1: MaxTab) : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 lists all languages; any other position maps to languageFacet at position -
        // 1.
        return position == 0 ? MovieListingFragment.newInstance("All", position, mCurrentMovieType) : MovieListingFragment.newInstance(languageFacet.get(position - 1), position, mCurrentMovieType);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "All" : languageFacet.get(position - 1);
    }
}
