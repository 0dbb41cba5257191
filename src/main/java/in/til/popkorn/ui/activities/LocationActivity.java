/*
 * Lets the user pick a current city, either from a scrollable list with sticky headers backed by a
 * database cursor or by detecting the device location. A tap on the detect row checks the network,
 * then the fine-location permission, then the location setting, and only then shows a
 * non-cancelable loader and posts a CONNECT LocationEvent on the EventBus. When a
 * CityDataLatLngEvent arrives, onEvent stores the city and posts DISCONNECT and a sticky
 * CityDataEvent. It then broadcasts the name locally and opens the home page. The search menu item
 * hands off to LocationSearchActivity.
 */
package in.til.popkorn.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.Toast;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CityDataEvent;
import in.til.popkorn.eventbus.CityDataLatLngEvent;
import in.til.popkorn.eventbus.LocationEvent;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.model.city.CityData;
import in.til.popkorn.scroller.sectionindicator.title.SectionTitleIndicator;
import in.til.popkorn.scroller.vertical.VerticalRecyclerViewFastScroller;
import in.til.popkorn.ui.adapter.CityAdapter;
import in.til.popkorn.ui.adapter.LocationAdapter;
import in.til.popkorn.ui.widget.dialogs.LocationDialog;
import in.til.popkorn.ui.widget.dialogs.ScreenLoaderDialog;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.PermissionUtils;

public class LocationActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, FilterQueryProvider, DialogInterface.OnClickListener {

    RecyclerView listView;
    CityAdapter cityAdapter;
    private ScreenLoaderDialog progressScreenDialog;
    private LocationDialog locationDialog;
    private Context mContext;
    /**
     * Initial unfiltered city cursor, kept so onDestroy can close it; the same cursor also feeds
     * CityAdapter and the sticky-header LocationAdapter.
     */
    private Cursor mCityCursor;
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

    /**
     * Single-entry permission list. Index 0 is what onClick(View) checks and what the case 0
     * branch of onRequestPermissionsResult handles, and request code 1 is used for every request
     * made here.
     */
    private String[] mPermissionsRequired = {
            Manifest.permission.ACCESS_FINE_LOCATION};


    /**
     * Button handler for the permission description dialog, which is shown with this activity as
     * its listener after a denial when a rationale may still be shown. Positive asks again with
     * the same request code 1; negative dismisses the loader only if it is currently visible.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PermissionUtils.requestPermissions(LocationActivity.this, mPermissionsRequired, 1);
        } else if (which == DialogInterface.BUTTON_NEGATIVE && progressScreenDialog != null
                && progressScreenDialog.isVisible()) {
            progressScreenDialog.dismiss();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for request code 1 are handled; permissions and grantResults are parallel
        // arrays, so index i pairs a permission with its outcome.
        if (requestCode == 1) {
            int len = permissions.length;
            for (int i = 0; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // After a denial the platform returns false here when it will no longer show
                    // the system prompt, for example once the user chose not to be asked again, so
                    // the dialog below points to the app settings screen instead.
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);

                    if (!showRationale) {
                        PermissionUtils.showNeverAskPermissionDialog(LocationActivity.this, 1,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {

                                            //Open Settings when user tap on OK button
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // The package scheme URI with this app's package name
                                            // targets its own details page in system settings.
                                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    }
                                }, "Location");
                    } else {
                        PermissionUtils.showPermissionDescriptionDialog(LocationActivity.this, 1,
                                LocationActivity.this);
                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Index 0 is the fine-location permission, the only entry in
                    // mPermissionsRequired; a grant continues the same flow as tapping the detect
                    // row with the permission already held.
                    switch (i) {
                        case 0:
                            // Handler() binds to the current thread's looper, so this work runs
                            // after the permission callback has returned rather than inside it.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    GPSTracker gpsTracker = new GPSTracker(LocationActivity.this);
                                    if (gpsTracker.isLocationEnable()) {
                                        // isAdded keeps the same dialog fragment from being shown
                                        // twice when it is already attached.
                                        if (progressScreenDialog != null && !progressScreenDialog.isAdded()) {
                                            progressScreenDialog.show(getSupportFragmentManager()
                                                    .beginTransaction(), null);
                                        }
                                        LocationEvent disConnect = new LocationEvent(
                                                KeyConstant.CONNECT);
                                        EventBus.getDefault().post(disConnect);
                                    } else {
                                        // Location services are off, so the location dialog is
                                        // shown instead of starting detection.
                                        locationDialog.show(
                                                getSupportFragmentManager().beginTransaction(),
                                                null);
                                    }
                                }
                            });
                            break;
                    }
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        init_View();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means onEvent receives CityDataLatLngEvents
        // only while the activity is started; an event posted while it is stopped is not delivered
        // to it.
        EventBus.getDefault().register(this);
        TrackingHelper.sendScreen(this, "Location");
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes only the initial cursor held in mCityCursor, and only if it is still open.
        if (mCityCursor != null && !mCityCursor.isClosed()) {
            mCityCursor.close();
        }
        super.onDestroy();
    }

    /**
     * Builds the list from an unfiltered cursor (null constraint) and creates both dialogs.
     * Filtering, sticky headers and the fast scroller are wired only when the cursor has at least
     * one row, so a null or empty cursor leaves a plain list.
     */
    public void init_View() {
        setToolBarTitle(getString(R.string.select_location));
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);

        listView = (RecyclerView) findView(R.id.mRecyclerView);

        listView.setLayoutManager(new LinearLayoutManager(this));
        Cursor c = BBApplication.getDB().getCitiesListCursor(null);
        mCityCursor = c;
        cityAdapter = new CityAdapter(this, c);
        listView.setAdapter(cityAdapter);
        if (c != null && c.getCount() > 0) {
            cityAdapter.setFilterQueryProvider(this);
            // Replaces the layout manager set a few lines above with a fresh one while keeping the
            // scroll position.
            setRecyclerViewLayoutManager(listView);
            StickyHeadersItemDecoration headersAdapter = new StickyHeadersBuilder()
                    .setHorizontal(false).setAdapter(cityAdapter)
                    .setRecyclerView(listView)
                    .setStickyHeadersAdapter(new LocationAdapter(c), true)
                    .build();
            listView.addItemDecoration(headersAdapter);
            VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);

            // Connect the recycler to the scroller (to let the scroller scroll the list)
            fastScroller.setRecyclerView(listView);

            // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
            listView.addOnScrollListener(fastScroller.getOnScrollListener());

            // Connect the section indicator to the scroller
            SectionTitleIndicator sectionTitleIndicator = (SectionTitleIndicator) findViewById(R.id.fast_scroller_section_title_popup);
            fastScroller.setSectionIndicator(sectionTitleIndicator);
        }

        // Shown when location services are off; cancelable so the user can dismiss it.
        locationDialog = LocationDialog.newInstance(getString(R.string.progress_dialog_message_loading));
        locationDialog.setCancelable(true);

        findViewById(R.id.main_container1).setOnClickListener(this);
        // progress Dialog
        progressScreenDialog = ScreenLoaderDialog.newInstance(getString(R.string.progress_dialog_message_loading));
        // Not cancelable: it is closed by onEvent when a city arrives, or by the negative button
        // of the permission description dialog.
        progressScreenDialog.setCancelable(false);
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title "Search" is also how onOptionsItemSelected recognises this item, so both
        // literals must stay equal.
        MenuItem item = menu.add("Search")
                .setIcon(R.drawable.ic_search_icon);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        // Matched by title, not by id; anything else, such as the up arrow, goes to the base
        // class.
        if (item.getTitle() != null && item.getTitle().equals("Search")) {
            Intent intentLocationSearch = new Intent(
                    LocationActivity.this, LocationSearchActivity.class);
            startActivity(intentLocationSearch);
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.i("Item", "Item clicked :");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering calls back into runQuery with this text as the constraint.
        cityAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    public void onClick(View v) {

        // Checks run in a fixed order. No network shows a toast and stops; a missing permission
        // starts the request, whose result re-enters through onRequestPermissionsResult. Only with
        // both in place does the location setting decide between starting detection and showing
        // the location dialog.
        if (v.getId() == R.id.main_container1) {
            GPSTracker gpsTracker = new GPSTracker(this);
            if (!ConnectivityUtils.isNetworkEnabled(
                    LocationActivity.this)) {
                Toast.makeText(LocationActivity.this,
                        getResources().getString(R.string.no_internet_message),
                        Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(this, mPermissionsRequired[0])
                    == PackageManager.PERMISSION_DENIED) {

                PermissionUtils.requestPermissions(LocationActivity.this, mPermissionsRequired, 1);
            } else if (gpsTracker.isLocationEnable()) {
                if (progressScreenDialog != null && !progressScreenDialog.isAdded()) {
                    progressScreenDialog.show(getSupportFragmentManager()
                            .beginTransaction(), null);
                }
                LocationEvent disConnect = new LocationEvent(
                        KeyConstant.CONNECT);
                EventBus.getDefault().post(disConnect);
            } else {
                locationDialog.show(getSupportFragmentManager().beginTransaction(), null);
            }
        }
    }


    /**
     * Returns a new database cursor for the typed text, which the adapter's filter uses in place
     * of the current rows.
     */
    @Override
    public Cursor runQuery(CharSequence constraint) {
        return BBApplication.getDB().getCitiesListCursor(constraint.toString());
    }


    /**
     * Swaps in a new LinearLayoutManager but keeps the position: if the first fully visible row
     * was 12, the list scrolls back to 12 after the swap. With no manager set, it starts at 0.
     */
    public void setRecyclerViewLayoutManager(RecyclerView recyclerView) {
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (recyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getBaseContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.scrollToPosition(scrollPosition);
    }


    /**
     * EventBus delivers each CityDataLatLngEvent here by its onEvent naming convention, but only
     * while the activity is registered.
     */
    public void onEvent(CityDataLatLngEvent cityEvent) {

        LocationEvent disConnect = new LocationEvent(
                KeyConstant.DISCONNECT);
        // DISCONNECT pairs with the CONNECT event posted when detection was started.
        EventBus.getDefault().post(disConnect);

        BBApplication.setCurrentCity(
                String.valueOf(cityEvent.cityLatLng.getCity_id()),
                cityEvent.cityLatLng.getCity_name(),
                cityEvent.cityLatLng.getLat(),
                cityEvent.cityLatLng.getLng());

        if (progressScreenDialog != null) {
            progressScreenDialog.dismiss();
        }

        CityData cityData = new CityData();
        cityData.setCity_name(cityEvent.cityLatLng.getCity_name());
        cityData.setCity_id(cityEvent.cityLatLng.getCity_id());
        cityData.setLng(cityEvent.cityLatLng.getLng());
        cityData.setLat(cityEvent.cityLatLng.getLat());
        // Posted sticky, so the bus keeps the latest CityDataEvent and subscribers that register
        // later still receive it.
        EventBus.getDefault().postSticky(
                new CityDataEvent(new Message(), cityData));

        Toast.makeText(getApplicationContext(), cityEvent.cityLatLng.getCity_name() +
                " is your selected city", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.setAction("update_city");
        intent.putExtra("USER_SELECTED_CITY_NAME", cityEvent.cityLatLng.getCity_name());
        // The local broadcast with action update_city carries the city name to receivers in this
        // process; LocationSearchActivity sends the same action and extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Intent intentHomePage = new Intent(LocationActivity.this,
                HomePageActivity.class);
        // This activity is not finished, so it stays on the back stack beneath the home page.
        startActivity(intentHomePage);
    }

}
