/*
 * End-to-end Robolectric tests of the detail pages a list opens: articles, photo stories, movie
 * reviews, theatres and HTML pages. Each test opens a page through open, which hands a one-item
 * list to ListNavigator from the host activity made in setUp, then polls with Screens.waitFor
 * until the text appears. Checks read the visible text, find views by exact text, tap them, render
 * views to bitmaps for colours, and inspect the backend's logged requests and posts by path, query
 * and body. Tests that sign in log out in a finally block and wait for the stored user to clear,
 * so later tests start signed out.
 */
package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.SSOFacade;
import app.elriren.RecyclerItemBinder;
import app.home.section.ListNavigator;
import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.Offline;
import app.start.StartProgram;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;
import com.ixvevel.etimes.R;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.activities.ListingActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.comment.activities.CommentListingActivity;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;
import com.ixvevel.etimes.feature.photo.showcase.ShowCaseActivity;
import com.ixvevel.etimes.feature.showpage.article.TweetAdapter;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;
import com.ixvevel.etimes.feature.showpage.core.actionbar.DetailActionBarView;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailTagParser;
import com.ixvevel.etimes.feature.showpage.core.parser.TagType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The detail pages as a list opens them: ListNavigator builds the intent from the tapped item,
 * ShowPageActivity pages through it and TemplateRouter picks the view, which loads its feed from
 * the stand-in backend (src/test/feeds/feeds/{article,photostory,movie,theatre}).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailPagesTest {

    /**
     * Host activity from setUp; pages opened by open or ListNavigator start from it, so its next
     * started activity is the page.
     */
    private Activity list;

    @Before
    public void setUp() {
        Screens.loadMasterFeed();
        // The swipe hints have been seen already (their looping animation is not what these test).
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "key_photostory_coach_mark_count", 1);
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "key_articleshow_coach_mark_count", 1);
        // The host is taken only after the master feed and the hint counters are in place.
        list = Screens.host();
    }

    /** Opens the item the way a list row does and waits until the page shows the text. */
    private ShowPageActivity open(String template, String id, String until) {
        // The list holds only this item, so the page has nothing else to page through.
        ListItem item = new ListItem();
        item.setId(id);
        item.setTemplateName(template);
        ArrayList<ListItem> rows = new ArrayList<>();
        rows.add(item);
        ListNavigator.openByTemplate(list, rows, item, false);
        ShowPageActivity page = Screens.open(list);
        // The wait joins all lines into one string, so until may be part of a line;
        // text(...).contains elsewhere needs a whole line.
        assertTrue("page shows " + until + ": " + text(page),
                Screens.waitFor(() -> String.join("\n", text(page)).contains(until), 30000));
        return page;
    }

    /**
     * Each entry is one visible text, so List.contains matches whole entries only.
     */
    private static List<String> text(Activity activity) {
        return StartProgram.visibleText(activity);
    }

    /**
     * Fails if the action is hidden, then fires it through the menu; article pages use
     * R.id.toolbar and the theatre page R.id.theatre_show_toolbar.
     */
    private static void tapAction(Activity page, int toolbar, int action) {
        DetailActionBarView bar = page.findViewById(toolbar);
        assertTrue(bar.getMenu().findItem(action).isVisible());
        bar.getMenu().performIdentifierAction(action, 0);
    }

    @Test
    public void articleShowsTheStoryAndItsShareAndCommentActionsAct() {
        ShowPageActivity page = open("news", "1001", "Three films open this Friday.");
        assertTrue(text(page).contains("Festival season opens with three big releases"));

        tapAction(page, R.id.toolbar, R.id.action_share);
        // The share action starts a chooser whose EXTRA_INTENT holds the share intent; its text
        // starts with the headline and a line break.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Festival season opens with three big releases\n"));

        tapAction(page, R.id.toolbar, R.id.action_comment);
        // The comments screen gets the article as the NewsItem extra, so its id is 1001.
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentListingActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1001", ((ListItem) comments.getParcelableExtra("NewsItem")).getId());
    }

    @Test
    public void articleWithCommentsShowsItsCommentsRowReadable() {
        ShowPageActivity page = open("news", "1001", "Comments (3)");
        TextView row = findText(page, "Comments (3)");
        assertTrue(row.isShown() && row.getHeight() > 0);
        // the title in its colour and the count in the span's, each on the row's background
        int back = ((ColorDrawable) row.getBackground()).getColor();
        int count = ((Spanned) row.getText()).getSpans(0, row.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        assertTrue(contrast(row.getCurrentTextColor(), back) >= 4.5 && contrast(count, back) >= 4.5);
    }

    /**
     * Contrast ratio as WCAG defines it: lighter luminance plus 0.05 over darker luminance plus
     * 0.05, from 1 for equal colours to 21 for black on white. Example: white (1.0) against
     * luminance 0.18 gives 1.05 / 0.23, about 4.57, just above 4.5.
     */
    private static double contrast(int a, int b) {
        double la = Color.luminance(a), lb = Color.luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    @Test
    public void articleWithAFooterAdShowsTheStoryAndTheAdBelowIt() {
        ShowPageActivity page = open("news", "1004", "The ferry runs again from Monday.");
        ViewGroup footer = page.findViewById(R.id.root_layout);
        // the footer ad's container (the stand-in banner draws nothing, so it has no height)
        assertTrue(Screens.waitFor(() -> footer.getChildCount() > 0, 30000));
        assertEquals("/7176/etimes_article_footer", ((AdManagerAdView) footer.getChildAt(0)).getAdUnitId());
        // isShown asks only that the view and its parents be visible, so it holds even though the
        // banner has no height.
        assertTrue(footer.getChildAt(0).isShown());
        View story = findText(page, "The ferry runs again from Monday.");
        assertTrue(story.isShown() && story.getHeight() > 0);
    }

    @Test
    public void articleWithAPictureOfNoNumericHeightShowsTheStoryAroundIt() {
        // the picture's height in article 1006 is "auto"
        ShowPageActivity page = open("news", "1006", "It opens to walkers on Sunday.");
        assertTrue(text(page).contains("The pier was finished in March."));
    }

    @Test
    public void articlePollTakesATouchedOptionAndSubmitShowsTheResults() {
        ShowPageActivity page = open("news", "1005", "Which film will you watch first?");
        TextView chosen = findText(page, "Paper Boats");
        TextView other = findText(page, "The Long Monsoon");
        int navy = page.getColor(R.color.navy_blue);
        // Navy marks the chosen option: neither option is navy before the tap, and only the tapped
        // one is navy after it.
        assertTrue(chosen.getCurrentTextColor() != navy && other.getCurrentTextColor() != navy);

        Screens.tap(page, chosen);
        assertEquals(navy, chosen.getCurrentTextColor());
        assertTrue(other.getCurrentTextColor() != navy);

        Screens.tap(page, findText(page, "Submit"));
        assertTrue(text(page).toString(), Screens.waitFor(() -> text(page).containsAll(List.of("64%", "36%")), 30000));
        // The vote is posted to vote_json.cms with the poll id as txtPolliD in its body.
        assertTrue(BackendRunner.backend().posts().stream().anyMatch(r -> r.path.equals("/feeds/vote_json.cms")
                && r.body.contains("txtPolliD=8001")));
    }

    @Test
    public void photoStoryListsEachPhotoWithItsCaptionAndNumber() {
        ShowPageActivity page = open("photostory", "2001", "The after-party");
        List<String> shown = text(page);
        assertTrue(shown.contains("Red carpet looks of the week"));
        assertTrue(shown.contains("Guests arrive for the premiere"));
        // Captions read as number, space, slash, count, then the caption, so the first of three is
        // shown as 1 /3.
        assertTrue(shown.contains("1 /3 The opening night"));
        assertTrue(shown.contains("3 /3 The after-party"));
    }

    /** The photo of a photo story's card with this index (its tap handler reads the index from the tag). */
    private static View photo(View view, int index) {
        // Integer.equals is false when the tag is missing or not an Integer, so only clickable
        // views tagged with this index match; the first one in tree order is returned.
        return Screens.first(view, v -> v.hasOnClickListeners() && Integer.valueOf(index).equals(v.getTag(R.id.ITEM)));
    }

    @Test
    public void aPhotoStorysTappedPhotoOpensTheGalleryAtIt() {
        ShowPageActivity page = open("photostory", "2001", "The after-party");

        photo(page.getWindow().getDecorView(), 1).performClick();
        assertNotNull(shadowOf(page).peekNextStartedActivity());
        ShowCaseActivity gallery = Screens.open(page);
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertTrue(Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 30000));
        // Tapping photo 1 opens the three-photo gallery on page 1, not on the first page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(text(gallery).toString(), Screens.waitFor(() -> text(gallery).contains("© Studio Press"), 30000));
    }

    /** The view is shown with a size, inside the window. */
    private static boolean drawn(Activity activity, View view) {
        // Needs the view shown and non-empty, with its top at or below the window's top and its
        // bottom at or above the window's bottom; left and right are not checked. Example: a 100
        // px view at y 1150 in a 1200 px window ends at 1250 and fails.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight();
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void moviePageShowsItsHeaderRatingsAndTabsAndATouchedTabShowsItsPage() {
        ShowPageActivity page = open("movie review", "3001", "A slow, rewarding story of one rainy season");
        List<String> shown = text(page);
        assertEquals("The Long Monsoon", ((TextView) page.findViewById(R.id.listRow_Parent_LL)).getText().toString());
        assertEquals("12 Dec 2026  |  2 hrs 10 mins", ((TextView) page.findViewById(R.id.pli_media_summary)).getText().toString());
        for (int id : new int[] {R.id.subscription_lock, R.id.listRow_Parent_LL, R.id.pli_media_summary}) {
            // getResourceEntryName names the failing view in the failure message.
            assertTrue(page.getResources().getResourceEntryName(id), drawn(page, page.findViewById(id)));
        }
        // the ratings feed's values replace the page feed's (critics 3.5, users 4.25, revised from 3)
        assertTrue(shown.toString(), shown.contains("3.5/5"));
        assertTrue(shown.contains("4.25/5"));
        assertTrue(shown.contains("Critic rating revised from 3 to 3.5"));

        TabLayout tabs = page.findViewById(R.id.ll_torrent);
        assertEquals(2, tabs.getTabCount());
        // Tab 1 holds the news story and tab 0 brings back the review; each wait needs the text
        // both present and drawn within the window.
        Screens.tap(page, tabs.getTabAt(1).view);
        assertTrue(Screens.waitFor(() -> text(page).contains("The cast talks about the shoot")
                && drawn(page, findText(page, "The cast talks about the shoot")), 30000));
        Screens.tap(page, tabs.getTabAt(0).view);
        assertTrue(Screens.waitFor(() -> text(page).contains("A slow, rewarding story of one rainy season")
                && drawn(page, findText(page, "A slow, rewarding story of one rainy season")), 30000));
    }

    @Test
    public void movieRatingsShowUnratedAndNotAvailableAndIgnoreTheRatingsFeedsNoValue() {
        // the page feed has critics "0.0" (unrated) and user ratings off; the ratings feed's
        // critics 20 is its "no value" and leaves the page's
        ShowPageActivity page = open("movie review", "3002", "Paper Boats");
        // Waiting for the ratings request shows only that it was asked for. The 500 ms wait with a
        // never-true condition, whose result is ignored, gives the answer time to be applied
        // before the text is read.
        assertTrue(Screens.waitFor(() -> BackendRunner.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/feeds/movie/3002/ratings.json")), 30000));
        Screens.waitFor(() -> false, 500);
        List<String> shown = text(page);
        assertTrue(shown.toString(), shown.contains("- -/-"));
        assertTrue(shown.contains("N/A"));
        assertFalse(shown.contains("20/5"));
    }

    /**
     * Counts requests to exactly this path, so a later count higher than an earlier one proves a
     * new fetch.
     */
    private static long requests(String path) {
        return BackendRunner.backend().requests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    @Config(shadows = Offline.class, instrumentedPackages = "okhttp3")
    public void movieTabListsShowRetryTheirEmptyMessageAndTheOfflineAction() {
        // today's showtimes fail: Retry loads them again
        ShowPageActivity page = open("movie review", "3004", "Something went wrong. Tap to retry");
        // The count before the tap is the baseline: only a higher count afterwards shows that
        // Retry fetched again.
        long tries = requests("/feeds/movie/3004/showtimes.json");
        Screens.tap(page, findText(page, "Something went wrong. Tap to retry"));
        assertTrue(Screens.waitFor(() -> requests("/feeds/movie/3004/showtimes.json") > tries, 30000));

        // tomorrow's showtimes and the reviews are empty: each list's message
        TabLayout tabs = page.findViewById(R.id.ll_torrent);
        List<String> empty = List.of("/feeds/section/no-shows.json", "/feeds/section/empty.json");
        // Tab 1 maps to the first empty feed and tab 2 to the second through tab - 1; each tab
        // must make a fresh request and show the empty message.
        for (int tab = 1; tab <= 2; tab++) {
            String feed = empty.get(tab - 1);
            long before = requests(feed);
            tabs.getTabAt(tab).select();
            assertTrue(Screens.waitFor(() -> requests(feed) > before
                    && text(page).contains("Nothing to show here yet"), 30000));
        }

        // offline, the news cannot load: the offline action loads them once the device is online
        Offline.offline(true);
        tabs.getTabAt(3).select();
        String offline = "No internet connection. Please check your network and try again.";
        assertTrue(text(page).toString(), Screens.waitFor(() -> text(page).contains(offline), 30000));
        Offline.offline(false);
        // The device is back online before the tap, so the reload that the offline message starts
        // can succeed.
        Screens.tap(page, findText(page, offline));
        assertTrue(text(page).toString(), Screens.waitFor(() -> text(page).contains("The cast talks about the shoot"), 30000));
    }

    /** Swipes up on the movie page's tab page (below its tab strip) until the view is on the window; returns whether it is. */
    private static boolean swipedIntoReach(Activity page, View view) {
        // At most four swipes, stopping as soon as the view is drawn; the check after the loop
        // covers a view that was drawn from the start or only after the fourth swipe.
        for (int i = 0; i < 4 && !drawn(page, view); i++) {
            Screens.swipeUp(page, 180, 700, 300);
        }
        return drawn(page, view);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp", shadows = Offline.class, instrumentedPackages = "okhttp3")
    public void afterATouchInAnotherTabASwipeOnTheShowtimesPageBringsItsStateRowsAndApplyIntoReach() {
        // a story touched in the News tab (it opens; the user comes back), then the Showtimes tab
        ShowPageActivity page = open("movie review", "3003", "Regal Cinema");
        TabLayout tabs = page.findViewById(R.id.ll_torrent);
        Screens.tap(page, tabs.getTabAt(1).view);
        assertTrue(Screens.waitFor(() -> text(page).contains("The cast talks about the shoot"), 30000));
        Screens.tap(page, findText(page, "The cast talks about the shoot"));
        Screens.tap(page, tabs.getTabAt(0).view);
        assertTrue(Screens.waitFor(() -> text(page).contains("Regal Cinema"), 30000));

        // offline, another day cannot load: the list's action (in Retry's place) below the day panel
        Offline.offline(true);
        // Child 1 of date_container is the second day.
        Screens.tap(page, ((ViewGroup) page.findViewById(R.id.date_container)).getChildAt(1));
        String offline = "No internet connection. Please check your network and try again.";
        assertTrue(Screens.waitFor(() -> text(page).contains(offline), 30000));
        // The message below the day panel may lie outside the window, so it is swiped into reach
        // before the tap.
        assertTrue(swipedIntoReach(page, findText(page, offline)));
        Offline.offline(false);
        Screens.tap(page, findText(page, offline));
        assertTrue(Screens.waitFor(() -> text(page).contains("Regal Cinema"), 30000));
        // After the reload the theatre row is swiped into reach too, before Apply filter is tapped
        // and its options are checked.
        assertTrue(swipedIntoReach(page, findText(page, "Regal Cinema")));
        Screens.tap(page, page.findViewById(R.id.btnApplyFilter));
        assertTrue(Screens.waitFor(() -> text(page).containsAll(List.of("Sort by", "Name", "Distance")), 30000));
    }

    @Test
    public void anAdRowInAMoviesShowtimesShowsTheBannerItsCodeAsksFor() {
        // movie 3005's showtimes have a DFP row between their two theatres
        ShowPageActivity page = open("movie review", "3005", "Lighthouse Multiplex");
        View window = page.getWindow().getDecorView();
        // Waits for any AdManagerAdView in the window, then checks that the first one found asks
        // for the showtimes ad unit.
        assertTrue(Screens.waitFor(() -> Screens.first(window, v -> v instanceof AdManagerAdView) != null, 30000));
        assertEquals("/7176/showtimes_mrec", ((AdManagerAdView) Screens.first(window, v -> v instanceof AdManagerAdView)).getAdUnitId());
    }

    @Test
    @Config(shadows = Offline.class, instrumentedPackages = "okhttp3")
    public void aStoryOpenedOfflineShowsItsNoNetworkMessageAndRetryLoadsItOnline() {
        Offline.offline(true);
        ShowPageActivity page = open("news", "1001", "No internet connection");
        // A non-zero height shows the message is laid out, not just present in the tree.
        assertTrue(findText(page, "No internet connection").getHeight() > 0);
        Offline.offline(false);
        Screens.tap(page, findText(page, "Retry"));
        assertTrue(Screens.waitFor(() -> String.join("\n", text(page)).contains("Three films open this Friday."), 30000));
    }

    @Test
    public void theatrePageListsShowtimesByDateWithInfoAndFavourite() {
        ShowPageActivity page = open("theatre", "4001", "The Long Monsoon");
        List<String> shown = text(page);
        assertTrue(shown.contains("12 Park Street"));
        // The date strip shows the day number and weekday of three days.
        assertTrue(shown.containsAll(List.of("15", "Tue", "16", "Wed", "17", "Thu")));
        // it is 2:00 PM on the 15th: the morning show has gone, the later ones can be booked
        assertFalse(findText(page, "11:00 AM").isEnabled());
        assertTrue(findText(page, "3:30 PM").isEnabled());

        // another day reloads the shows for that date
        ViewGroup dates = page.findViewById(R.id.date_container);
        // Choosing the second date fetches the theatre feed again, with that date as the last
        // query parameter.
        dates.getChildAt(1).performClick();
        assertTrue(Screens.waitFor(() -> BackendRunner.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/feeds/theatre/4001.json") && r.query.endsWith("&date=2026-12-16")), 30000));
        // the day moved off is given back its dark text on its white cell: its date still shows
        assertTrue(drawsDark(dates.getChildAt(0)));

        findText(page, "More info").performClick();
        // More info opens a Dialog; getLatestDialog returns the one shown last.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("12 Park Street", ((TextView) info.findViewById(R.id.address)).getText().toString());
        info.dismiss();

        // a favourite needs a signed-in user: the sign-in screen opens first
        tapAction(page, R.id.theatre_show_toolbar, R.id.action_favorite);
        assertEquals(LoginSignUpActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The colour the theatre page's action bar draws at the middle of its favourite action. */
    private static int favouriteColour(Activity page) {
        View action = Screens.first(page.findViewById(R.id.theatre_show_toolbar), v -> v instanceof ActionMenuItemView && v.isShown()
                && ((ActionMenuItemView) v).getItemData().getItemId() == R.id.action_favorite);
        if (action == null || !drawn(page, action)) {
            return 0;
        }
        Bitmap drawn = Bitmap.createBitmap(action.getWidth(), action.getHeight(), Bitmap.Config.ARGB_8888);
        action.draw(new Canvas(drawn));
        return drawn.getPixel(action.getWidth() / 2, action.getHeight() / 2);
    }

    @Test
    public void theatrePageShowsWhetherTheTheatreIsAFavourite() {
        // the favourites feed has Lighthouse Multiplex and not Regal Cinema (only this test opens the
        // former: a page whose feed is still cached loads before its action bar is set up)
        ShowPageActivity favourite = open("theatre", "4002", "Lighthouse Multiplex");
        // Polled, since favouriteColour gives 0 until the action is drawn.
        assertTrue(Screens.waitFor(() -> favouriteColour(favourite) == 0xFFE53935, 30000));
        ShowPageActivity other = open("theatre", "4001", "Regal Cinema");
        assertTrue(Screens.waitFor(() -> favouriteColour(other) == 0xFF9E9E9E, 30000));
    }

    /**
     * True once any recorded post to this path has entity_id with this id in its body.
     */
    private static boolean posted(String path, String entity) {
        return BackendRunner.backend().posts().stream().anyMatch(r -> r.path.equals(path) && r.body.contains("entity_id=" + entity));
    }

    @Test
    public void aSignedInUserAddsAndRemovesTheTheatreAsAFavourite() throws Exception {
        ShowPageActivity page = open("theatre", "4001", "Regal Cinema");
        signIn(page);
        try {
            // The MenuItem is fetched once and then polled; the first tap must post an add and
            // check it, the second must post a remove and uncheck it.
            MenuItem favourite = ((DetailActionBarView) page.findViewById(R.id.theatre_show_toolbar)).getMenu().findItem(R.id.action_favorite);
            tapAction(page, R.id.theatre_show_toolbar, R.id.action_favorite);
            assertTrue(Screens.waitFor(() -> posted("/api/favourites/add", "4001") && favourite.isChecked(), 30000));
            tapAction(page, R.id.theatre_show_toolbar, R.id.action_favorite);
            assertTrue(Screens.waitFor(() -> posted("/api/favourites/remove", "4001") && !favourite.isChecked(), 30000));
        } finally {
            // Logging out in finally keeps later tests signed out even when an assertion fails;
            // the wait makes sure the stored user is cleared first.
            SSOFacade.logout(page, loggedOut -> { });
            Screens.waitFor(() -> SSOFacade.getCurrentUserFromPref() == null, 30000);
        }
    }

    @Test
    public void aTheatreMadeAFavouriteOnAnotherScreenLeavesTheTheatrePageOpenBelowAsItWas() throws Exception {
        // Making another theatre a favourite elsewhere must leave Regal Cinema's page unchecked,
        // with the non-favourite colour.
        favouriteOnShowtimesWithRegalCinemaBelow("Lighthouse Multiplex", "4002", false, 0xFF9E9E9E);
    }

    /**
     * Regal Cinema's page (not a favourite) stays open below a movie's showtimes, where the named
     * theatre is made a favourite; back on Regal Cinema's page the heart is checked or not and has
     * the colour given.
     */
    private void favouriteOnShowtimesWithRegalCinemaBelow(String theatreName, String theatreId,
            boolean checked, int colour) throws Exception {
        ListItem theatre = new ListItem();
        theatre.setId("4001");
        theatre.setTemplateName("theatre");
        ListNavigator.openByTemplate(list, new ArrayList<>(List.of(theatre)), theatre, false);
        // Regal Cinema's page is built with its own ActivityController, not Screens.open, so the
        // test can pause, stop and later resume it around the other screens.
        ActivityController<ShowPageActivity> below = Robolectric.buildActivity(ShowPageActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        ShowPageActivity page = below.get();
        // Before any change it must show the non-favourite colour.
        assertTrue(Screens.waitFor(() -> text(page).contains("Regal Cinema") && favouriteColour(page) == 0xFF9E9E9E, 30000));
        signIn(page);
        try {
            // Paused and stopped, like a page left below another screen.
            below.pause().stop();
            ShowPageActivity movie = open("movie review", "3003", theatreName);
            // rowOf climbs from the theatre's name to its showtimes row, and tapping that row's
            // poster_image posts the favourite add.
            Screens.tap(movie, rowOf(findText(movie, theatreName)).findViewById(R.id.poster_image));
            assertTrue(Screens.waitFor(() -> posted("/api/favourites/add", theatreId), 30000));
            Screens.waitFor(() -> false, 500);
            // Restart, start and resume bring the page back the way a return to it does; the waits
            // on either side let pending work run before the menu item is read.
            below.restart().start().resume();
            Screens.waitFor(() -> false, 500);
            MenuItem favourite = ((DetailActionBarView) page.findViewById(R.id.theatre_show_toolbar)).getMenu().findItem(R.id.action_favorite);
            assertEquals(checked, favourite.isChecked());
            assertEquals(colour, favouriteColour(page));
        } finally {
            SSOFacade.logout(page, loggedOut -> { });
            Screens.waitFor(() -> SSOFacade.getCurrentUserFromPref() == null, 30000);
        }
    }

    @Test
    public void aSignedInUserSeesTheirOwnRatingOfTheMovie() throws Exception {
        // Signing in from a separate FragmentActivity puts the user in place before the movie page
        // opens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        signIn(host);
        try {
            // the service keeps 7 out of 10 for this reader; the page shows it out of 5
            ShowPageActivity page = open("movie review", "3003", "3.5/5");
            assertTrue(page.findViewById(R.id.myRatingText).isShown());
        } finally {
            SSOFacade.logout(host, loggedOut -> { });
            Screens.waitFor(() -> SSOFacade.getCurrentUserFromPref() == null, 30000);
        }
    }

    /**
     * Waits until SSOFacade's private static initialized field is true, reading it by reflection
     * with a null target because it is static. It then logs in with fixed test details and waits
     * until a current user is stored. The callbacks are empty because only the stored user is
     * checked.
     */
    private static void signIn(FragmentActivity screen) throws Exception {
        Field ready = SSOFacade.class.getDeclaredField("initialized");
        ready.setAccessible(true);
        assertTrue(Screens.waitFor(() -> {
            try {
                return ready.getBoolean(null);
            } catch (IllegalAccessException e) {
                // An access failure becomes an AssertionError, since the lambda cannot throw the
                // checked exception.
                throw new AssertionError(e);
            }
        }, 30000));
        SSOFacade.loginWithIndiaTimes(screen, "leela@example.com", "Secret#12", new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailure(SSOResponse response) {
            }
        });
        assertTrue(Screens.waitFor(() -> SSOFacade.getCurrentUserFromPref() != null, 30000));
    }

    /** Each shown text's image span (the heart) stands where a word does: between spaces. */
    private static void assertHeartsStandForWords(View root, String hint) {
        // Takes the first shown, sized TextView that has an ImageSpan and checks that its first
        // span has a space or the text's edge on each side. Example: in "Tap X to save" with the
        // span over X, start 4 and end 5, characters 3 and 5 are spaces, so it passes.
        TextView cue = (TextView) Screens.first(root, v -> v instanceof TextView && v.isShown() && v.getWidth() > 0
                && ((TextView) v).getText() instanceof Spanned
                && ((Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(), ImageSpan.class).length > 0);
        assertNotNull(hint + " shows", cue);
        Spanned text = (Spanned) cue.getText();
        ImageSpan heart = text.getSpans(0, text.length(), ImageSpan.class)[0];
        int start = text.getSpanStart(heart);
        int end = text.getSpanEnd(heart);
        assertTrue(hint + ": " + text, (start == 0 || text.charAt(start - 1) == ' ') && (end == text.length() || text.charAt(end) == ' '));
    }

    @Test
    public void theFavouriteHintsShowTheHeartInPlaceOfAWord() {
        // (before a favourite theatre is shown: a favourite hides the hints from then on)
        ShowPageActivity movie = open("movie review", "3003", "Regal Cinema");
        assertHeartsStandForWords(movie.getWindow().getDecorView(), "the showtimes' hint");

        ListSectionItem theatres = new ListSectionItem();
        theatres.setUid("theatres-01");
        theatres.setName("Theatres");
        theatres.setTemplateName("mixed");
        theatres.setDefaultUrl(BackendRunner.backend().baseUrl() + "feeds/section/theatres.json");
        // The cast picks putExtra's Parcelable overload; the section points ListingActivity at the
        // theatres feed.
        list.startActivity(new Intent(list, ListingActivity.class).putExtra("sectionData", (Parcelable) theatres));
        Activity listing = Screens.open(list);
        assertTrue(Screens.waitFor(() -> text(listing).contains("Regal Cinema"), 30000));
        assertHeartsStandForWords(listing.getWindow().getDecorView(), "the theatre list's hint");

    }

    /** The row of the filter dialog's list that holds the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theShowtimesFilterHeadingsHoldNoControlsAndEachOptionHasItsControlBesideIt() {
        ShowPageActivity page = open("movie review", "3003", "Regal Cinema");
        Screens.tap(page, page.findViewById(R.id.btnApplyFilter));
        // The filter dialog has its own window, so it is searched from its own decor view.
        View filters = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> find(filters, "Language") != null, 30000));
        for (String heading : List.of("Sort by", "Language")) {
            // A heading's row must hold no shown CompoundButton.
            assertNull(heading, Screens.first(rowOf(find(filters, heading)), v -> v instanceof CompoundButton && v.isShown()));
        }
        for (String option : List.of("Name", "Hindi")) {
            TextView title = find(filters, option);
            View control = Screens.first(rowOf(title), v -> v instanceof CompoundButton && v.isShown());
            int[] at = new int[2];
            int[] titleAt = new int[2];
            control.getLocationOnScreen(at);
            title.getLocationOnScreen(titleAt);
            int middle = at[1] + control.getHeight() / 2;
            // The control must end at or left of the title's start, and its vertical centre must
            // lie within the title's height. Example: a control at x 20, 48 wide, ends at 68
            // beside a title at 80, and a centre at y 510 beside a title spanning 490 to 530
            // passes.
            assertTrue(option, at[0] + control.getWidth() <= titleAt[0] && middle >= titleAt[1] && middle <= titleAt[1] + title.getHeight());
        }
    }

    @Test
    public void htmlPageLoadsTheItemsWebAddress() {
        ListItem item = new ListItem();
        item.setId("5001");
        item.setTemplateName("html");
        item.setWu(System.getProperty("etimes.base.url") + "pages/about.html");
        ListNavigator.openByTemplate(list, new ArrayList<>(List.of(item)), item, false);
        ShowPageActivity page = Screens.open(list);
        // The wait's result is ignored; the assertNotNull below reports the failure.
        Screens.waitFor(() -> page.findViewById(R.id.web_container) != null, 30000);
        android.webkit.WebView web = page.findViewById(R.id.web_container);
        assertNotNull(web);
        // the app marks its own page loads with its flag
        assertEquals(item.getWu() + "?frmapp=yes", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aSortChosenInTheShowtimesFilterReloadsTheList() {
        ShowPageActivity page = open("movie review", "3003", "Regal Cinema");
        Screens.tap(page, page.findViewById(R.id.btnApplyFilter));
        AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(page).toString(), Screens.waitFor(() -> text(page).containsAll(List.of("Sort by", "Name", "Distance")), 30000));

        ((View) find(filters.getWindow().getDecorView(), "Distance").getParent()).performClick();
        filters.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // After Distance is chosen, the reload asks for the showtimes with sort=2 in its query.
        assertTrue(Screens.waitFor(() -> BackendRunner.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/feeds/movie/3003/showtimes.json") && r.query.contains("sort=2")), 30000));
    }

    /** Whether the view draws a dark pixel (the outline of a text on a white cell). */
    private static boolean drawsDark(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (Color.luminance(drawn.getPixel(x, y)) < 0.5f) {
                    return true;
                }
            }
        }
        return false;
    }

    private static TextView findText(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals the string; it
     * returns the first match or null and does not skip hidden views.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTheatreMadeAFavouriteOnAnotherScreenShowsAsAFavouriteBackOnItsOwnPage() throws Exception {
        // Regal Cinema, made a favourite elsewhere, must show checked with the favourite colour
        // back on its own page.
        favouriteOnShowtimesWithRegalCinemaBelow("Regal Cinema", "4001", true, 0xFFE53935);
    }

    @Test
    public void anArticlesTwoTweetsAreEachFetchedWhenTheSecondIsShownWhileTheFirstIsLoading() {
        // every tweet row of an article is bound by one TweetAdapter
        List<Long> fetched = new ArrayList<>();
        // fetchTweet records the id and leaves loading true, as if the first request were still
        // waiting for its answer when the second row binds.
        TweetAdapter tweets = new TweetAdapter(list) {
            @Override
            protected void fetchTweet(long tweetId) {
                // the request stays in flight, as a real one does until its answer
                loading = true;
                fetched.add(tweetId);
            }
        };
        // A plain FrameLayout serves as the parent that createViewHolder needs.
        ViewGroup parent = new android.widget.FrameLayout(list);
        for (String id : List.of("111", "222")) {
            NewsDetailBaseTagItem tweet = new NewsDetailBaseTagItem();
            tweet.setTagtype(TagType.TWITTER);
            tweet.setId(id);
            ((RecyclerItemBinder) tweets).bindItem(tweets.createViewHolder(parent, 0), tweet, false);
        }
        assertEquals(List.of(111L, 222L), fetched);
    }

    @Test
    public void anArticlesEmbeddedFrameWithASourceAndNoShareAddressStaysInTheStory() {
        ArrayList<NewsDetailBaseTagItem> items = NewsDetailTagParser.parseItems(
                "Watch the trailer.<iframe src=\"https://www.youtube.com/embed/abc123\"></iframe>It runs two minutes.", "iframe");
        // The HTML splits into text, frame and text, and the middle item keeps the frame's src.
        assertEquals(3, items.size());
        assertEquals(TagType.IFRAME, items.get(1).getTagtype());
        assertEquals("https://www.youtube.com/embed/abc123", items.get(1).getSrc());
    }
}
