/*
 * Stores two cities, Mumbai as a favourite and Pune not, then opens LocationSearchActivity and
 * touches Pune where it is drawn below the toolbar. The touch must make Pune (id 7) the current
 * city and start HomePageActivity, which is read from the next started intent.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.til.app.BBApplication;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.model.city.CityData;

/** Changing the city: a city touched in the stored list (drawn under the toolbar) becomes the current one and home opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class LocationSearchActivityTest {

    /**
     * Builds a CityData from JSON with Gson; id, name, alias and favourite flag come from the
     * arguments, and lat and lng are the same for every city.
     */
    private static CityData city(String id, String name, String favourite) {
        return new Gson().fromJson("{\"city_id\":\"" + id + "\",\"city_name\":\"" + name + "\",\"city_alias\":\"" + name
                + "\",\"is_live\":\"1\",\"is_favourite\":\"" + favourite + "\",\"lat\":\"18.5\",\"lng\":\"73.8\"}", CityData.class);
    }

    @Test
    public void pickedCityBecomesCurrentAndHomeOpens() {
        // Names are stored in lower case, yet the test looks for and expects "Pune" as shown and
        // as the current city name.
        BBApplication.getDB().insertIntoCities(city("2", "mumbai", "1"));
        BBApplication.getDB().insertIntoCities(city("7", "pune", "0"));

        LocationSearchActivity activity = Robolectric.buildActivity(LocationSearchActivity.class).setup().get();
        // If the assertion fails, its message lists every text that was drawn.
        assertTrue(ListRows.drawnTexts(activity.getWindow().getDecorView()).toString(), ListRows.drawnUnderToolbar(activity, "Pune"));
        ListRows.touch(activity, "Pune");

        assertEquals("7", BBApplication.getCurrentCityId());
        assertEquals("Pune", BBApplication.getCurrentCityName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
