/*
 * Drives the settings flow: the left-menu drawer header, each row of SettingActivity, and two
 * debug screens. drawerHeader inflates a new copy of the drawer layout on every call, so what it
 * shows follows the sign-in state at that moment. openSettings signs a reader in, clicks the
 * header and opens the started SettingActivity through feature.Screens.open. The row tests start
 * from that screen, find rows by text with StartProgram.findText and follow each click to the next
 * screen. Sign-in, preferences and push options live in application-wide objects, so each test
 * sets the state it relies on before acting.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.SSOFacade;
import app.config.SearchConfig;
import app.push.options.PushConfigOptions;
import app.start.BackendRunner;
import app.start.StartProgram;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.activities.SettingActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.language.SelectLanguageActivity;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;
import com.ixvevel.etimes.feature.login.activities.UserEditActivity;
import com.ixvevel.etimes.feature.login.activities.UserSessionInfoActivity;
import com.ixvevel.etimes.feature.settings.info.SettingsInfoActivity;
import com.seldelix.library.SeldeLix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The drawer header's sign-in and settings entries, the settings' rows, and the debug screens of the session and the settings. */
@RunWith(BackendRunner.class)
@Config(application = app.start.HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsAndDebugScreensTest {

    private static View drawerHeader(Activity host) {
        // The layout is inflated with no parent, so each call builds the header from the current
        // sign-in state.
        View drawer = LayoutInflater.from(host).inflate(R.layout.left_menu_section_list_view, null);
        return drawer.findViewById(R.id.left_menu_login_view);
    }

    @Test
    public void drawerHeaderOpensSignInThenSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Screens.host();
        boolean[] out = new boolean[1];
        // SSOFacade refuses until the sign-in SDK has started, so the test waits for it before
        // logging out. The logout answers asynchronously through the callback, which sets out[0].
        Screens.signInReady();
        SSOFacade.logout(host, loggedOut -> out[0] = true);
        Screens.waitFor(() -> out[0]);
        // When signed out, the header's sign-in view starts the login screen.
        drawerHeader(host).findViewById(R.id.tv_sign_in).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginSignUpActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries "nav_login" under SearchConfig.comingFromKey.
        assertEquals("nav_login", login.getStringExtra(SearchConfig.comingFromKey));

        // After signing in, a freshly inflated header starts with "Hi, ", and a click on the
        // header now starts settings instead.
        Screens.signIn(app);
        View header = drawerHeader(host);
        assertTrue(Screens.texts(header), Screens.texts(header).startsWith("Hi, "));
        header.performClick();
        Intent settings = shadowOf(host).getNextStartedActivity();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        // The settings rows must appear in this order, one label per line.
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("Settings\nProfile\nNight Mode\nNotifications\nLanguage\nInfo\n"));
    }

    /** The settings screen that the drawer header opens for a signed-in reader. */
    private static SettingActivity openSettings() {
        Activity host = Screens.host();
        Screens.signIn(RuntimeEnvironment.getApplication());
        // With a reader signed in, the header click starts SettingActivity from the host.
        drawerHeader(host).performClick();
        return feature.Screens.open(host);
    }

    @Test
    public void profileRowOpensTheProfileWhereTheReaderSignsOut() {
        SettingActivity settings = openSettings();
        StartProgram.findText(settings, "Profile").performClick();
        UserEditActivity profile = feature.Screens.open(settings);
        // "Sign Out" appears only after the profile screen has loaded, so the test waits for it.
        Screens.waitFor(() -> StartProgram.findText(profile, "Sign Out") != null);
        StartProgram.findText(profile, "Sign Out").performClick();
        // Signing out finishes the profile screen and logs the reader out. A new header then
        // starts with the R.string.login text again.
        Screens.waitFor(profile::isFinishing);
        assertFalse(SSOFacade.isUserLoggedIn(profile));
        assertTrue(Screens.texts(drawerHeader(settings)).startsWith(settings.getString(R.string.login)));
    }

    @Test
    public void nightModeRowRestartsTheScreensInTheNightTheme() {
        SettingActivity settings = openSettings();
        // Clicking the row starts two activities, which are popped below as the restarted settings
        // screen and then Home.
        StartProgram.findText(settings, "Night Mode").performClick();
        // Home and this screen start again, as a new task (the host keeps the latest first)
        Intent restarted = shadowOf(settings).getNextStartedActivity();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is flagged with isFromThemeSet, and the settings intent is rebuilt below to see the
        // new theme.
        assertTrue(home.getBooleanExtra("isFromThemeSet", false));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, restarted).setup().get();
        // the number that the night branches (ReloadAdapter, ChromeTabLauncher, ...) compare the theme with
        assertEquals(2132083072, (int) shadowOf(again).callGetThemeResId());
        // In the night theme the row text is white and the Night Mode switch is checked.
        assertEquals(Color.WHITE, ((TextView) StartProgram.findText(again, "Profile")).getCurrentTextColor());
        assertTrue(((SwitchCompat) StartProgram.findText(again, "Night Mode")).isChecked());
    }

    @Test
    public void notificationsRowWritesTheOptOutAndHandsItToThePushConfiguration() {
        SettingActivity settings = openSettings();
        // The view found by the text "Notifications" is the switch itself, so it can be cast.
        SwitchCompat notifications = (SwitchCompat) StartProgram.findText(settings, "Notifications");
        // Notifications start out on.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // The click clears the app's push flag at once. The push configuration for the project key
        // updates later, which is why the opt-out is polled for.
        assertFalse(ETimesApplication.getInstance().isPushEnabled());
        String project = settings.getString(R.string.growth_rx_push_key);
        Screens.waitFor(() -> {
            PushConfigOptions options = SeldeLix.grxPushProcessor.getConfigOptions(project);
            return options != null && options.isUserOptedOut();
        });
    }

    @Test
    public void languageRowOpensTheLanguageScreen() {
        SettingActivity settings = openSettings();
        StartProgram.findText(settings, "Language").performClick();
        // Each row test checks only the first line of the opened screen's text, its title.
        SelectLanguageActivity language = feature.Screens.open(settings);
        assertTrue(Screens.texts(language.getWindow().getDecorView()).startsWith("Select Language\n"));
    }

    @Test
    public void infoRowOpensTheInfoScreen() {
        SettingActivity settings = openSettings();
        StartProgram.findText(settings, "Info").performClick();
        SettingsInfoActivity info = feature.Screens.open(settings);
        assertTrue(Screens.texts(info.getWindow().getDecorView()).startsWith("Info\n"));
    }

    @Test
    public void debugScreensShowTheSessionAndTheSavedSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The session screen needs a signed-in reader, and the idle that follows gives it time to
        // fill in.
        Screens.signIn(app);
        UserSessionInfoActivity session = Robolectric.buildActivity(UserSessionInfoActivity.class,
                new Intent(app, UserSessionInfoActivity.class)).setup().get();
        Screens.idle(200);
        String shown = Screens.texts(session.getWindow().getDecorView());
        // the device's copy of the session and the sign-in service's agree
        assertTrue(shown, shown.indexOf("reader@example.com") != shown.lastIndexOf("reader@example.com"));

        // The saved primary language must show up among the info rows.
        PreferenceUtil.putString(app, "location_primary_language_key", "Tamil");
        SettingsInfoActivity info = Robolectric.buildActivity(SettingsInfoActivity.class,
                new Intent(app, SettingsInfoActivity.class)).setup().get();
        RecyclerView rows = info.findViewById(R.id.recycler_view);
        // EXACTLY specs give the list a fixed 1080x4000 size, so that rows down to the checked
        // entries are laid out and attached for texts() to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        String settings = Screens.texts(rows);
        // Each row shows its label with its value on the next line, for example "Language" then
        // "Tamil".
        assertTrue(settings, settings.contains("Language\nTamil"));
        assertTrue(settings, settings.contains("Root Feed\nfeeds/rootfeed.json"));

        // at night, a long press copies a value and says so on the night snackbar's grey
        PreferenceUtil.putInt(app, "SETTINGS_THEME", 0);
        // findContainingItemView climbs from the "Tamil" text to its row item, which is the view
        // that takes the long press.
        rows.findContainingItemView(StartProgram.findText(info, "Tamil")).performLongClick();
        Screens.idle(200);
        View message = StartProgram.findText(info, "Copied to clipboard");
        // The message's background is set two parents up. With Night Mode on, it must equal the
        // night snackbar colour.
        assertEquals(info.getColor(R.color.bg_snackbar_night_mode),
                ((ColorDrawable) ((View) message.getParent().getParent()).getBackground()).getColor());
    }
}
