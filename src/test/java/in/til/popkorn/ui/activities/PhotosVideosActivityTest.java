package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.fragments.MoviePhotosFragment;

/**
 * A movie's photos and videos screen, opened as the movie info does with the movie's media, lists
 * its photos; a tapped photo opens the photo pager at that photo with its counter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class PhotosVideosActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
    }

    @Test
    public void photosTabListsTheMoviesPhotosAndATapOpensThatPhoto() {
        ArrayList<Images> photos = new Gson().fromJson("[{\"Id\":\"p1\",\"url\":\"http://127.0.0.1:9/p1.jpg\"},"
                + "{\"Id\":\"p2\",\"url\":\"http://127.0.0.1:9/p2.jpg\"},{\"Id\":\"p3\",\"url\":\"http://127.0.0.1:9/p3.jpg\"}]",
                new TypeToken<ArrayList<Images>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosVideosActivity.class);
        intent.putExtra("movie_id", "77");
        intent.putExtra("movie_name", "Film A");
        intent.putParcelableArrayListExtra("movie_photos_list", photos);
        intent.putParcelableArrayListExtra("movie_videos_list", new ArrayList<Video>());
        intent.putExtra("tab_selected_position", 0);
        PhotosVideosActivity activity = Robolectric.buildActivity(PhotosVideosActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.photos_videos_pager);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView grid = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MoviePhotosFragment) grid = tab.getView().findViewById(R.id.rv_movie_videos);
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent photoIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviePhotosDetailActivity.class.getName(), photoIntent.getComponent().getClassName());
        MoviePhotosDetailActivity detail = Robolectric.buildActivity(MoviePhotosDetailActivity.class, photoIntent).setup().get();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("2 of 3", ((TextView) detail.findViewById(R.id.tv_photo_index)).getText().toString());
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3 of 3", ((TextView) detail.findViewById(R.id.tv_photo_index)).getText().toString());
    }
}
