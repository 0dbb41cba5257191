/*
 * Supplies the three tabs of a pager, in order Now Showing, Upcoming and Theatres, creating a
 * fresh fragment for each page and taking each page title from a fixed array.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.til.popkorn.ui.fragments.MovieListingFragment;
import in.til.popkorn.ui.fragments.TheatreLandingFragment;
import in.til.popkorn.ui.fragments.UpcomingFragment;

public class MovieTheatreListingAdapter extends FragmentStatePagerAdapter {

	private Context mContext;
	private final String PAGE_TITLE[] = { "Now Showing", "Upcoming", "Theatres" };

	private int mCurrentMovieType;

	public MovieTheatreListingAdapter(FragmentManager fm, Context context,
			int currentMovieType) {
		super(fm);
		this.mContext = context;
		this.mCurrentMovieType = currentMovieType;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and recreate every page whenever
		// notifyDataSetChanged is called.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = MovieListingFragment.newInstance("All", position,
					mCurrentMovieType);
			break;
		case 1:
			// The Upcoming tab receives the movie type plus one, while the Now Showing tab
			// receives it unchanged.
			fragment = UpcomingFragment.newInstance("All", position,
					mCurrentMovieType + 1);
			break;
		case 2:
			fragment = TheatreLandingFragment.newInstance();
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
		// The page count follows the title array, so adding a tab means adding both a title and a
		// case in getItem.
		return PAGE_TITLE.length;
	}
}
