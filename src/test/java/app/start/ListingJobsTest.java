/*
 * Opens section list screens the way the app does and checks what they show and which feeds they
 * ask the local backend for. open first starts the app from its launcher intent, then starts the
 * screen with a ListSectionItem parcelled under "sectionData". That item's default URL points at a
 * feed file on the backend. StartProgram returns a Screen holding the running activity and the
 * texts it shows. After a tap, StartProgram.settle lets the work finish and returns the next
 * started Intent. Requests are read from the backend's log, which every test class shares,
 * counting only those after the index noted when this test instance was created.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.StandInBackend;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.FavouriteActivity;
import com.ixvevel.etimes.common.activities.ListingActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.feature.photo.showcase.ShowCaseActivity;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import feature.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A section's list screens as the program opens them (ListingActivity and FavouriteActivity with
 * the section under "sectionData"): the list, its next page, and the error view's retry.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ListingJobsTest {

    public static StartProgram.Screen open(Class<?> screen, String name, String feed) {
        // The launcher start runs first so the section screen opens on an app that has been
        // through its normal start. Later screens in the same test use show on its own.
        StartProgram.run(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        return show(screen, name, feed);
    }

    /**
     * Derives the section from the name: "Movies" gives section id and uid "movies-01". The
     * template is always "mixed", and the default URL is the backend's base URL with the feed path
     * appended. The cast makes putExtra take its Parcelable overload.
     */
    private static StartProgram.Screen show(Class<?> screen, String name, String feed) {
        ListSectionItem section = new ListSectionItem();
        section.setSectionId(name.toLowerCase() + "-01");
        section.setUid(name.toLowerCase() + "-01");
        section.setName(name);
        section.setTemplateName("mixed");
        section.setDefaultUrl(BackendRunner.backend().baseUrl() + feed);
        return StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sectionData", (android.os.Parcelable) section));
    }

    /** The backend's requests before this test (the backend serves every class of the run). */
    private final int earlier = BackendRunner.backend().requests().size();

    /**
     * Returns, in order, the query string of each request this test made to exactly this path, or
     * "" for a request without one. Paths start with a slash, which is why callers pass "/feeds/…"
     * here while open takes "feeds/…".
     */
    private List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        List<StandInBackend.Request> all = BackendRunner.backend().requests();
        for (StandInBackend.Request request : all.subList(earlier, all.size())) {
            if (request.path.equals(path)) {
                found.add(request.query == null ? "" : request.query);
            }
        }
        return found;
    }

    @Test
    public void listingShowsTheSectionAndLoadsItsNextPage() {
        StartProgram.Screen screen = open(ListingActivity.class, "Movies", "feeds/section/movies.json");

        // The first text shown must be the section's name.
        assertEquals("Movies", screen.text.get(0));
        assertTrue(screen.text.toString(), screen.text.contains("Movies news with three big releases"));
        // Loading the next page shows up as a request for the same feed whose whole query is
        // curpg=2.
        assertTrue(requests("/feeds/section/movies.json").toString(), requests("/feeds/section/movies.json").contains("curpg=2"));
    }

    @Test
    public void favouritesShowTheirSectionOrTheNoFavouritesMessage() {
        StartProgram.Screen screen = open(FavouriteActivity.class, "Music", "feeds/section/music.json");
        assertTrue(screen.text.toString(), screen.text.contains("Music news with three big releases"));

        // show, not open, because the app was already started by the first screen. An empty feed
        // must bring the no-favourites message.
        StartProgram.Screen none = show(FavouriteActivity.class, "Favourites", "feeds/section/empty.json");
        assertTrue(none.text.toString(), none.text.contains("You have no favourites yet."));
    }

    @Test
    public void aTabbedSectionsEmptyTabShowsTheMessageItsFeedGives() {
        StartProgram.Screen screen = open(ListingActivity.class, "Cinema", "feeds/section/tabs.json");

        assertTrue(screen.text.toString(), screen.text.contains("No shows in your city today"));
    }

    @Test
    public void aFailedSectionShowsTheErrorViewAndRetryLoadsAgain() {
        StartProgram.Screen screen = open(ListingActivity.class, "Comics", "feeds/section/comics.json");
        // The comics feed is expected to end in the error view.
        assertTrue(screen.text.toString(), screen.text.contains("Something went wrong. Please try again."));
        // Counted before the click so that any growth afterwards can only come from Retry.
        int before = requests("/feeds/section/comics.json").size();

        View retry = StartProgram.findText(screen.activity, "Retry");
        retry.performClick();
        StartProgram.settle(screen.activity);

        assertTrue(requests("/feeds/section/comics.json").size() > before);
    }

    @Test
    public void aSliderRowsRetryLoadsItsOwnTabAfterAnotherRowLoadedOne() {
        // (the first row's "Late shows" feed is missing; the second row's "Weekend" loads)
        StartProgram.Screen screen = open(ListingActivity.class, "Showtimes", "feeds/section/slider-tabs.json");
        // Tapping "Late shows" loads that tab and fails, then "Weekend" loads in the other row.
        // The count is taken only after both, so growth after Retry shows the retry asked for the
        // failed row's own feed, not the row that loaded last.
        Screens.tap(screen.activity, StartProgram.findText(screen.activity, "Late shows"));
        StartProgram.settle(screen.activity);
        Screens.tap(screen.activity, StartProgram.findText(screen.activity, "Weekend"));
        StartProgram.settle(screen.activity);
        int before = requests("/feeds/section/late-shows.json").size();

        Screens.tap(screen.activity, StartProgram.findText(screen.activity, "Retry"));
        StartProgram.settle(screen.activity);

        assertTrue(requests("/feeds/section/late-shows.json").size() > before);
    }

    /** The row of the item with this id, as the list shows it (a row holds its item as its tag). */
    private static View row(StartProgram.Screen screen, String id) {
        // Looks through the whole decor view for the view whose tag is a ListItem with this id.
        return Screens.tagged(screen.activity.getWindow().getDecorView(),
                tag -> tag instanceof ListItem && id.equals(((ListItem) tag).getId()));
    }

    @Test
    public void aSectionLongerThanTheScreenOpensAtItsTop() {
        StartProgram.Screen screen = open(ListingActivity.class, "Long", "feeds/section/long.json");

        // (the first page fits; the second, which its feed names, comes in below it)
        assertEquals(screen.text.toString(), "Long list story one", screen.text.get(2));
    }

    @Test
    public void aVideoRowOpensTheVideoPage() {
        StartProgram.Screen screen = open(ListingActivity.class, "Clips", "feeds/section/clips.json");

        // The row tagged 7001 is the video item. settle returns the Intent it started, and running
        // that Intent opens the video page so its title can be read.
        row(screen, "7001").performClick();
        Intent next = StartProgram.settle(screen.activity);
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        StartProgram.Screen video = StartProgram.run(next);
        assertTrue(video.text.toString(), video.text.contains("Trailer: The Long Monsoon"));
    }

    @Test
    public void aSliderRowShowsItsPhotosAndATappedOneOpensTheGallery() {
        StartProgram.Screen screen = open(ListingActivity.class, "Sliders", "feeds/section/sliders.json");
        assertTrue(screen.text.toString(), screen.text.contains("Arrivals at dusk"));

        row(screen, "6101").performClick();
        Intent next = StartProgram.settle(screen.activity);
        assertEquals(ShowCaseActivity.class.getName(), next.getComponent().getClassName());
        StartProgram.Screen gallery = StartProgram.run(next);
        assertTrue(gallery.text.toString(), gallery.text.contains("© Festival Desk"));
        // the slider's photos, not the tapped one alone
        ViewPager pager = gallery.activity.findViewById(R.id.viewPager);
        // Three pages mean the gallery received the slider's photos as a whole.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void aCriticsRowShowsATabPerCriticAndATappedTabShowsItsReview() {
        StartProgram.Screen screen = open(ListingActivity.class, "Reviews", "feeds/section/critics.json");
        TextView first = (TextView) StartProgram.findText(screen.activity, "Times Desk");
        TextView second = (TextView) StartProgram.findText(screen.activity, "City Screen");
        assertTrue(screen.text.toString(), screen.text.contains("A slow, patient film about one rainy season."));
        // the chosen critic's tab in black, the other in the default theme's unselected colour
        int unselected = RuntimeEnvironment.getApplication().getColor(R.color.tab_unselected_light);
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals(unselected, second.getCurrentTextColor());

        Screens.tap(screen.activity, second);
        StartProgram.settle(screen.activity);

        assertEquals(Color.BLACK, second.getCurrentTextColor());
        assertEquals(unselected, first.getCurrentTextColor());
        // visibleText is read again because screen.text was taken when the screen opened, before
        // the tap changed the review.
        assertTrue(StartProgram.visibleText(screen.activity).contains("Asha Rao carries the film with quiet grace."));
    }

    @Test
    public void aLowerRatedCriticsTabShowsOnlyItsOwnStars() {
        // (Times Desk gives 4 of 5, City Screen 2)
        StartProgram.Screen screen = open(ListingActivity.class, "Reviews", "feeds/section/critics-lower.json");
        // One ImageView per possible star; a star counts as shown when it has a drawable.
        ViewGroup stars = screen.activity.findViewById(R.id.criticsRatingStar);

        Screens.tap(screen.activity, StartProgram.findText(screen.activity, "City Screen"));
        StartProgram.settle(screen.activity);

        int shown = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            if (((ImageView) stars.getChildAt(i)).getDrawable() != null) {
                shown++;
            }
        }
        // The second critic gives 2, so exactly two stars must be drawn, with none left over from
        // the first critic's 4.
        assertEquals(2, shown);
    }

    @Test
    public void aCriticsReviewWithoutItsStoryShowsItsAuthor() {
        StartProgram.Screen screen = open(ListingActivity.class, "Reviews", "feeds/section/critics-no-story.json");

        // With no story, the line must show the author and the updated date, joined by a comma.
        assertTrue(screen.text.toString(), screen.text.contains("Rhea Kapoor, Updated: 16 Dec 2026"));
    }
}
