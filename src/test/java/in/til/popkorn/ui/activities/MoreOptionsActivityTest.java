/*
 * Walks the More screen's rows. About Us leads to AboutUsActivity and then StaticActivity, whose
 * WebView loads the about page. My Favourites opens FavoriteActivity for a signed-in user, or a
 * sign-in dialog for a signed-out one. Storing USER_SSO_ID stands for signing in; tearDown deletes
 * it after every test, so each test starts signed out. Each step checks the intent the previous
 * screen started, then builds the next activity from that intent.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import feature.Screens;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;

/**
 * The More screen's rows: About Us leads to the static pages, and a signed-in user's favourites
 * list shows the movies the favourites API returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class MoreOptionsActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    @After
    public void tearDown() {
        // Deleted even after tests that never set it; the signed-out test depends on its absence.
        BBApplication.deleteKeyValue("USER_SSO_ID");
    }

    /** Taps the list's row that is drawn with the header. */
    private static void tapRow(RecyclerView list, String header) {
        // Scrolls row by row until the header is drawn, then clicks the first attached child whose
        // tv_header reads the header. If no child matches, nothing is clicked and the next intent
        // check finds no started screen.
        assertTrue(ListRows.drawnTexts(list).toString(), ListRows.drawnAfterScrolling(list, header));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_header);
            // contentEquals compares the header with the view's CharSequence directly, without
            // calling toString.
            if (text != null && header.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void aboutUsRowOpensTheStaticAboutPage() {
        MoreOptionsActivity more = Robolectric.buildActivity(MoreOptionsActivity.class).setup().get();
        tapRow(more.findViewById(R.id.more_options_recycler_view), "About Us");
        Intent aboutIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), aboutIntent.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, aboutIntent).setup().get();
        tapRow(about.findViewById(R.id.more_options_recycler_view), "About Filmipop");
        Intent staticIntent = shadowOf(about).getNextStartedActivity();
        assertEquals(StaticActivity.class.getName(), staticIntent.getComponent().getClassName());
        // The static page to load is chosen by the name extra, here about.
        assertEquals("about", staticIntent.getStringExtra("name"));

        StaticActivity page = Robolectric.buildActivity(StaticActivity.class, staticIntent).setup().get();
        // the bottom bar shows where the screen wires it (More, About Us), not on the static page
        assertTrue(more.findViewById(R.id.bottom_navigation).isShown() && about.findViewById(R.id.bottom_navigation).isShown());
        assertFalse(page.findViewById(R.id.bottom_navigation).isShown());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the prefix is compared, because the value after v= is not fixed by the test.
        assertTrue(loaded, loaded.startsWith("http://movieapp.example/aboutus.php?type=Android&v="));
    }

    @Test
    public void signedInUsersFavouritesShowTheirMovies() {
        // A stored SSO id is what makes the favourites row open the list rather than the sign-in
        // dialog.
        BBApplication.putStringValue("USER_SSO_ID", "u9");
        MoreOptionsActivity more = Robolectric.buildActivity(MoreOptionsActivity.class).setup().get();
        tapRow(more.findViewById(R.id.more_options_recycler_view), more.getString(R.string.my_favorites));
        Intent favouritesIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), favouritesIntent.getComponent().getClassName());

        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class, favouritesIntent).setup().get();
        ViewPager pager = favourites.findViewById(R.id.vp_favorite);
        assertEquals("Movies", pager.getAdapter().getPageTitle(0));
        // The movie's row is drawn under the toolbar (after the list's blank header row); a touch opens the movie.
        assertTrue(ListRows.drawnTexts(pager).toString(), ListRows.drawnUnderToolbar(favourites, "Film A"));
        ListRows.touch(favourites, "Film A");
        // Touching the movie's row must start MovieDetailActivity.
        assertEquals(MovieDetailActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutFavouritesAskToSignIn() {
        MoreOptionsActivity more = Robolectric.buildActivity(MoreOptionsActivity.class).setup().get();
        tapRow(more.findViewById(R.id.more_options_recycler_view), more.getString(R.string.my_favorites));
        // The sign-in dialog tells what the favourites are for.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        assertTrue(ListRows.drawnTexts(window).toString(), ListRows.drawn(window, more.getString(R.string.favorite_dashboard_header)));
    }
}
