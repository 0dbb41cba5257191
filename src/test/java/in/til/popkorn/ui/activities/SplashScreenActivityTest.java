/*
 * Runs the splash screen against the backend and checks what a first start stores and opens. The
 * cities and languages are fetched and stored, and after the splash delay the language choice
 * opens, marked as coming from the splash. Choosing a language there makes the next splash go
 * straight to Home. The fetch finishes in real time while the main looper is paused, so the test
 * sleeps and idles in turns until both stores are filled. A second test shows that pressing back
 * during the splash cancels the move to the next screen.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.util.utils.Utils;

/**
 * The first start: the city list and the languages are fetched and kept, and after the splash the
 * language choice opens; once languages are chosen, Home does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
    }

    @Test
    public void firstStartStoresCitiesAndLanguagesThenAsksForLanguages() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Polls at most 100 times, 50 ms each (about 5 s), and stops as soon as the cities cursor
        // exists and the language list is not empty.
        for (int i = 0; i < 100 && (BBApplication.getDB().getCitiesListCursor(null) == null
                || Utils.getLanguageLocalList().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The backend's feeds hold 2 cities and 3 languages, and the screen stores all of them.
        assertEquals(2, BBApplication.getDB().getCitiesListCursor(null).getCount());
        assertEquals(3, Utils.getLanguageLocalList().size());

        // Moves the looper clock forward 2000 ms, so the navigation delayed behind the splash
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LanguageSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("CAME_FROM_SPLASH", false));

        // Choosing languages there lets later starts go straight Home.
        LanguageSelectionActivity languages = Robolectric.buildActivity(LanguageSelectionActivity.class, next).setup().get();
        assertTrue(ListRows.drawnUnderToolbar(languages, "English"));
        android.widget.ListView list = languages.findViewById(in.til.popkorn.R.id.lv_languages);
        // Checks the row at index 1, which the next assertion shows is English, the first selected
        // language stored.
        list.setItemChecked(1, true);
        languages.findViewById(in.til.popkorn.R.id.btn_language_done).performClick();
        assertEquals("English", Utils.getLanguageSelectedLocalList().get(0).getLanguage_name());
        assertEquals(HomePageActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());

        // A second splash in the same test reads the stored choice, so after the same delay it
        // opens Home instead of the language choice.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(HomePageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back during the splash leaves the app: nothing opens once the splash time is up. */
    @Test
    public void backDuringTheSplashOpensNothingAfterIt() {
        org.robolectric.android.controller.ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        // Back is pressed before the splash time is up, and the activity is then destroyed.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After the delay has passed, the queue is still empty, so back stopped the pending
        // navigation.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
