package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.StandInBackend;
import language.LanguageBindingAdapter;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.FeedResponseActivity;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.activities.SplashActivity;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.language.SelectLanguageActivity;
import com.ixvevel.etimes.feature.settings.info.SettingsInfoActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The shell's jobs as the program runs them: the start from the launcher through the splash to
 * Home, Home's sections and widgets, the drawer, a VIEW link given to the splash, and the feed
 * debug screen; against the stand-in backend serving src/test/feeds.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ShellJobsTest {

    private static StartProgram.Screen start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return StartProgram.run(launcher);
    }

    /** The backend's requests before this test (the backend serves every class of the run). */
    private final int earlier = BackendRunner.backend().requests().size();

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        List<StandInBackend.Request> all = BackendRunner.backend().requests();
        for (StandInBackend.Request request : all.subList(earlier, all.size())) {
            paths.add(request.path);
        }
        return paths;
    }

    @Test
    public void startGoesFromSplashToHomeWithSectionsAndWidgets() {
        StartProgram.Screen screen = start();

        assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), screen.path.subList(0, 2));
        assertTrue(screen.path.toString(), screen.activity instanceof HomeActivity);
        // (The section list is kept in memory by HomeSectionManager once loaded: an earlier test of
        // this class, in the same process, may have loaded it.)
        assertTrue(paths().toString(), paths().containsAll(Arrays.asList("/feeds/rootfeed.json", "/feeds/taltatec.json",
                "/feeds/locate.json", "/feeds/home.json", "/feeds/home-widgets.json")));
        // The sections' bubbles in the feed's order, the home stories, then the widgets page.
        assertEquals(screen.text.toString(), Arrays.asList("Movies", "TV", "Music", "Festival season opens with three big releases"),
                screen.text.subList(0, 4));
        assertTrue(screen.text.toString(), screen.text.contains("Widget: the music charts"));
        // Home looks the city up (the detected name, then its feed) and keeps it for the feeds' URLs.
        assertTrue(paths().toString(), paths().containsAll(Arrays.asList("/feeds/city/detect.json", "/feeds/city/Delhi.json")));
        assertEquals(4, PreferenceUtil.getInt(screen.activity, "location_city_id_key", -1));
    }

    @Test
    public void anEuRegionStopsAtTheSplashWithTheNotServedMessage() {
        // The continent a recent locate call stored: no new call, and the splash goes no further.
        android.content.Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putStringSync(app, "CONTINENT", "eu");
        PreferenceUtil.putLongSync(app, "LAST_LOCATE_API_HIT_TIME", System.currentTimeMillis());
        StartProgram.Screen screen = start();

        assertEquals(Arrays.asList("SplashActivity"), screen.path);
        assertTrue(screen.text.toString(), screen.text.contains(
                "We are currently not serving in your region, we will come back soon with our content."));
    }

    @Test
    public void aRecentLocateWithNoStoredContinentGoesOnToHome() {
        // No new locate call is due and no continent was kept: an empty region counts as "non-eu".
        android.content.Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.remove(app, "CONTINENT");
        PreferenceUtil.putLongSync(app, "LAST_LOCATE_API_HIT_TIME", System.currentTimeMillis());
        StartProgram.Screen screen = start();

        assertTrue(screen.path.toString(), screen.activity instanceof HomeActivity);
    }

    @Test
    public void drawerListsTheSectionsAndOpensTheOneTapped() {
        HomeActivity home = (HomeActivity) start().activity;
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened all the way, as the user sees it before a tap.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sections = home.findViewById(R.id.left_menu_section_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            names.add(((TextView) sections.getChildAt(i).findViewById(R.id.section_item_title_textview)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Movies", "TV", "Music"), names);

        sections.getChildAt(2).performClick();
        StartProgram.settle(home);
        // The section opens in the drawer host, in place of Home's list, and the drawer slides
        // off the window over the frames the phone draws.
        View window = home.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            window.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View panel = home.findViewById(R.id.left_drawer);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        assertTrue(at[0] + " + " + panel.getWidth(), at[0] + panel.getWidth() <= 0);
        List<String> text = StartProgram.visibleText(home);
        assertEquals("TV", text.get(0));
        assertTrue(text.toString(), text.contains("Tv news with three big releases"));
    }

    @Test
    public void pullToRefreshLoadsHomeAgain() throws Exception {
        HomeActivity home = (HomeActivity) start().activity;
        int before = java.util.Collections.frequency(paths(), "/feeds/home.json");
        SwipeRefreshLayout swipe = find(home.getWindow().getDecorView(), SwipeRefreshLayout.class);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StartProgram.settle(home);

        assertEquals(before + 1, java.util.Collections.frequency(paths(), "/feeds/home.json"));
        assertTrue(StartProgram.visibleText(home).contains("Festival season opens with three big releases"));
    }

    @Test
    public void homeComesBackFromTheLanguageScreenWithItsStories() {
        // A first start detects the city and keeps its language; Home opens again from the splash.
        start();
        Intent toHome = StartProgram.settle(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        StartProgram.settle(home.get());
        // The language screen opens over Home, which stops; Tamil is chosen there.
        home.pause().stop();
        SelectLanguageActivity language = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        StartProgram.settle(language);
        StartProgram.findText(language, "Tamil").performClick();
        language.findViewById(R.id.button_continue).performClick();
        home.restart().resume();
        StartProgram.settle(home.get());

        assertTrue(StartProgram.visibleText(home.get()).contains("Festival season opens with three big releases"));
    }

    @Test
    public void nightModeDrawsHomeTheDrawerAndTheSettingsScreensInLightTextOnDark() {
        // Night Mode on, as the settings' row stores it.
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "SETTINGS_THEME", 0);
        HomeActivity home = (HomeActivity) start().activity;
        TextView story = (TextView) StartProgram.findText(home, "Festival season opens with three big releases");
        assertEquals(Color.WHITE, story.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) home.findViewById(R.id.tv_sign_in)).getCurrentTextColor());
        // the drawer's panel (its rows are white in the night theme) is as dark as the window
        View panel = (View) home.findViewById(R.id.left_menu_login_view).getParent();
        assertTrue(Color.luminance(((ColorDrawable) panel.getBackground()).getColor()) < 0.1f);

        // the language and info screens that the settings' rows open
        SelectLanguageActivity language = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        StartProgram.settle(language);
        assertEquals(Color.WHITE, ((TextView) StartProgram.findText(language, "Tamil")).getCurrentTextColor());
        SettingsInfoActivity info = Robolectric.buildActivity(SettingsInfoActivity.class).setup().get();
        StartProgram.settle(info);
        assertEquals(Color.WHITE, ((TextView) StartProgram.findText(info, "Root Feed")).getCurrentTextColor());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void languageTextViewsGetTheFontTheFontMapNamesForTheirStyle() throws Exception {
        // The Application's font component; each view is styled through its language binding.
        android.content.Context app = RuntimeEnvironment.getApplication();
        LanguageFontTextView regular = new LanguageFontTextView(app);
        LanguageFontTextView bold = new LanguageFontTextView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textFontStyle, "3").build());
        LanguageBindingAdapter.setLanguage(regular, 1);
        LanguageBindingAdapter.setLanguage(bold, 2);
        android.graphics.Typeface before = regular.getTypeface();
        for (int i = 0; i < 1500 && (regular.getTypeface() == before || bold.getTypeface() == before); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // res/raw/font_mapping.json: style 0 takes the language's normal font, style 3 its bold one.
        assertEquals("fonts/noto_sans_regular.ttf", shadowOf(regular.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/noto_sans_bold.ttf", shadowOf(bold.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void viewLinkGivenToTheSplashOpensItsScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("etimes://L1/tv-01"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        StartProgram.Screen screen = StartProgram.run(link);

        // The section link opens the section's list over Home.
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity", "ListingActivity"), screen.path.subList(0, 3));
        assertEquals("TV", screen.text.get(0));
        assertTrue(screen.text.toString(), screen.text.contains("Tv news with three big releases"));
    }

    @Test
    public void pushDeepLinkActionsOpenTheirScreensThroughTheSplash() {
        // A SeldeLix notification's action with its link value: a section.
        Intent seldeLix = new Intent("seldelix_source_notification")
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("seldeLix_deeplink_value", "L1/tv-01");
        StartProgram.Screen section = StartProgram.run(seldeLix);
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity", "ListingActivity"), section.path.subList(0, 3));

        // An FCM push (its "from" extra) with a link value: a news story.
        Intent fcm = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("from", "fcm").putExtra("Deeplink value", "com.example.deeplink://a/1001");
        StartProgram.Screen story = StartProgram.run(fcm);
        assertEquals(Arrays.asList("SplashActivity", "ShowPageActivity"), story.path);
        assertTrue(story.text.toString(), story.text.contains("Festival season opens with three big releases"));
    }

    @Test
    public void feedDebugScreenListsTheFeedsLoaded() {
        start();
        StartProgram.Screen screen = StartProgram.run(
                new Intent(RuntimeEnvironment.getApplication(), FeedResponseActivity.class));

        // Each call as status, URL and time.
        String base = BackendRunner.backend().baseUrl();
        int root = screen.text.indexOf("URL: " + base + "feeds/rootfeed.json");
        assertEquals("Status: SUCCESS", screen.text.get(root - 1));
        int city = screen.text.indexOf("URL: " + base + "feeds/city/detect.json");
        assertEquals("Status: SUCCESS", screen.text.get(city - 1));
    }
}
