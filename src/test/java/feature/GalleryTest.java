/*
 * Tests that opening a photo row through ListNavigator.openByTemplate starts a gallery on the
 * right photos. setUp loads the master feed, stores the swipe-hint count and builds a plain host
 * activity. Each test asks the host to open a gallery, builds the started activity with
 * Screens.open, then runs the main looper through Screens.waitFor until the pages or text arrive.
 */
package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import app.home.section.ListNavigator;
import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.photo.showcase.ShowCaseActivity;
import com.ixvevel.etimes.feature.photo.showcase.ShowCaseVerticalActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The photo galleries as a list row opens them (ListNavigator.openByTemplate). */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private Activity list;

    @Before
    public void setUp() {
        // Runs first, before any screen exists; it fails the test, listing the backend's last
        // requests, if the feed does not come within 30 seconds.
        Screens.loadMasterFeed();
        // the swipe hint has been seen already
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "key_photogallery_coach_mark_count", 5);
        // A fresh host for each test, so getNextStartedActivity in Screens.open sees only this
        // test's start.
        list = Screens.host();
    }

    /**
     * Only the id and template name are set; the template picks the screen, "photo" for
     * ShowCaseActivity and "photo-M" for ShowCaseVerticalActivity here.
     */
    private static ListItem photo(String id, String template) {
        ListItem item = new ListItem();
        item.setId(id);
        item.setTemplateName(template);
        return item;
    }

    @Test
    public void galleryOpensAtTheTappedPhotoOfTheList() {
        ArrayList<ListItem> photos = new ArrayList<>();
        photos.add(photo("6101", "photo"));
        photos.add(photo("6102", "photo"));
        photos.add(photo("6103", "photo"));
        // The tapped item is the list's own element at index 1, not a copy.
        ListNavigator.openByTemplate(list, photos, photos.get(1), false);
        ShowCaseActivity gallery = Screens.open(list);
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        // The pager's adapter is filled later, so the looper runs until it holds all three photos.
        assertTrue(Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 30000));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void galleryOfALongListOpensAtTheTappedPhotoOfItsWindow() {
        ArrayList<ListItem> photos = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            photos.add(photo(String.valueOf(7000 + i), "photo"));
        }
        // the gallery gets the 150 photos from 25 to 175, the tapped one the 75th of them
        ListNavigator.openByTemplate(list, photos, photos.get(100), false);
        ShowCaseActivity gallery = Screens.open(list);
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertTrue(Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 150, 30000));
        // Index 100 minus the window's start of 25 gives page 75.
        assertEquals(75, pager.getCurrentItem());
    }

    @Test
    public void verticalGalleryListsThePhotosOfItsFeedWithCaptions() {
        // With no list, the gallery gets its photos from the feed served by the backend, as the
        // caption checks show.
        ListNavigator.openByTemplate(list, null, photo("6001", "photo-M"), false);
        ShowCaseVerticalActivity gallery = Screens.open(list);
        // Waits for the first caption to load; the second caption is then checked without a wait.
        assertTrue(Screens.waitFor(() -> StartProgram.visibleText(gallery).contains("The first guests arrive"), 30000));
        assertTrue(StartProgram.visibleText(gallery).contains("Festival red carpet"));
    }
}
