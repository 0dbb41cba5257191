/*
 * Checks Utils.filterLanguageDimension and TheatreListingFooterAdapter.sortBy over four schedules
 * parsed from JSON, reading each result as the theatre names joined by spaces. Two entries carry
 * stray spaces ("Hindi " and " 2D"), yet all three Hindi 2D entries match, so matching trims both
 * values. The filter sorts by distance or by name, and sortBy reorders the list it was given in
 * place.
 */
package in.til.popkorn.util.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.model.movieschedule.TheatreSchedule;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.ui.adapter.TheatreListingFooterAdapter;

/** Showtimes grouped by language and format, and the order of theatre listings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class ShowtimeListingRulesTest {

    /**
     * Parses a fresh list on every call, so rounding or reordering done by one call cannot leak
     * into the next.
     */
    private static ArrayList<TheatreSchedule> schedules() {
        String json = "["
                + "{\"language_name\":\"Hindi \",\"dimension_name\":\"2D\",\"theatre\":{\"theatre_name\":\"Regal\",\"distance\":7.456}},"
                + "{\"language_name\":\"English\",\"dimension_name\":\"3D\",\"theatre\":{\"theatre_name\":\"Apollo\",\"distance\":0.5}},"
                + "{\"language_name\":\"Hindi\",\"dimension_name\":\"2D\",\"theatre\":{\"theatre_name\":\"Bharat\",\"distance\":1.234}},"
                + "{\"language_name\":\"Hindi\",\"dimension_name\":\" 2D\",\"theatre\":{\"theatre_name\":\"Crown\",\"distance\":0.9}}]";
        return new Gson().fromJson(json, new TypeToken<ArrayList<TheatreSchedule>>() {
        }.getType());
    }

    /**
     * Joins the names with single spaces and trims the trailing one; an empty list gives "".
     */
    private static String names(ArrayList<TheatreSchedule> list) {
        StringBuilder names = new StringBuilder();
        for (TheatreSchedule schedule : list) {
            names.append(schedule.getTheatre().getTheatre_name()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void showtimesOfOneLanguageAndFormatNearestFirstElseByName() {
        // Ordered nearest first: Crown at 0.9, Bharat at 1.234, Regal at 7.456.
        ArrayList<TheatreSchedule> near = Utils.filterLanguageDimension(schedules(), "Hindi 2D", true);
        assertEquals("Crown Bharat Regal", names(near));
        // The entry's distance reads 1.23, not the parsed 1.234, so the filter rounds the returned
        // objects to two decimals. A delta of 0.0 requires that exact value.
        assertEquals(1.23, near.get(1).getTheatre().getDistance(), 0.0);

        ArrayList<TheatreSchedule> byName = Utils.filterLanguageDimension(schedules(), "Hindi 2D", false);
        // With false the same three entries come back in name order.
        assertEquals("Bharat Crown Regal", names(byName));
        assertEquals("Apollo", names(Utils.filterLanguageDimension(schedules(), "English 3D", false)));
        // No entry matches, which gives an empty list rather than null.
        assertEquals(0, Utils.filterLanguageDimension(schedules(), "Tamil 2D", true).size());
    }

    @Test
    public void theatreListingSortsByFirstLetterOrByDistance() {
        ArrayList<Theatre> theatres = new ArrayList<>();
        for (TheatreSchedule schedule : schedules()) {
            theatres.add(schedule.getTheatre());
        }
        // The adapter is given the same list object, and the assertions read that list directly
        // after each sortBy.
        TheatreListingFooterAdapter adapter = new TheatreListingFooterAdapter(theatres, null, RuntimeEnvironment.getApplication());

        adapter.sortBy("showtimes_sort_distance_filter");
        // Ascending distance: Apollo 0.5, Crown 0.9, Bharat 1.234, Regal 7.456.
        assertEquals("Apollo Crown Bharat Regal", theatreNames(theatres));
        // Moves Regal to the front first, so the alphabetical check cannot pass on order left over
        // from the distance sort.
        theatres.add(0, theatres.remove(3));
        adapter.sortBy("showtimes_sort_alphabetic_filter");
        assertEquals("Apollo Bharat Crown Regal", theatreNames(theatres));
    }

    private static String theatreNames(ArrayList<Theatre> theatres) {
        StringBuilder names = new StringBuilder();
        for (Theatre theatre : theatres) {
            names.append(theatre.getTheatre_name()).append(' ');
        }
        return names.toString().trim();
    }
}
