/*
 * Pages through news detail stories in one of two modes fixed at construction: movie news or
 * general news. Each page's fragment receives the current item plus the next one when it exists.
 * The change methods copy the given items into the adapter's own list and then call
 * notifyDataSetChanged.
 */
package in.til.popkorn.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.fragments.HtmlStoriesFragment;
import in.til.popkorn.ui.fragments.NewsStoriesFragment;
import in.til.popkorn.ui.fragments.PhotoStoriesFragment;

import java.util.ArrayList;

public class NewsDetailAdapter extends FragmentStatePagerAdapter {
	private ArrayList<MovieNewsItem> mMovieNewsList = new ArrayList<MovieNewsItem>();
	private ArrayList<NewsItem> mNewsList = new ArrayList<NewsItem>();
	private boolean mIsMovieNews;

	public NewsDetailAdapter(FragmentManager fm, boolean isMovieNews) {
		super(fm);
		this.mIsMovieNews = isMovieNews;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (mIsMovieNews) {
			MovieNewsItem newsItem = mMovieNewsList.get(position);
			MovieNewsItem[] newsListForDetail;
			// With 3 items, position 0 gets items 0 and 1, and position 2 gets only item 2.
			if (position < (mMovieNewsList.size() - 1))
				newsListForDetail = new MovieNewsItem[] {
						newsItem, mMovieNewsList.get(position + 1) };
			else
				newsListForDetail = new MovieNewsItem[] { newsItem };

			// The tn value picks the fragment: news and video share the stories fragment,
			// photostory uses the photo fragment, and html uses the html fragment, which gets only
			// the item array.
			if (newsItem.getTn() != null) {
				if (newsItem.getTn().equals("news")
						|| newsItem.getTn().equals("video")) {
					fragment = NewsStoriesFragment.ListFragment(
							newsListForDetail, mIsMovieNews, position);
				} else if (newsItem.getTn().equals("photostory")) {

					fragment = PhotoStoriesFragment.ListFragment(
							newsListForDetail, mIsMovieNews, position);

				} else if (newsItem.getTn().equals("html")) {
					fragment = HtmlStoriesFragment.ListFragment(newsListForDetail);

				}
			}
		} else {
			NewsItem newsItem = mNewsList.get(position);
			NewsItem[] newsListForDetail;
			if (position < (mNewsList.size() - 1))
				newsListForDetail = new NewsItem[] { newsItem,
						mNewsList.get(position + 1) };
			else
				newsListForDetail = new NewsItem[] { newsItem };

			// General news with a non-null overridelink goes to the photo fragment, and all other
			// general news goes to the stories fragment.
			if (newsItem.getOverridelink() != null) {
				fragment = PhotoStoriesFragment.ListFragment(
                        newsListForDetail, mIsMovieNews, position);
			} else {
				fragment = NewsStoriesFragment.ListFragment(newsListForDetail,
                        mIsMovieNews, position);
			}
		}

		return fragment;
	}

	@Override
	public int getCount() {
		if (mIsMovieNews) {
			return mMovieNewsList != null ? mMovieNewsList.size() : 0;
		} else {
			return mNewsList != null ? mNewsList.size() : 0;
		}
	}

	public void changeMovieNewsList(ArrayList<MovieNewsItem> newsListNew) {
		mMovieNewsList.clear();
		for (int i = 0; i < newsListNew.size(); i++) {
			MovieNewsItem newsItem = newsListNew.get(i);
			// Items whose valid list position is -1 are left out, so page indexes count only the
			// kept items.
			if (newsItem.getValidListPosition() != -1)
				mMovieNewsList.add(newsItem);
		}
		notifyDataSetChanged();
	}

	/**
	 * Copies every item without filtering. The passed list must be non-null.
	 */
	public void changeNewsList(ArrayList<NewsItem> newsListNew) {
		mNewsList.clear();
		for (int i = 0; i < newsListNew.size(); i++) {
			NewsItem newsItem = newsListNew.get(i);
			mNewsList.add(newsItem);
		}
		notifyDataSetChanged();
	}
}
