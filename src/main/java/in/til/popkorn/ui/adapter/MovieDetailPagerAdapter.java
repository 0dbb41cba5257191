/*
 * Builds the fragments for a movie's detail pager: an info tab, a news tab and, unless the movie
 * status marks it out of theatres, a showtimes tab. The ViewPager asks getCount for the tab count,
 * then getItem for each page, which builds a new fragment with its arguments and also stores it in
 * f for getPagerFragment. instantiateItem records the tag the fragment manager gives each page, so
 * callers can find a live fragment through getFragmentTagByPosition.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import android.view.ViewGroup;

import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.ui.fragments.MovieDetailInfoFragment;
import in.til.popkorn.ui.fragments.NewsListingFragment;
import in.til.popkorn.ui.fragments.ShowtimesFragment;
import in.til.popkorn.util.utils.Utils;

public class MovieDetailPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    /**
     * Indexed by pager position in the same order as getItem's switch: 0 info, 1 news, 2
     * showtimes.
     */
    String[] TITLES = {"Info", "News", "Showtimes"};
    MovieStatus movieStatus;
    String movieId;
    MoviesData moviesData;
    /**
     * Holds the fragment most recently built by getItem, which is not necessarily the page on
     * screen.
     */
    Fragment f;
    /**
     * Fragment-manager tags for positions 0, 1 and 2; each stays null until that page has been
     * instantiated.
     */
    String mFirstTag,mSecondTag,mThirdTag;

    public MovieDetailPagerAdapter(Context context, FragmentManager fm, MovieStatus movieStatus, String movieId, MoviesData moviesData) {
        super(fm);
        this.mContext = context;
        this.movieStatus = movieStatus;
        this.movieId = movieId;
        this.moviesData = moviesData;

    }

    /**
     * A null movieStatus yields all three tabs. When the count is 2, position 2 is never
     * requested, so no showtimes fragment is built.
     */
    @Override
    public int getCount() {
        // Movies out of theatres have no showtimes tab
        return ((movieStatus!=null && Utils.isOutOfTheatres(mContext, Utils.getTag(String.valueOf(movieStatus.getIs_running()))) ? 2: 3));

    }

    @Override
    public Fragment getItem(int position) {

        //generate the fragments for each tab
        switch (position) {
            // Builds the news tab. getMovie_name() is called here, so moviesData must be non-null
            // by the time this tab is built.
            case 1:
                f = new NewsListingFragment();
                Bundle args1 = new Bundle();
                args1.putString("movie_id", movieId);
                args1.putString("movieName", moviesData.getMovie_name());
                args1.putBoolean("isMovieNews", true);
                f.setArguments(args1);
                break;
            case 2:
                // The showtimes fragment gets its arguments from its own factory method rather
                // than a Bundle built here.
                f = ShowtimesFragment.newInstance(movieId, movieStatus);
                break;
            case 0:
                f = new MovieDetailInfoFragment();
                Bundle args = new Bundle();
                // Status and movie data go in as Parcelables, so they travel with the fragment's
                // saved arguments.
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

    /**
     * FragmentPagerAdapter first looks for an existing fragment with this page's tag and
     * reattaches it, so the tag is recorded whether the fragment was just built or restored.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // remember the tag of each created fragment
        switch(position){
            case 0:
                mFirstTag = createdFragment.getTag();
                break;
            case 1:
                mSecondTag = createdFragment.getTag();
                break;
            case 2:
                mThirdTag = createdFragment.getTag();
                break;
        }
        return createdFragment;
    }


    /**
     * Returns null for positions outside 0 to 2 or for pages not yet instantiated. A non-null
     * result can be passed to the fragment manager's tag lookup.
     */
    public String getFragmentTagByPosition(int pos){
        String tag = null;
        switch(pos){
            case 0:
                tag = mFirstTag;
                break;
            case 1:
                tag = mSecondTag;
                break;
            case 2:
                tag = mThirdTag;
                break;
        }
        return tag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    public Fragment getPagerFragment() {
        return f;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged tear down every page and instantiate it again. With
     * FragmentPagerAdapter, fragments still held under their tags are reattached instead of being
     * rebuilt through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
