/*
 * Pages through a movie's videos, building one trailer fragment per video with the movie id,
 * screen name, movie name and the video's source passed along.
 */
package in.til.popkorn.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.enuminterface.VideoType;
import in.til.popkorn.ui.fragments.MovieTrailerFragment;

import java.util.List;

public class MovieTrailerPagerAdapter extends FragmentStatePagerAdapter {
	List<Video> videos;
	String movieId;
	String screenName;
	String movieName;

	public MovieTrailerPagerAdapter(FragmentManager fm, List<Video> videos,
			String movieId, String screenName, String movieName) {
		super(fm);
		this.videos = videos;
		this.movieId = movieId;
		this.screenName = screenName;
		this.movieName = movieName;
	}

	@Override
	public int getCount() {
		// The video list must be non-null, since its size is read directly.
		return videos.size();
	}

	@Override
	public Fragment getItem(int position) {
		Video video = videos.get(position);
		// The source is compared to the YOUTUBE name without regard to case. A match passes the
		// filename, and any other source passes the URI.
		return MovieTrailerFragment.newInstance((video.getSource()
				.toLowerCase().equals(VideoType.YOUTUBE.name().toLowerCase())) ? video
				.getFilename() : video.getUri(), movieId, screenName, position,
        movieName, video.getSource());
	}

}
