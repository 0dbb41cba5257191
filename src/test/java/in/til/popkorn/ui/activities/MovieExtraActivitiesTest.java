/*
 * Opens four movie-extra screens under Robolectric with the extras a caller would put on the
 * intent, some read from JSON feed files, and checks what gets drawn. The synopsis and
 * plot-spoiler tests copy a value from a feed into the intent. One box-office test gives only a
 * view URI, so the screen must fetch its figures from the backend started in setUp. The other
 * hands it a parsed MovieBoxOffice. Asynchronous loads are awaited by sleeping on the test thread
 * and then advancing the main looper, so results posted back to the main thread get run.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.MovieBoxOffice;
import in.til.popkorn.model.movie.MovieExtraInfo;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;

/** The movie-info rows' screens: synopsis, plot spoiler, box office and trivia, drawn under their toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class MovieExtraActivitiesTest {

    @Before
    public void setUp() {
        // Runs before every test, so the backend is up before any activity is built or requests
        // data.
        PopkornBackend.ensureStarted();
    }

    /**
     * The path is relative, so it resolves against the working directory and the tests must run
     * from the module root; bytes are decoded as UTF-8.
     */
    private static String feed(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get("src/test/resources/popkorn-feeds/v2", path)),
                StandardCharsets.UTF_8);
    }

    /**
     * Flattens a view tree depth first. A TextView, including any subclass, gives only its own
     * text, a ViewGroup gives each child's text followed by a newline, and any other view gives an
     * empty string. For example, a LinearLayout holding TextViews "a" and "b" gives "a\nb\n".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    @Test
    public void synopsisShowsTheMoviesSynopsis() throws Exception {
        // optString returns an empty string rather than null when the key is missing, so a feed
        // without a synopsis fails the startsWith check instead of throwing.
        String synopsis = new org.json.JSONObject(feed("movies/77/index.json")).optString("synopsis");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieSynopsisActivity.class);
        intent.putExtra("movie_synopsis", synopsis);
        intent.putExtra("movie_name", "Film A");
        // setup() drives the activity through create, start and resume, so the view is filled from
        // the intent before the assertions.
        MovieSynopsisActivity activity = Robolectric.buildActivity(MovieSynopsisActivity.class, intent).setup().get();
        assertTrue(synopsis, synopsis.startsWith("A story about a city."));
        assertEquals(synopsis, ((TextView) activity.findViewById(R.id.tv_synopsis)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // Checks that the synopsis is drawn below the toolbar, not only set on the view.
        assertTrue(ListRows.drawnUnderToolbar(activity, synopsis));
    }

    @Test
    public void plotSpoilerShowsTheSpoilerUnderItsHeader() throws IOException {
        // Gson maps the extra feed onto MovieExtraInfo, and the spoiler string is passed to the
        // screen unchanged.
        MovieExtraInfo extra = new Gson().fromJson(feed("movies/8569/extra"), MovieExtraInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlotSpoilerActivity.class);
        intent.putExtra("movie_name", "Film A");
        intent.putExtra("movie_plot_spoiler", extra.getMovieExtraSubInfo().getmMovieSpoiler());
        PlotSpoilerActivity activity = Robolectric.buildActivity(PlotSpoilerActivity.class, intent).setup().get();
        assertEquals("The hero wins in the end.", ((TextView) activity.findViewById(R.id.tv_synopsis)).getText().toString());
        assertEquals("Plot Spoiler", ((TextView) activity.findViewById(R.id.tv_header)).getText().toString());
    }

    @Test
    public void boxOfficeLinkFetchesTheFiguresAndShowsThem() throws InterruptedException {
        // The intent carries only a view URI and no figures, so the screen must fetch the box
        // office data itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.movieapp.example/boxoffice"));
        intent.setClass(RuntimeEnvironment.getApplication(), MovieBoxOfficeActivity.class);
        MovieBoxOfficeActivity activity = Robolectric.buildActivity(MovieBoxOfficeActivity.class, intent).setup().get();
        LinearLayout boxOffice = activity.findViewById(R.id.ll_box_office);
        // Polls up to 100 rounds of a 50 ms sleep plus 50 ms of main-looper time, about five
        // seconds at most, and stops as soon as the layout gains a child. On timeout the
        // assertions below fail on whatever was drawn.
        for (int i = 0; i < 100 && boxOffice.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        String shown = text(boxOffice);
        assertTrue(shown, shown.contains("Opening day 12.5 Cr."));
        assertTrue(shown, shown.contains("First week 60 Cr."));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // The first row must sit below the toolbar, not behind it.
        assertTrue(ListRows.underToolbar(activity, boxOffice.getChildAt(0)));
    }

    @Test
    public void boxOfficeImageWithoutAClosingSlashShowsAsAnImage() {
        // The HTML puts an img tag without a closing slash between two paragraphs, so the layout
        // is expected to become paragraph, image, paragraph.
        MovieBoxOffice figures = new Gson().fromJson("{\"title\":\"Box office\",\"data\":\"<p>Opening day 12.5 Cr.</p>"
                + "<img src='http://127.0.0.1/chart.jpg'><p>First week 60 Cr.</p>\"}", MovieBoxOffice.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieBoxOfficeActivity.class);
        intent.putExtra("movie_name", "Film A");
        intent.putExtra("movie_box_office", figures);
        MovieBoxOfficeActivity activity = Robolectric.buildActivity(MovieBoxOfficeActivity.class, intent).setup().get();
        // One idle is enough because the figures arrive in the intent and no fetch has to finish.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout boxOffice = activity.findViewById(R.id.ll_box_office);
        String shown = text(boxOffice);
        // The img tag's markup must not leak into the shown text, while the paragraph after it
        // must still appear.
        assertTrue(shown, shown.contains("First week 60 Cr.") && !shown.contains("img"));
        // Index 1 is the position between the two paragraphs, where the image view must land.
        assertTrue(boxOffice.getChildAt(1) instanceof GlideImageView);
    }

    @Test
    public void triviaListsEachTriviaAndGoofUnderTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriviaGoofsActivity.class);
        intent.putExtra("movie_name", "Film A");
        intent.putStringArrayListExtra("movie_trivia_list", new ArrayList<>(Arrays.asList("Shot in 40 days.", "The dog was real.")));
        intent.putStringArrayListExtra("movie_goofs_list", new ArrayList<>(Arrays.asList("A clock jumps back.")));
        TriviaGoofsActivity activity = Robolectric.buildActivity(TriviaGoofsActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The test expects a "3." label among the drawn texts, which with two trivia and one goof
        // means the numbering runs on across both lists.
        for (String row : new String[]{"Shot in 40 days.", "The dog was real.", "3.", "A clock jumps back."}) {
            // The failure message lists every drawn text, which shows what was drawn instead of
            // the expected row.
            assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawnUnderToolbar(activity, row));
        }
    }
}
