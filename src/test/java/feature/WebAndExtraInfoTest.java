/*
 * Drives two screens the way the app's navigators open them, against feeds served by
 * BackendRunner's backend. setUp loads the master feed and keeps the host activity that both
 * navigators start from. Each test builds its section or item, hands it to a navigator, takes the
 * started screen from Screens.open and reads its visible text through text. The html test also
 * walks the view tree with find to reach the WebView and the URL it loaded.
 */
package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import app.home.section.ListNavigator;
import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;
import app.ui.section.SectionNavigator;

import com.ixvevel.etimes.common.activities.WebViewActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.feature.movieshow.extrainfo.MovieExtraInfoActivity;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The web page screen as a section of the html template opens it (SectionNavigator), and the
 * trivia and goofs screen as the movie page's trivia row opens it (the row's item comes from the
 * movie's review feed, src/test/feeds/feeds/movie/3001/review.json).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class WebAndExtraInfoTest {

    /**
     * The activity every navigator call starts from; it is set afresh before each test.
     */
    private Activity list;

    @Before
    public void setUp() {
        Screens.loadMasterFeed();
        list = Screens.host();
    }

    private static List<String> text(Activity activity) {
        return StartProgram.visibleText(activity);
    }

    @Test
    public void htmlSectionOpensItsPageUnderItsName() {
        ListSectionItem section = new ListSectionItem();
        section.setTemplateName("html");
        section.setName("About us");
        // The page lies on the backend; the final assert expects the web view to have loaded this
        // URL with ?frmapp=yes appended, e.g. <base>pages/about.html?frmapp=yes.
        section.setDefaultUrl(BackendRunner.backend().baseUrl() + "pages/about.html");
        SectionNavigator.openSectionWithSource(list, section, "");
        WebViewActivity page = Screens.open(list);

        assertTrue(text(page).toString(), text(page).contains("About us"));
        WebView web = find(page.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals(section.getDefaultUrl() + "?frmapp=yes", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search in child order: it returns the view itself if it is a WebView, else the
     * first WebView found under any child, and null when the tree holds none, which assertNotNull
     * then reports.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void triviaRowOpensTheTriviaAndGoofsSplitByItsCount() {
        ListItem movie = new ListItem();
        movie.setId("3001");
        movie.setTemplateName("movie review");
        // The item goes in a one-item ArrayList with false as the last argument, as
        // VideoScreensBase.openRow passes for its rows.
        ListNavigator.openByTemplate(list, new ArrayList<>(List.of(movie)), movie, false);
        ShowPageActivity page = Screens.open(list);
        assertTrue(Screens.waitFor(() -> text(page).contains("Trivia & Goofs"), 30000));

        // Item 3102 is the trivia row's item from the review feed; tagged finds the view holding
        // it, and a missing row fails here with a NullPointerException.
        Screens.tagged(page.getWindow().getDecorView(),
                tag -> tag instanceof ListItem && "3102".equals(((ListItem) tag).getId())).performClick();
        MovieExtraInfoActivity info = Screens.open(page);
        // The check below takes five entries from the first "Trivia": that heading, two trivia,
        // the "Goofs" heading and one goof. If "Trivia" is absent, indexOf gives -1 and subList
        // throws instead of failing the equality.
        List<String> shown = text(info);
        assertTrue(shown.toString(), shown.contains("The Long Monsoon: trivia and goofs"));
        assertTrue(shown.contains("Spoilers ahead"));
        // the first two (its trivia count) are trivia, the rest goofs, each list numbered from 1
        assertEquals(List.of("Trivia",
                "1. The rain in the title song is real: the crew waited three weeks for it.",
                "2. Asha Rao learned the old boat songs for the part.",
                "Goofs",
                "1. A crew member's umbrella shows in the market scene."),
                shown.subList(shown.indexOf("Trivia"), shown.indexOf("Trivia") + 5));
    }
}
