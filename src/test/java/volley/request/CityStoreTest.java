/*
 * Runs under Robolectric with the test application and exercises the application's DBAdapter. The
 * first test passes a canned three-city body through LocationRequest.parseNetworkResponse, reads
 * back the timestamp, the inserted flag and the city cursor, and checks that setTimestamp
 * overwrites. The second test starts from an empty recent list, inserts six searches and a repeat
 * of the first, and compares the header-topped recent list with the RECENT table.
 */
package volley.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.android.volley.NetworkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;

import in.til.app.BBApplication;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.db.DBAdapter;
import in.til.popkorn.model.city.City;
import in.til.popkorn.model.suggestion.Suggestion;
import in.til.popkorn.ui.adapter.ItemViewType;
import in.til.popkorn.ui.adapter.SuggestionHeaderView;
import in.til.popkorn.util.utils.RequestTag;

/** The SQLite store: the city list as the city request writes it, and recent searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class CityStoreTest {

    /**
     * Three cities: navi_mumbai (id 4, live, not favourite, alias includes vashi), mumbai (id 2,
     * live, favourite) and goa (id 9, is_live 0); the timestamp 1700 is what getTimestamp must
     * return.
     */
    private static final String CITIES = "{\"timestamp\":\"1700\",\"data\":["
            + "{\"city_id\":\"4\",\"city_name\":\"navi_mumbai\",\"city_alias\":\"navi mumbai,vashi\",\"is_live\":\"1\",\"is_favourite\":\"0\",\"lat\":\"19.03\",\"lng\":\"73.02\"},"
            + "{\"city_id\":\"2\",\"city_name\":\"mumbai\",\"city_alias\":\"mumbai,bombay\",\"is_live\":\"1\",\"is_favourite\":\"1\",\"lat\":\"19.07\",\"lng\":\"72.87\"},"
            + "{\"city_id\":\"9\",\"city_name\":\"goa\",\"city_alias\":\"goa\",\"is_live\":\"0\",\"is_favourite\":\"0\",\"lat\":\"15.2\",\"lng\":\"74.1\"}]}";

    @Test
    public void cityListResponseIsStoredWithItsTimestamp() {
        LocationRequest<City> request = new LocationRequest<>(0, "http://127.0.0.1/cities", City.class);
        // Only parseNetworkResponse is called, never deliverResponse, so everything asserted below
        // must already be written while parsing.
        request.parseNetworkResponse(new NetworkResponse(CITIES.getBytes(StandardCharsets.UTF_8)));

        DBAdapter db = BBApplication.getDB();
        assertEquals("1700", db.getTimestamp(RequestTag.CITIES));
        assertTrue(BBApplication.getBooleanValue("CITY_LIST_INSERTED"));

        // Live cities only, favourites first, names camel-cased.
        Cursor all = db.getCitiesListCursor(null);
        // Goa drops out for is_live 0, leaving 2 rows; mumbai is the only favourite, so it comes
        // first as Mumbai in column 2, then navi_mumbai as NaviMumbai.
        assertEquals(2, all.getCount());
        assertEquals("Mumbai", all.getString(2));
        all.moveToNext();
        assertEquals("NaviMumbai", all.getString(2));

        // vashi appears only in navi_mumbai's alias, so exactly one row matches, carrying id "4"
        // in column 1.
        Cursor byAlias = db.getCitiesListCursor("vashi");
        assertEquals(1, byAlias.getCount());
        assertEquals("4", byAlias.getString(1));
        // A quote in the typed text is escaped, not run as SQL.
        assertNull(db.getCitiesListCursor("o'x"));

        // The new value must replace the parsed 1700, not sit beside it.
        db.setTimestamp(RequestTag.CITIES, "1800");
        assertEquals("1800", db.getTimestamp(RequestTag.CITIES));
    }

    @Test
    public void recentSearchesKeepTheFiveNewestUnderAHeader() {
        DBAdapter db = BBApplication.getDB();
        assertTrue(db.getRecentList().isEmpty());
        // Six distinct searches, bb1 to bb6, each with a trailing space in its text.
        for (int i = 1; i <= 6; i++) {
            Suggestion suggestion = new Suggestion();
            suggestion.setBb_id("bb" + i);
            suggestion.setEntity_id("e" + i);
            suggestion.setSuggestion("Movie " + i + " ");
            suggestion.setDataType("Movie");
            db.insertIntoRecent(suggestion);
        }
        // Searching one again replaces its row rather than adding a second.
        Suggestion again = new Suggestion();
        again.setBb_id("bb1");
        again.setEntity_id("e1");
        again.setSuggestion("Movie 1");
        again.setDataType("Movie");
        // Same ids as the first search, but its text has no trailing space.
        db.insertIntoRecent(again);

        List<ItemViewType> recent = db.getRecentList();
        // One header view plus five suggestions, although the table holds six rows, as the raw
        // count below shows.
        assertEquals(6, recent.size());
        assertTrue(recent.get(0) instanceof SuggestionHeaderView);
        Cursor rows = db.rawQuery("SELECT SUGGESTION FROM RECENT");
        assertEquals(6, rows.getCount());
    }
}
