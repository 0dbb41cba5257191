/*
 * Builds a two-page pager for a movie: page 0 lists photos and page 1 lists videos. Each page is a
 * new fragment that gets its data as Bundle arguments. Tab titles show the item count and use the
 * singular word when the count is 0 or 1.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.fragments.MoviePhotosFragment;
import in.til.popkorn.ui.fragments.MovieVideosFragment;

import java.util.ArrayList;

public class PhotosVideosAdapter extends FragmentPagerAdapter {

  /**
   * Indexed by page position: 0 for photos, 1 for videos.
   */
  String[] PAGE_TITLE_MULTIPLE_ITEMS = {"Photos", "Videos"};

  String[] PAGE_TITLE_SINGLE_ITEM = {"Photo", "Video"};

  Context mContext;

  String mMovieId, mMovieName;

  private String mMovieGuid;
  ArrayList<Video> mVideosList;

  ArrayList<Images> mPhotosList;

  public PhotosVideosAdapter(
      FragmentManager fm,
      Context context,
      String movieId,
      String movieName,
      String movieGuid,
      ArrayList<Video> videoList,
      ArrayList<Images> imagesList) {
    super(fm);
    mContext = context;
    mMovieId = movieId;
    mMovieName = movieName;
    mMovieGuid = movieGuid;
    mVideosList = videoList;
    mPhotosList = imagesList;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Examples: 3 photos gives "Photos (3)", 1 photo gives "Photo (1)", and a null list gives
    // "Photo (0)".
    if (position == 0) {
      if (mPhotosList == null) {
        return PAGE_TITLE_SINGLE_ITEM[position] + " " + "(0)";
      } else {
        if (mPhotosList.size() <= 1) {
          return PAGE_TITLE_SINGLE_ITEM[position] + " " + "(" + mPhotosList.size() + ")";
        } else {
          return PAGE_TITLE_MULTIPLE_ITEMS[position] + " " + "(" + mPhotosList.size() + ")";
        }
      }
    } else {
      if (mVideosList == null) {
        return PAGE_TITLE_SINGLE_ITEM[position] + " " + "(0)";
      } else {
        if (mVideosList.size() <= 1) {
          return PAGE_TITLE_SINGLE_ITEM[position] + " " + "(" + mVideosList.size() + ")";
        } else {
          return PAGE_TITLE_MULTIPLE_ITEMS[position] + " " + "(" + mVideosList.size() + ")";
        }
      }
    }
  }

  @Override
  public Fragment getItem(int position) {
    // Stays null for any position other than 0 or 1. getCount returns 2, so only those positions
    // are requested.
    Fragment f = null;
    switch (position) {
      case 0:
        {
          f = new MoviePhotosFragment();
          Bundle b = new Bundle();
          b.putString("movie_id", mMovieId);
          b.putString("movie_name", mMovieName);
          // The photo page gets the movie id, name and photo list, but not the guid.
          b.putParcelableArrayList("movie_photos_list", mPhotosList);
          f.setArguments(b);
          break;
        }
      case 1:
        {
          f = new MovieVideosFragment();
          Bundle b = new Bundle();
          b.putString("movie_id", mMovieId);
          b.putString("movie_name", mMovieName);
          // Only the video page gets movieGuid.
          b.putString("movieGuid", mMovieGuid);
          b.putParcelableArrayList("movie_videos_list", mVideosList);
          f.setArguments(b);
          break;
        }
    }
    return f;
  }

  @Override
  public int getCount() {
    // The page count is fixed at 2, even when a list is null or empty.
    return 2;
  }
}
