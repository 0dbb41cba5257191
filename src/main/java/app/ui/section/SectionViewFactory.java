/*
 * Maps a section's template name and sub-name to a list item adapter, creating each adapter once
 * per key and reusing it afterwards. getView joins the two strings into a cache key, returns any
 * cached adapter, and otherwise chooses one: a non-empty sub-name decides alone, else the name is
 * matched exactly in a switch, and anything unmatched gets DefaultItemView. The cache lives as
 * long as the factory and every adapter shares the context given to the constructor.
 */
package app.ui.section;

import android.content.Context;
import android.text.TextUtils;

import app.ads.list2.ListItemAdapter;
import app.list.adapters.GridListAdapter;
import app.list.adapters.MovieReviewLargeAdapter;
import app.list.adapters.MovieReviewMediumAdapter;
import app.list.adapters.MovieReviewSmallAdapter;
import app.list.adapters.MovieReviewXLAdapter;

import boxoffice.BoxOfficeView;

import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.BubbleSectionsView;
import com.ixvevel.etimes.common.views.EmptyWidgetView;
import com.ixvevel.etimes.common.views.HorizontalSliderAdapter;
import com.ixvevel.etimes.common.views.PlaceholderAdapter;
import com.ixvevel.etimes.common.views.RatingWidgetView;
import com.ixvevel.etimes.common.views.SectionListWidgetView;
import com.ixvevel.etimes.common.views.SeeAllListAdapter;
import com.ixvevel.etimes.common.views.ShowtimeWidgetView;
import com.ixvevel.etimes.common.views.WeekWidgetView;
import com.ixvevel.etimes.feature.comment.views.TopCommentItemView;
import com.ixvevel.etimes.feature.movieshow.views.CastListAdapter;
import com.ixvevel.etimes.feature.movieshow.views.GaanaAdapter;
import com.ixvevel.etimes.feature.movieshow.views.HeadlineSynopsisAdapter;
import com.ixvevel.etimes.feature.movieshow.views.MovieCriticsAdapter;
import com.ixvevel.etimes.feature.movieshow.views.MovieShowAdapter;
import com.ixvevel.etimes.feature.movieshow.views.PhotosVideosCounterView;
import com.ixvevel.etimes.feature.movieshow.views.ShowtimeMonthHeaderView;
import com.ixvevel.etimes.feature.movieshow.views.TheatreListAdapter;
import com.ixvevel.etimes.feature.movieshow.views.TitleAlertStoryAdapter;
import com.ixvevel.etimes.feature.movieshow.views.TitleSynopsisAdapter;
import com.ixvevel.etimes.feature.movieshow.views.TitleValueAdapter;
import com.ixvevel.etimes.feature.theatre.views.MovieShowtimesAdapter;
import com.ixvevel.etimes.feature.theatre.views.TheatreFavoriteAdapter;

import home.BubbleSectionsHeaderView;
import home.DefaultItemView;
import home.FeaturedView;
import movies.MovieFeaturedView;
import movies.MovieSliderView;
import photos.PhotoListView;
import photos.PhotoMediumView;
import videos.VideoItemView;
import videos.VideoListMediumView;

import java.util.HashMap;

public class SectionViewFactory {

	/**
	 * Passed to each adapter; the "usercomment" case casts it to BaseActivity, so it must be an
	 * activity there or a ClassCastException follows.
	 */
	private Context context;
	/**
	 * Keyed by "name-subName"; entries are never removed, so one adapter instance serves every
	 * item with the same key while this factory lives.
	 */
	private HashMap<String, BaseItemAdapter> viewCache;

	public SectionViewFactory(Context context) {
		this.context = context;
		viewCache = new HashMap<String, BaseItemAdapter>();
	}

	/**
	 * Returns view, cached per name and sub-name
	 */
	public BaseItemAdapter getView(String name, String subName) {
		// Concatenation turns null into "null": name "video" with subName null gives "video-null",
		// which differs from "video-" for an empty subName, so the two are cached apart though
		// they build the same view.
		String key = name + "-" + subName;

		// Hits return early, fallback DefaultItemView entries included.
		if (viewCache.containsKey(key)) {
			return viewCache.get(key);
		}
		BaseItemAdapter view = null;
		// A non-empty subName overrides name completely: "featured" gives FeaturedView whatever
		// the name, and any other subName such as "latest" skips the switch and ends in
		// DefaultItemView.
		if (!TextUtils.isEmpty(subName)) {
			// Sub-names match ignoring case, whereas the switch below is case-sensitive, so name
			// "Video" does not match "video".
			if (subName.equalsIgnoreCase("featured")) {
				view = new FeaturedView(context);
			} else if (subName.equalsIgnoreCase("moviefeatured")) {
				view = new MovieFeaturedView(context);
			}
		} else if (!TextUtils.isEmpty(name)) {
			// The isEmpty test above keeps null out of this String switch, which would otherwise
			// throw NullPointerException.
			switch (name) {
				// Labels sharing a case still form different keys, so each label gets its own
				// adapter instance.
				case "seeMorePhoto-M":
				case "photo-M": {
					view = new PhotoMediumView(context);
					break;
				}
				case "movie-grid": {
					view = new GridListAdapter(context);
					break;
				}
				case "summary": {
					view = new TitleAlertStoryAdapter(context);
					break;
				}
				case "bubbleSectionsHeader": {
					view = new BubbleSectionsHeaderView(context);
					break;
				}
				// HorizontalSliderAdapter also serves the hs* names further down; each name still
				// caches a separate instance.
				case "horizontalSlider":
				case "searchPhotos":
				case "searchVideos":
				case "pregnancySlider": {
					view = new HorizontalSliderAdapter(context);
					break;
				}
				case "sectionWidget": {
					view = new SectionListWidgetView(context);
					break;
				}
				case "boxOfficeShow": {
					view = new MovieShowAdapter(context);
					break;
				}
				case "dummyNews": {
					view = new PlaceholderAdapter(context);
					break;
				}
				case "bundle":
				case "searchNews":
				case "searchMovie": {
					view = new SeeAllListAdapter(context);
					break;
				}
				case "movie review-XL": {
					view = new MovieReviewXLAdapter(context);
					break;
				}
				case "theatre":
				case "theatre_fav": {
					view = new TheatreFavoriteAdapter(context);
					break;
				}
				case "twitterReaction": {
					view = new TitleSynopsisAdapter(context);
					break;
				}
				case "movieSlider": {
					view = new MovieSliderView(context);
					break;
				}
				case "hsCast": {
					view = new CastListAdapter(context);
					break;
				}
				case "usercomment": {
					// The only case that needs the context as an activity rather than a plain
					// Context.
					view = new TopCommentItemView((BaseActivity) context);
					break;
				}
				case "photos":
				case "photo": {
					view = new PhotoListView(context);
					break;
				}
				case "trivia": {
					view = new TitleValueAdapter(context);
					break;
				}
				case "videos":
				case "video": {
					view = new VideoItemView(context);
					break;
				}
				case "photos videos counter": {
					view = new PhotosVideosCounterView(context);
					break;
				}
				case "showtime": {
					view = new TheatreListAdapter(context);
					break;
				}
				case "listctnmrec":
				case "newslistdAd":
				case "dfpmrec": {
					view = new ListItemAdapter(context);
					break;
				}
				case "gaanadl": {
					view = new GaanaAdapter(context);
					break;
				}
				case "ida": {
					view = new RatingWidgetView(context);
					break;
				}
				case "movie review-L": {
					view = new MovieReviewLargeAdapter(context);
					break;
				}
				case "movie review-M": {
					view = new MovieReviewMediumAdapter(context);
					break;
				}
				case "movie review-S": {
					view = new MovieReviewSmallAdapter(context);
					break;
				}
				case "listdivider": {
					view = new EmptyWidgetView(context);
					break;
				}
				// Same adapter class as the horizontalSlider group, split across cases only by
				// label.
				case "hsPhotoHtmlView":
				case "hsPhoto":
				case "hsPhotostory": {
					view = new HorizontalSliderAdapter(context);
					break;
				}
				case "boxOffice": {
					view = new BoxOfficeView(context);
					break;
				}
				case "videoList-m": {
					view = new VideoListMediumView(context);
					break;
				}
				case "bubbleSections": {
					view = new BubbleSectionsView(context);
					break;
				}
				case "hsMovie": {
					view = new HorizontalSliderAdapter(context);
					break;
				}
				case "hsVideo": {
					view = new HorizontalSliderAdapter(context);
					break;
				}
				case "movieCriticsDetailedReview":
				case "movieCriticsShortReview": {
					view = new MovieCriticsAdapter(context);
					break;
				}
				case "pregnancyWeek": {
					view = new WeekWidgetView(context);
					break;
				}
				case "showtimewidget": {
					view = new ShowtimeWidgetView(context);
					break;
				}
				case "theatreShowtimes": {
					view = new MovieShowtimesAdapter(context);
					break;
				}
				case "synopsis": {
					view = new HeadlineSynopsisAdapter(context);
					break;
				}
				case "showtimeMonthHeader": {
					view = new ShowtimeMonthHeaderView(context);
					break;
				}
				// Unknown names leave view null so the shared fallback below applies.
				default: {
					view = null;
				}
			}
		}

		// Reached for empty name and subName, unknown names and unmatched sub-names alike.
		if (view == null) {
			view = new DefaultItemView(context);
		}
		// The fallback is cached too, so repeated unknown keys reuse one DefaultItemView.
		viewCache.put(key, view);
		return view;
	}
}
