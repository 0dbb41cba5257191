/*
 * Parses a canned two-movie now-showing body through MovieJSONRequest, then delivers the result
 * while this test is registered on the default EventBus, so onEvent records each
 * NowShowingMoviesEvent. It checks the single event's language and genre choices and its movie
 * count. It then queries MOVIE_LIST through DBAdapter.getMovieListCursor with LIKE filters on the
 * '#'-wrapped ALL_LANGUAGE and ALL_GENRE keys. The try/finally keeps the test registered only for
 * the delivery, so the shared default bus holds no reference to it afterwards.
 */
package volley.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.eventbus.NowShowingMoviesEvent;

/**
 * The now-showing listing's filters: the language and genre choices the listing offers ("All"
 * first, languages from the city facet, genres once each and sorted) and the '#'-wrapped keys it
 * stores each movie under, which the listing's filter selection matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class MovieListingFiltersTest {

    /**
     * Film A has genres Drama and Action and city language Hindi; Film B has Drama and city
     * languages Tamil and Hindi. The facet names Hindi and Tamil, and Drama occurs in both films
     * but must be offered once.
     */
    private static final String LISTING = "{\"result\":{\"total_record\":2,\"data\":["
            + "{\"movie_id\":\"77\",\"movie_name\":\"Film A\",\"release_date\":\"2026-12-01\",\"genres\":[{\"genre_name\":\"Drama\"},{\"genre_name\":\"Action\"}],"
            + "\"city_languages\":[{\"city_language_name\":\"Hindi\"}],\"original_language\":{\"language_name\":\"Hindi\"}},"
            + "{\"movie_id\":\"78\",\"movie_name\":\"Film B\",\"release_date\":\"2026-12-02\",\"genres\":[{\"genre_name\":\"Drama\"}],"
            + "\"city_languages\":[{\"city_language_name\":\"Tamil\"},{\"city_language_name\":\"Hindi\"}],\"original_language\":{\"language_name\":\"Tamil\"}}],"
            + "\"facet\":{\"facetMap\":{\"language_city_ft\":{\"Hindi\":2,\"Tamil\":1}}}}}";

    private final List<NowShowingMoviesEvent> posted = new ArrayList<>();

    /**
     * Greenrobot EventBus finds this handler by its onEvent name and parameter type.
     */
    public void onEvent(NowShowingMoviesEvent event) {
        posted.add(event);
    }

    /**
     * Reads the current row before moving, so the cursor must already sit on its first row; a null
     * cursor counts as no rows and gives "".
     */
    private static String names(Cursor cursor) {
        StringBuilder names = new StringBuilder();
        if (cursor != null) {
            do {
                names.append(cursor.getString(cursor.getColumnIndex("MOVIE_NAME"))).append(';');
            } while (cursor.moveToNext());
        }
        return names.toString();
    }

    @Test
    public void choicesComeAllFirstAndStoredKeysMatchTheSelection() throws Exception {
        MovieJSONRequest request = new MovieJSONRequest(Request.Method.GET, "http://127.0.0.1/v2/movielanding?", MovieJSONRequest.NOW_PLAYING, null, 0);
        Response<JSONObject> response = request.parseNetworkResponse(new NetworkResponse(LISTING.getBytes(StandardCharsets.UTF_8)));
        EventBus.getDefault().register(this);
        try {
            request.deliverResponse(response.result);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, posted.size());
        assertEquals(Arrays.asList("All", "Hindi", "Tamil"), posted.get(0).languageList);
        // Both films' genres, with Drama once, sorted: Action comes before Drama.
        assertEquals(Arrays.asList("All", "Action", "Drama"), posted.get(0).genreList);
        assertEquals(2, posted.get(0).moviesData.size());

        String all = " SELECT * FROM MOVIE_LIST";
        assertEquals("Film A;Film B;", names(BBApplication.getDB().getMovieListCursor(all)));
        // Only Film B lists Tamil among its city languages.
        assertEquals("Film B;", names(BBApplication.getDB().getMovieListCursor(all + " WHERE ALL_LANGUAGE LIKE '%#Tamil#%'")));
        // Both films list Hindi, but only Film A has Action.
        assertEquals("Film A;", names(BBApplication.getDB().getMovieListCursor(all + " WHERE (ALL_LANGUAGE LIKE '%#Hindi#%') AND (ALL_GENRE LIKE '%#Action#%')")));
        // No film has Comedy, and getMovieListCursor gives null rather than an empty cursor when
        // no row matches.
        assertNull(BBApplication.getDB().getMovieListCursor(all + " WHERE ALL_GENRE LIKE '%#Comedy#%'"));
    }
}
