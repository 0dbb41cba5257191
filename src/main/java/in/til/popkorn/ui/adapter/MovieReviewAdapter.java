/*
 * Supplies a two-tab pager for one movie's reviews: tab 0 holds critic reviews and tab 1 holds
 * user reviews, each created for the movie id given to the constructor. Tab titles and the tab
 * count both come from PAGE_TITLE, so adding a tab means extending that array and the switch in
 * getItem together.
 */
package in.til.popkorn.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.til.popkorn.ui.fragments.MovieCriticReviewFragment;
import in.til.popkorn.ui.fragments.MovieUserReviewFragment;

public class MovieReviewAdapter extends FragmentPagerAdapter {

    private final String PAGE_TITLE[] = {
            "Critic's Review",
            "Users Review"
    };
    private String mMovieId;

    public MovieReviewAdapter(FragmentManager fm, String movie_Id) {
        super(fm);
        this.mMovieId = movie_Id;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null; getCount keeps the pager within those two.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = MovieCriticReviewFragment.newInstance(mMovieId);
                break;
            case 1:
                fragment = MovieUserReviewFragment.newInstance(mMovieId);
                break;

        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PAGE_TITLE[position];
    }

    @Override
    public int getCount() {
        return PAGE_TITLE.length;
    }
}
