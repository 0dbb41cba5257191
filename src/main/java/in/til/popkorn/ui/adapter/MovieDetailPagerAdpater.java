/*
 * Supplies a fixed three-tab movie detail pager (info, showtimes, news) from the movie id, status
 * and data given to the constructor. getItem builds a fresh fragment with its arguments for each
 * requested position and keeps the latest one in f. Because the adapter extends
 * FragmentStatePagerAdapter, pages that leave the retained range are destroyed with their state
 * saved and are rebuilt through getItem when needed.
 */
package in.til.popkorn.ui.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.ui.fragments.MovieInfoScrollFragment;
import in.til.popkorn.ui.fragments.NewsListingFragment;
import in.til.popkorn.ui.fragments.ShowtimesFragment;

public class MovieDetailPagerAdpater extends FragmentStatePagerAdapter {

    /**
     * Order matches getItem's switch: 0 info, 1 showtimes, 2 news.
     */
    String[] TITLES = {"Info", "Showtimes", "News"};
    MovieStatus movieStatus;
    String movieId;
    MoviesData moviesData;
    /**
     * Last fragment built by getItem, returned by getPagerFragment.
     */
    Fragment f;

    public MovieDetailPagerAdpater(FragmentManager fm, MovieStatus movieStatus, String movieId, MoviesData moviesData) {
        super(fm);
        this.movieStatus = movieStatus;
        this.movieId = movieId;
        this.moviesData = moviesData;
    }

    @Override
    public int getCount() {

        // The count does not depend on movie status, so the showtimes tab is always present.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {

        //generate the fragments for each tab
        switch (position) {
            case 1:
                f = ShowtimesFragment.newInstance(movieId, movieStatus);
                break;
            // The news tab reads the movie name, so moviesData must be non-null when position 2 is
            // built.
            case 2:
                f = new NewsListingFragment();
                Bundle args1 = new Bundle();
                args1.putString("movie_id", movieId);
                args1.putString("movieName", moviesData.getMovie_name());
                args1.putBoolean("isMovieNews", true);
                f.setArguments(args1);
                break;
            // The info tab uses the scrolling info fragment and receives status, id and data as
            // arguments.
            case 0:
                f = new MovieInfoScrollFragment();
                Bundle args = new Bundle();
                args.putParcelable("movieStatus", movieStatus);
                args.putString("movie_id", movieId);
                args.putParcelable("moviesData",moviesData);
                f.setArguments(args);
                break;
            default:
                break;
        }

        return f;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    public Fragment getPagerFragment() {
        return f;
    }

    /**
     * With a state adapter, POSITION_NONE makes notifyDataSetChanged remove all page fragments and
     * build them again through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
