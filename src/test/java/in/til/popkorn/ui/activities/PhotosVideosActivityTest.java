/*
 * Builds the photos-and-videos screen in Robolectric from an intent carrying a movie id, a name,
 * photo and video lists and a starting tab, then checks each tab's list, the intents that touches
 * start, and a photo list that arrives later by broadcast. Each tab's RecyclerView is found
 * through its own fragment's view, because both tabs use the same view id. Two tests give no
 * lists: one opens the screen from a link, and one starts at the video listing and follows a touch
 * into a video's page. Touches and drawn-text checks go through ListRows, and Screens.waitFor
 * polls a condition until it holds or a timeout passes.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import feature.Screens;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.fragments.MoviePhotosFragment;
import in.til.popkorn.ui.fragments.MovieVideosFragment;

/**
 * A movie's photos and videos screen, opened as the movie info does with the movie's media, lists
 * its photos; a tapped photo opens the photo pager at that photo with its counter. The Videos tab
 * lists the videos; a tapped trailer opens its page, which plays it and lists the movie's other videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class PhotosVideosActivityTest {

    /**
     * Runs before every test, so the backend is up before any activity is built and before the
     * link and video pages load their data.
     */
    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
    }

    @Test
    public void photosTabListsTheMoviesPhotosAndATapOpensThatPhoto() {
        // A TypeToken is needed because the list's element type is erased at runtime. All three
        // URLs point at the loopback address, so image loads never leave the machine.
        ArrayList<Images> photos = new Gson().fromJson("[{\"Id\":\"p1\",\"url\":\"http://127.0.0.1:9/p1.jpg\"},"
                + "{\"Id\":\"p2\",\"url\":\"http://127.0.0.1:9/p2.jpg\"},{\"Id\":\"p3\",\"url\":\"http://127.0.0.1:9/p3.jpg\"}]",
                new TypeToken<ArrayList<Images>>() { }.getType());
        // The extra keys must match the ones the activity reads. A tab_selected_position of 0
        // starts on the Photos tab, as the check below confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosVideosActivity.class);
        intent.putExtra("movie_id", "77");
        intent.putExtra("movie_name", "Film A");
        intent.putParcelableArrayListExtra("movie_photos_list", photos);
        intent.putParcelableArrayListExtra("movie_videos_list", new ArrayList<Video>());
        intent.putExtra("tab_selected_position", 0);
        // setup() takes the activity through create, start and resume and makes it visible.
        PhotosVideosActivity activity = Robolectric.buildActivity(PhotosVideosActivity.class, intent).setup().get();
        // Runs the work posted to the paused main looper, so the tabs' fragments and adapters are
        // attached before their views are searched.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.photos_videos_pager);
        assertEquals(0, pager.getCurrentItem());
        // Searching the MoviePhotosFragment's own view matters here: the Videos tab also uses
        // rv_movie_videos, so a lookup from the activity could return the wrong list.
        RecyclerView grid = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MoviePhotosFragment) grid = tab.getView().findViewById(R.id.rv_movie_videos);
        }
        // Three photos give three rows, so the adapter adds no header or footer.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The photos are drawn under the toolbar; a touch on the second opens it.
        RecyclerView shown = grid;
        // Polls for up to 20000 ms until the row at position 1 is bound and drawn below the
        // toolbar. A touch sent before layout would miss the row.
        assertTrue(Screens.waitFor(() -> shown.findViewHolderForAdapterPosition(1) != null
                && ListRows.underToolbar(activity, shown.findViewHolderForAdapterPosition(1).itemView), 20000));
        ListRows.touch(activity, grid.findViewHolderForAdapterPosition(1).itemView);
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is read only once.
        Intent photoIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviePhotosDetailActivity.class.getName(), photoIntent.getComponent().getClassName());
        MoviePhotosDetailActivity detail = Robolectric.buildActivity(MoviePhotosDetailActivity.class, photoIntent).setup().get();
        // The pager index is zero-based, so a touch on position 1 opens page 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
        // The counter is one-based over the list size: index 1 plus 1, of 3 photos, gives "2 of
        // 3".
        assertEquals("2 of 3", ((TextView) detail.findViewById(R.id.tv_photo_index)).getText().toString());
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Moving the pager to index 2 changes the label to "3 of 3", so the counter follows page
        // changes and not only the opening index.
        assertEquals("3 of 3", ((TextView) detail.findViewById(R.id.tv_photo_index)).getText().toString());
    }

    @Test
    public void videosTabListsNewestFirstAndAVideoWithoutATimeLast() {
        // The trailer's createdOn is the larger value, the teaser's the smaller, and the making-of
        // has none, which covers both the ordering and the missing-time case.
        ArrayList<Video> videos = new Gson().fromJson("[{\"filename\":\"yv1\",\"description\":\"Film A teaser\",\"createdOn\":\"1500000000\"},"
                + "{\"filename\":\"yv2\",\"description\":\"Film A making of\"},"
                + "{\"filename\":\"yv3\",\"description\":\"Film A trailer\",\"createdOn\":\"1600000000\"}]",
                new TypeToken<ArrayList<Video>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosVideosActivity.class);
        intent.putExtra("movie_id", "77");
        intent.putExtra("movie_name", "Film A");
        intent.putParcelableArrayListExtra("movie_photos_list", new ArrayList<Images>());
        intent.putParcelableArrayListExtra("movie_videos_list", videos);
        // A tab_selected_position of 1 opens the Videos tab first.
        intent.putExtra("tab_selected_position", 1);
        PhotosVideosActivity activity = Robolectric.buildActivity(PhotosVideosActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MovieVideosFragment) list = tab.getView().findViewById(R.id.rv_movie_videos);
        }
        // rowTexts joins the titles with no separator. The expected order is trailer (larger
        // createdOn), then teaser, then the making-of, which has no time and comes last.
        assertEquals("Film A trailerFilm A teaserFilm A making of", ListRows.rowTexts(list, R.id.tv_title));
    }

    @Test
    public void photosThatArriveLaterReplaceTheNoPhotosAlert() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosVideosActivity.class);
        intent.putExtra("movie_id", "77");
        intent.putExtra("movie_name", "Film A");
        // Both lists are empty, so the Photos tab starts with its no-photos alert.
        intent.putParcelableArrayListExtra("movie_photos_list", new ArrayList<Images>());
        intent.putParcelableArrayListExtra("movie_videos_list", new ArrayList<Video>());
        PhotosVideosActivity activity = Robolectric.buildActivity(PhotosVideosActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The movie's media come in as the screen sends them once a linked movie is loaded.
        Intent media = new Intent("event_movie_photos_videos");
        // The broadcast carries only the photo list, under the same key the launch intent uses.
        media.putParcelableArrayListExtra("movie_photos_list", new Gson().<ArrayList<Images>>fromJson(
                "[{\"Id\":\"p1\",\"url\":\"http://127.0.0.1:9/p1.jpg\"}]", new TypeToken<ArrayList<Images>>() { }.getType()));
        activity.sendBroadcast(media);
        // The broadcast is delivered on the paused main looper, so it reaches the receiver only
        // when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment's root view is kept so that both the grid and the alert inside it can be
        // checked.
        View tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoviePhotosFragment) tab = f.getView();
        }
        RecyclerView grid = tab.findViewById(R.id.rv_movie_videos);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Both checks together show the swap: the grid is now shown and the alert is hidden.
        assertTrue(grid.isShown());
        assertFalse(tab.findViewById(R.id.tv_no_photo_video_alert).isShown());
    }

    @Test
    public void aMovieLinkLoadsThatMovie() {
        // A link intent with no movie_id and no lists, so the activity has to work out which movie
        // to load from the URL alone.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.moviesite.example/mumbai/movies/film-a-77"));
        // setClass aims the link intent straight at this activity, so no intent resolution takes
        // place.
        intent.setClass(RuntimeEnvironment.getApplication(), PhotosVideosActivity.class);
        PhotosVideosActivity activity = Robolectric.buildActivity(PhotosVideosActivity.class, intent).setup().get();

        // The linked movie's title comes in over the toolbar once its details are loaded.
        View toolbar = activity.findViewById(R.id.toolbar);
        // The failure message lists the texts drawn on the toolbar, so a failed run shows what
        // appeared instead of the title.
        assertTrue(ListRows.drawnTexts(toolbar).toString(), ListRows.drawn(toolbar, "Film A"));
    }

    @Test
    public void videosListTheirTitlesAndATouchOpensTheVideo() {
        // Built with no intent, so the listing loads its videos itself.
        FVListingActivity videos = Robolectric.buildActivity(FVListingActivity.class).setup().get();
        assertTrue(ListRows.drawnTexts(videos.getWindow().getDecorView()).toString(),
                ListRows.drawnUnderToolbar(videos, "Film A official trailer"));
        // The touch is sent at the row found by its drawn title.
        ListRows.touch(videos, "Film A official trailer");
        Intent videoIntent = shadowOf(videos).getNextStartedActivity();
        assertEquals(FVDetailActivity.class.getName(), videoIntent.getComponent().getClassName());

        // The detail page is built from the exact intent the listing started, so it gets the same
        // extras.
        FVDetailActivity video = Robolectric.buildActivity(FVDetailActivity.class, videoIntent).setup().get();
        assertTrue(ListRows.drawnUnderToolbar(video, "Film A official trailer"));
        assertTrue(ListRows.drawnUnderToolbar(video, "More videos"));
        // The movie's other videos are listed, under the way to the movie its details name; a
        // touch on the thumbnail plays the video.
        assertTrue(ListRows.drawnTexts(video.getWindow().getDecorView()).toString(),
                ListRows.drawnUnderToolbar(video, "Film A title song"));
        // "Film A" here is the way to the movie that the video's details name.
        assertTrue(ListRows.drawnUnderToolbar(video, "Film A"));
        ListRows.touch(video, video.findViewById(R.id.iv_video_thumb));
        // The thumbnail touch starts an activity whose youtube_video_id extra is the video id the
        // page loaded.
        assertEquals("ytfa1", shadowOf(video).getNextStartedActivity().getStringExtra("youtube_video_id"));
    }
}
