/*
 * Checks SelectLanguageActivity, which builds its chips from the backend's language feed after the
 * master feed has loaded. The first test reads the chips as text, selects one by clicking, presses
 * continue, and then checks through PlaceholderUtils that the saved choice fills the feed-URL
 * tokens. The second test stores Night Mode in preferences and cuts the network with the Offline
 * shadow before building the screen. It then checks that the offline message is visible and
 * readable against the nearest drawn background.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.section.PlaceholderUtils;
import app.start.BackendRunner;
import app.start.Offline;
import app.start.StartProgram;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.language.SelectLanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The language screen: chips from the language feed; the chosen one is saved and fills the feeds' language tokens. */
@RunWith(BackendRunner.class)
@Config(application = app.start.HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectLanguageTest {

    @Test
    public void chosenLanguageIsSavedAndUsedInFeedUrls() {
        Application app = RuntimeEnvironment.getApplication();
        feature.Screens.loadMasterFeed();
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class,
                new Intent(app, SelectLanguageActivity.class)).setup().get();
        ViewGroup chips = activity.findViewById(R.id.language_container);
        // The chips are added only after the feed answers, so the test waits for the first child.
        Screens.waitFor(() -> chips.getChildCount() > 0);

        // The feed's order is kept, one chip name per line.
        assertEquals("Hindi\nTamil\nBengali\n", Screens.texts(chips));

        // Index 2 is "Bengali" in the order asserted above.
        chips.getChildAt(2).performClick();
        // Selection is exclusive: after the click, only the clicked chip is selected.
        assertTrue(chips.getChildAt(2).isSelected() && !chips.getChildAt(0).isSelected() && !chips.getChildAt(1).isSelected());
        // the chosen chip is drawn apart from the others
        assertNotEquals(((TextView) chips.getChildAt(0)).getCurrentTextColor(), ((TextView) chips.getChildAt(2)).getCurrentTextColor());
        activity.findViewById(R.id.button_continue).performClick();

        // Continue both saves the choice and finishes the screen.
        assertTrue(activity.isFinishing());
        // "<lang>" is replaced by "Bengali" and "<langgroup>" by "bengali", taken from the saved
        // language.
        assertEquals("feed?lang=Bengali&group=bengali",
                PlaceholderUtils.replaceUserPlaceholders("feed?lang=<lang>&group=<langgroup>"));
    }

    @Test
    @Config(shadows = Offline.class, instrumentedPackages = "okhttp3")
    public void offlineTheScreenShowsItsNoInternetMessageReadableAtNight() {
        feature.Screens.loadMasterFeed();
        // Night Mode on, as the settings' row stores it.
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "SETTINGS_THEME", 0);
        // The network is cut before the activity is built, so its first feed request fails.
        Offline.offline(true);
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectLanguageActivity.class)).setup().get();
        String offline = "No internet connection. Please check your network and try again.";
        Screens.waitFor(() -> StartProgram.findText(activity, offline) != null);

        View shown = StartProgram.findText(activity, offline);
        // isShown needs the view and every ancestor to be visible, and a height above 0 shows that
        // layout has happened.
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        // the screen writes it black: the nearest background behind it is light
        View back = shown;
        while (back.getBackground() == null) back = (View) back.getParent();
        assertEquals(Color.BLACK, ((TextView) shown).getCurrentTextColor());
        // The loop above climbs parents until one has a background, and this assumes it is a
        // ColorDrawable. A luminance above 0.5 means that background is light, so black text on it
        // is readable.
        assertTrue(Color.luminance(((ColorDrawable) back.getBackground()).getColor()) > 0.5f);
    }
}
