/*
 * Exercises HomePageActivity under Robolectric in three ways: the box-office carousel is filled
 * and drawn, tapping the city name opens the city list with the current city ticked, and a
 * city-change dialog rebuilt after recreation still switches the city. Before each test, setUp
 * stores the same preference flags and current city, so every test opens home from the same
 * choices. Data that arrives asynchronously is awaited by polling or by Screens.waitFor. Texts are
 * read through ListRows, which counts only views drawn with a visible rectangle. The sticky
 * EventBus event is removed in a finally block so that it cannot reach later tests.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import feature.Screens;
import app.start.StartProgram;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import de.greenrobot.event.EventBus;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CityDataEvent;
import in.til.popkorn.eventbus.CityDataLatLngEvent;
import in.til.popkorn.model.city.CityData;
import in.til.popkorn.model.city.CityLatLng;
import in.til.popkorn.ui.adapter.carousel_adapters.BBAdapter;
import in.til.popkorn.ui.widget.dialogs.ChangeCityDialog;

/** Home lays out its carousels and fills them from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class HomePageActivityTest {

    @Before
    public void setUp() {
        // Called before any activity is built, because the home asks the API for its carousels as
        // soon as it is set up.
        PopkornBackend.ensureStarted();
        // These flags and the city are written before the activity exists, so each test starts
        // from the same stored state.
        BBApplication.putBooleanValue("KEY_IS_LANGUAGES_SELECTED", true);
        BBApplication.putBooleanValue("LOCATION_DETECTION_TASK_DONE", true);
        // City id 2 is named Mumbai, and the city test looks for exactly this name in the home.
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    /**
     * Searches depth-first and returns the first view of the type in child order, or null if none
     * matches, for example before the carousel has been added. A RecyclerView counts only when its
     * adapter is a BBAdapter. Other lists are passed over, and the search continues into their
     * children.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && (!(view instanceof RecyclerView) || ((RecyclerView) view).getAdapter() instanceof BBAdapter)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void boxOfficeCarouselIsFilledFromTheApi() throws InterruptedException {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity activity = controller.get();
        // the bottom bar marks Home as the screen that is open
        assertEquals(R.id.bottom_navigation_home, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        // Polls up to 100 rounds of 50 ms, about 5 s. Each sleep lets background work finish, and
        // each idle runs what that work posted to the main looper, until the carousel can be
        // found.
        RecyclerView boxOffice = null;
        for (int i = 0; i < 100 && boxOffice == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            boxOffice = find(activity.findViewById(R.id.ll_papa_layout), RecyclerView.class);
        }
        assertNotNull(boxOffice);
        // Box-office entries show in pairs: of three, the odd last one is left out.
        assertEquals(2, boxOffice.getAdapter().getItemCount());
        // Its rows are drawn once the home is scrolled down to them.
        RecyclerView rows = boxOffice;
        // The carousel's parent has a usable top only once the list has children or a height, so
        // this waits up to 20 s first.
        assertTrue(Screens.waitFor(() -> rows.getChildCount() > 0 || rows.getHeight() > 0, 20000));
        // Scrolls the home so the carousel's parent is at the top; drawnTexts skips rows that have
        // no visible rectangle.
        activity.findViewById(R.id.sv_home_page).scrollTo(0, ((View) rows.getParent()).getTop());
        assertTrue(ListRows.drawnTexts(rows).toString(), ListRows.drawn(rows, "Film B"));
    }

    @Test
    public void cityNameOpensTheCityList() {
        // Two cities are stored before the activity exists so the city list has rows. Pune is not
        // current, and Mumbai is id 2, the city setUp made current.
        BBApplication.getDB().insertIntoCities(new Gson().fromJson("{\"city_id\":\"7\",\"city_name\":\"pune\",\"city_alias\":\"pune\","
                + "\"is_live\":\"1\",\"is_favourite\":\"0\",\"lat\":\"18.5\",\"lng\":\"73.8\"}", CityData.class));
        BBApplication.getDB().insertIntoCities(new Gson().fromJson("{\"city_id\":\"2\",\"city_name\":\"mumbai\",\"city_alias\":\"mumbai\","
                + "\"is_live\":\"1\",\"is_favourite\":\"0\",\"lat\":\"19.07\",\"lng\":\"72.87\"}", CityData.class));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> StartProgram.findText(home, "Mumbai") != null, 20000));
        StartProgram.findText(home, "Mumbai").performClick();
        // Screens.open gives the screen that the tap started, as a LocationActivity.
        LocationActivity cities = Screens.open(home);
        View screen = cities.getWindow().getDecorView();
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Pune"));
        // the current city's row shows its tick
        View current = (View) StartProgram.findText(cities, "Mumbai").getParent();
        // isShown alone would also pass for a tick with no size, so the height must be positive
        // too.
        assertTrue(current.findViewById(R.id.imgTick).isShown() && current.findViewById(R.id.imgTick).getHeight() > 0);
    }

    @Test
    public void yesOnTheCityChangeStillSwitchesTheCityAfterTheScreenTurns() {
        // A sticky event stays in EventBus and is delivered to subscribers that register later, so
        // the activity built next receives Pune as its city data.
        EventBus.getDefault().postSticky(new CityDataEvent(null, new CityData("7", "Pune")));
        try {
            ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
            CityLatLng detected = new CityLatLng();
            detected.setCity_name("Pune");
            EventBus.getDefault().post(new CityDataLatLngEvent(null, detected));
            shadowOf(Looper.getMainLooper()).idle();
            // the open dialog is rebuilt from its saved state, then Yes is tapped
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            ChangeCityDialog dialog = null;
            // After recreate, the dialog is a fragment restored on the new activity, so it is
            // looked up there; if several match, the last one wins.
            for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ChangeCityDialog) {
                    dialog = (ChangeCityDialog) fragment;
                }
            }
            assertNotNull(dialog);
            dialog.getView().findViewById(R.id.txtYes).performClick();
            assertEquals("Pune", BBApplication.getCurrentCityName());
        } finally {
            // Runs even when an assertion fails, so no activity built by a later test receives the
            // sticky Pune event.
            EventBus.getDefault().removeStickyEvent(CityDataEvent.class);
        }
    }
}
