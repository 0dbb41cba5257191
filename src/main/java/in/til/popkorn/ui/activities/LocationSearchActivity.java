/*
 * Lets the user search cities by name and pick one. Every keystroke in the search field refilters
 * a SimpleCursorAdapter through runQuery, which fetches a new database cursor for the typed text
 * and shows it in the list. Tapping a row reads the city from the adapter's current cursor at that
 * position and stores it as the current city. It then broadcasts update_city with the name and
 * opens the home page.
 */
package in.til.popkorn.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.city.CityData;
import in.til.popkorn.util.analytics.TrackingHelper;

public class LocationSearchActivity extends BaseActivity implements
        TextWatcher, FilterQueryProvider {

    View searchView;
    ImageView backButton;
    AutoCompleteTextView autoCompleteTextView;
    ListView mListView;
    SimpleCursorAdapter suggestionCityAdapter;
    MenuItemCompat.OnActionExpandListener menuActionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            return true;
        }
    };
    int transitionTime = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs from with the id array by index: column CityId is bound to textViewCity and
        // CityName to textViewItem.
        String[] from = {"CityId", "CityName"};
        suggestionCityAdapter = new SimpleCursorAdapter(
                this,
                R.layout.item_location_seach_city_row,
                BBApplication.getDB().getCitiesListCursor(null),
                from,
                new int[]{R.id.textViewCity, R.id.textViewItem}, 0);
        // With this provider, the filter replaces the adapter's cursor with the result of
        // runQuery, so list positions match the rows of getCursor().
        suggestionCityAdapter.setFilterQueryProvider(this);
        searchView = findViewById(R.id.rl_search);
        autoCompleteTextView = (AutoCompleteTextView) searchView
                .findViewById(R.id.search_text_actv);
        // No adapter is set on the field here, so results appear in mListView through this
        // activity's TextWatcher rather than in the field's own dropdown.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setHint(getString(R.string.search_location));
        autoCompleteTextView.addTextChangedListener(this);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setAdapter(suggestionCityAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Moves the adapter's current cursor, which may be a filtered one, to the tapped
                // row before reading it.
                suggestionCityAdapter.getCursor().moveToPosition(position);
                Cursor dataCursor = suggestionCityAdapter.getCursor();
                CityData cityData = new CityData();
                // Columns are read by index (1 id, 2 name, 3 latitude, 4 longitude), so this
                // depends on the column order of getCitiesListCursor; index 0 is not read.
                cityData.setCity_id(dataCursor.getString(1));
                cityData.setCity_name(dataCursor.getString(2));
                cityData.setLat(dataCursor.getString(3));
                cityData.setLng(dataCursor.getString(4));
                BBApplication.setCurrentCity(cityData.getCity_id(),
                        cityData.getCity_name(), cityData.getLat(),
                        cityData.getLng());
                Intent intent = new Intent();
                intent.setAction("update_city");
                intent.putExtra("USER_SELECTED_CITY_NAME", cityData.getCity_name());
                // Uses the same action and extra that LocationActivity sends after location
                // detection.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                Intent intentHomePage = new Intent(LocationSearchActivity.this,
                        HomePageActivity.class);
                startActivity(intentHomePage);
                Toast.makeText(
                        (Activity) view.getContext(),
                        cityData.getCity_name()
                                + " is your selected city", Toast.LENGTH_SHORT).show();

            }
        });

        backButton = (ImageView) searchView.findViewById(R.id.backButton);
        backButton.bringToFront();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image closes the screen, since onOptionsItemSelected consumes every
                // menu item without acting.
                finish();
            }
        });
        searchView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        searchView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item without acting, so menu items, including up navigation, do
        // nothing here.
        return true;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_location_search;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change starts a filter pass that calls runQuery with the whole current text.
        suggestionCityAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        return BBApplication.getDB().getCitiesListCursor(constraint.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingHelper.sendScreen(this, "Search Location");
    }

    @Override
    protected void onDestroy() {
        // Closes the adapter's current cursor.
        suggestionCityAdapter.changeCursor(null);
        super.onDestroy();
    }
}
