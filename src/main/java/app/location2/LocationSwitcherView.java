/*
 * Drives the toolbar city control and keeps the saved city in line with the device's location.
 * initMenu binds the menu action view, which shows either the saved city name (home mode) or an
 * icon. startLocationLookup resolves the city in one of two ways: with coarse permission it goes
 * through GeoLocationManager, whose coordinates arrive in onLocation; without it, a backend detect
 * call is used. Both ways end in requestCityFeed, which compares the returned city id with the
 * saved one. From there the city is saved directly, applied silently, offered in
 * SwitchLocationDialog or only shown. The flags fetchOnStart, forceLocate, pendingCityUpdate and
 * refreshing decide how the next feed result is handled.
 */
package app.location2;

import app.home.section.PlaceholderUtils;
import app.config.AppConfig;
import analytics2.AnalyticsManager;
import analytics2.DmpUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.utils.LocationParams;
import com.ixvevel.etimes.common.utils.PermissionUtil;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

/**
 * Location switcher control shown in the toolbar menu
 *
 * Keeps the saved city in sync with the detected location
 */
public class LocationSwitcherView implements PreferenceManager.OnActivityResultListener, SwitchLocationDialog.Listener, GeoLocationManager.LocationListener {
    /**
     * Created only in initLocationManager, which must run before onActivityResult or a permitted
     * startLocationLookup uses it.
     */
    private GeoLocationManager locationManager;

    /**
     * Cast to Activity for permission checks and menu clicks, so it must be an Activity.
     */
    private Context context;

    private ImageView cityIconView;

    private TextView cityNameView;

    /**
     * The three views stay null until initMenu runs; setCityText and updateVisibility skip their
     * work while they are null.
     */
    private ViewGroup cityContainer;

    /**
     * When set, a resolved city is applied without asking the user
     */
    private boolean fetchOnStart;

    /**
     * When set, a changed city is not offered in the dialog
     */
    private boolean forceLocate;

    /**
     * Set by requestCityReset and cleared at the end of each handled city feed result; while set,
     * a changed city is applied without the dialog and then confirmed.
     */
    private boolean pendingCityUpdate;

    private DialogInterface.OnShowListener showListener;

    private boolean refreshing;

    /**
     * True when constructed with a HomeActivity, unless setHomeMode overrides it; it picks the
     * name label or the icon.
     */
    private boolean isHomeActivity;

    private SwitchLocationListener listener;

    /**
     * Converts hours to milliseconds, e.g. 2 hours gives 7,200,000 ms; the long literal keeps the
     * product out of int overflow.
     */
    private static final long refreshIntervalMillis = AppConfig.cacheExpiryHours * 3600000L;

    private SwitchLocationDialog cityPickerDialog;

    public interface LocationRefreshListener {
        void onRefreshRequested();
    }

    /**
     * onCityChanged follows a confirmed switch, onListenerRefresh follows every handled city feed
     * result, and onCityCleared follows requestCityReset.
     */
    public interface SwitchLocationListener {
        void onCityChanged(final City city);

        void onListenerRefresh();

        void onCityCleared();
    }

    public LocationSwitcherView(Context context, DialogInterface.OnShowListener showListener) {
        this.context = context;

        if (context instanceof HomeActivity) {
            isHomeActivity = true;
        }

        this.showListener = showListener;
    }

    /**
     * Pass fetchOnStart true to have each resolved city confirmed without asking.
     */
    public LocationSwitcherView(Context context, DialogInterface.OnShowListener showListener, boolean fetchOnStart) {
        this(context, showListener);
        this.fetchOnStart = fetchOnStart;
    }

    private void chooseCity(final City city) {
        // apply the city directly instead of offering it in the dialog
        if (forceLocate || pendingCityUpdate) {
            // With swipe disabled the forced path neither saves nor shows the dialog.
            if (AppConfig.swipeEnabled) {
                setCityText(city.city_name);

                // Without coarse permission no check time is stored.
                final boolean hasCoarseProvider = PermissionUtil.isCoarseLocationGranted((Activity)context);

                saveCityPreferences(city, hasCoarseProvider);
            }

            return;
        }

        // Passes this as the dialog listener, so confirming in the dialog reaches
        // onSwitchConfirmed.
        cityPickerDialog = new SwitchLocationDialog(context, city, this);

        if (showListener != null) {
            cityPickerDialog.setOnShowListener(showListener);
        }

        cityPickerDialog.showAt(0, 0, 0);
    }

    /**
     * Save city and, if requested, the time of the location check
     * @param city city to save
     * @param updateLocationTime whether to store the check time
     */
    private void saveCityPreferences(final City city, boolean updateLocationTime) {
        // Runs on AsyncTask's shared serial executor, while the writes below run on the caller's
        // thread, so the two can finish in either order.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                persistCityPrefs(city);
            }
        });

        // Synchronous writes let a read that follows straight after, such as requestCityFeed's id
        // compare, see the new values.
        PreferenceUtil.putStringSync(context, "location_city_name_key", city.getCity_name());
        PreferenceUtil.putIntSync(context, "location_city_id_key", city.getCity_id());
        PreferenceUtil.putStringSync(context, "location_state_name_key", city.getState_name());
        PreferenceUtil.putIntSync(context, "location_state_id_key", city.getState_id());

        // preferred language takes priority over the location's language
        if (TextUtils.isEmpty(PreferenceUtil.getString(context, "preferred_primary_language_key"))) {
            PreferenceUtil.putStringSync(context, "location_primary_language_key", city.getPrimary_language());
        }

        if (TextUtils.isEmpty(PreferenceUtil.getString(context, "preferred_language_group_key"))) {
            PreferenceUtil.putStringSync(context, "location_language_group_key", city.getLanguage_group());
        }

        // The key chosen here follows the same permission test that checkRefreshDue uses to read
        // it back, so the two stay paired.
        if (updateLocationTime) {
            if (PermissionUtil.isCoarseLocationGranted((Activity)context)) {
                PreferenceUtil.putLongSync(context, "location_last_check_time_key", System.currentTimeMillis());
            } else {
                PreferenceUtil.putLongSync(context, "feed_location_last_check_time_key", System.currentTimeMillis());
            }
        }

        // clear the dmp location sent time before sending the location
        PreferenceUtil.remove(context, "key_dmp_location_sent_time");

        DmpUtils.queueLocationTask();
    }

    /**
     * Request city detected for the current location
     */
    private void fetchCityByLocation() {
        // Forces a fresh GET to the detect URL and parses the body into a City.
        FeedParams.FeedParamBuilder feedBuilder = new FeedParams.GetParamBuilder(
                TaltaTecUrls.cityDetectUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response res) {
                FeedResponse response = (FeedResponse) res;
                final String city_name;
                final boolean locationFound;

                // Needs both success and a non-null body; otherwise the fallback name is used.
                if (response.hasSucceeded() && response.getBusinessObj() != null) {
                    final City city = (City) response.getBusinessObj();
                    city_name = city.getCity_name();
                    locationFound = true;
                } else { // default to Mumbai when location not found
                    city_name = "Mumbai";

                    AnalyticsManager.sendEvent("Location_API", "Not_Detected_Level1", "Mumbai" + "," + "Mumbai");

                    locationFound = false;
                }

                // Fills the name into the by-name URL; locationFound tells requestCityFeed whether
                // to send the detection event.
                requestCityFeed(PlaceholderUtils.replaceUrlParam(
                        TaltaTecUrls.cityByNameUrl, "<city_name>", city_name), city_name, locationFound);
            }
        }).setModelClassForJson(City.class)
                .isToBeRefreshed(Boolean.TRUE);

        FeedManager.getInstance().executeRequest(feedBuilder.build());
    }

    /**
     * Fetch the city feed from the given url
     */
    private void requestCityFeed(final String requestUrl, final String city_name, final boolean locationFound) {
        // Results of this request may be served from a 10-minute cache.
        FeedParams.FeedParamBuilder feedBuilder = new FeedParams.GetParamBuilder(
                requestUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response res) {
                // Drops exactly one result, because the flag is cleared here; pendingCityUpdate is
                // not cleared on this path.
                if (refreshing) {
                    refreshing = false;
                    return;
                }

                FeedResponse response = (FeedResponse) res;
                final City city;

                // in case of failure, fall back to the default city
                if (response.hasSucceeded()) {
                    city = (City) response.getBusinessObj();
                    final String cityName = PreferenceUtil.getString(context, "location_city_name_key");
                    // A stored id of -1 means no city has been saved yet.
                    final int cityId = PreferenceUtil.getInt(context, "location_city_id_key", -1);

                    // first time initialization
                    if (cityId == -1) {
                        setCityText(city.getCity_name());

                        final boolean hasCoarseProvider = PermissionUtil.isCoarseLocationGranted((Activity)context);
                        saveCityPreferences(city, hasCoarseProvider);
                    } else if (cityId != city.getCity_id()) {// only chose city when there is a switch
                        chooseCity(city);
                    } else {
                        setCityText(cityName);
                    }
                } else {
                    // Fallback city matching showSavedCity; it is saved without a check time, so
                    // checkRefreshDue still finds a lookup due.
                    city = new City();
                    city.setCity_id(2);
                    city.setCity_name("Mumbai");
                    city.setPrimary_language("Hindi");

                    setCityText(city.getCity_name());
                    saveCityPreferences(city, false);
                }

                // Only the detect path passes true; onLocation passes false, so no event is sent
                // for it.
                if (locationFound) {
                    AnalyticsManager.sendEvent("Location_API",
                            city.isLocationFound() ? "Detected" : "Not_Detected_Level2",
                            city_name + "," + city.city_name);
                }

                // Saves again with a check time and notifies the listener, even when the city was
                // already saved above.
                if (fetchOnStart || pendingCityUpdate) {
                    onSwitchConfirmed(city);
                }

                if (listener != null) {
                    listener.onListenerRefresh();
                }

                // Cleared only after chooseCity has read it, so a reset affects exactly the result
                // that follows it.
                pendingCityUpdate = false;
            }
        }).setModelClassForJson(City.class)
                .setCachingTimeInMins(10);

        FeedManager.getInstance().executeRequest(feedBuilder.build());
    }

    /**
     * Save the city for the location params, keeping preferred languages when set
     * @param city city to save
     */
    private void persistCityPrefs(City city) {
        // Copies only name, state and the two language fields into a fresh City before saving.
        final City cityToSave = new City();
        cityToSave.setCity_name(city.getCity_name());
        cityToSave.setState_name(city.getState_name());

        // preferred language takes priority over the city language
        if (TextUtils.isEmpty(PreferenceUtil.getString(context, "preferred_primary_language_key"))) {
            cityToSave.setPrimary_language(city.getPrimary_language());
        } else {
            cityToSave.setPrimary_language(PreferenceUtil.getString(context, "preferred_primary_language_key"));
        }

        if (TextUtils.isEmpty(PreferenceUtil.getString(context, "preferred_language_group_key"))) {
            cityToSave.setLanguage_group(city.getLanguage_group());
        } else {
            cityToSave.setLanguage_group(PreferenceUtil.getString(context, "preferred_language_group_key"));
        }

        LocationParams.saveCity(context, cityToSave);
    }

    /**
     * When set, the next city feed result is ignored
     */
    public void setRefreshing(final boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Only sets the flag; call updateVisibility to apply it to the views.
     */
    public void setHomeMode(final boolean homeFlag) {
        isHomeActivity = homeFlag;
    }

    /**
     * Show the city name on the home screen and the location icon elsewhere
     */
    public void updateVisibility() {
        if (cityContainer == null) {
            return;
        }

        if (isHomeActivity) {
            cityNameView.setVisibility(View.VISIBLE);
            cityIconView.setVisibility(View.GONE);

            // Also seeds the default city when none is saved.
            showSavedCity();
        } else {
            cityIconView.setVisibility(View.VISIBLE);
            cityNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Set city name in toolbar
     */
    public void setCityText(final String name) {
        if (cityNameView != null) {
            cityNameView.setText(name);
        }
    }

    /**
     * An empty saved name triggers saving the Mumbai default without a check time; otherwise the
     * saved name is shown.
     */
    public void showSavedCity() {
        final String cityName = PreferenceUtil.getString(context, "location_city_name_key");

        if (TextUtils.isEmpty(cityName)) {
            final City city = new City();
            city.setCity_id(2);
            city.setCity_name("Mumbai");
            city.setPrimary_language("Hindi");

            setCityText(city.getCity_name());

            saveCityPreferences(city, false);
        } else {
            setCityText(cityName);
        }
    }

    @Override
    public void onLocation(final String latitude, final String longitude) {
        // Coordinates are stored only when both are non-empty, but the city request runs either
        // way.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            PreferenceUtil.putStringSync(context, "location_latitude_key", latitude);
            PreferenceUtil.putStringSync(context, "location_longitude_key", longitude);
        }

        requestCityFeed(PlaceholderUtils.replaceUserPlaceholders(TaltaTecUrls.cityByLocationUrl), "", false);
    }

    /**
     * Reached from the dialog and from requestCityFeed; it shows the name, saves with a check time
     * and notifies the listener.
     */
    @Override
    public void onSwitchConfirmed(City city) {
        setCityText(city.getCity_name());

        saveCityPreferences(city, true);

        notifyListener(city);
    }

    /**
     * Create menu cityContainer with on click behaviour
     * @param menu menu holding the location item
     */
    public void initMenu(final Menu menu) {
        // The item's action view must be a FrameLayout holding tv_city and iv_location.
        final MenuItem menuItem = menu.findItem(R.id.menu_location);
        cityContainer = (FrameLayout) menuItem.getActionView();
        cityNameView = (TextView) cityContainer.findViewById(R.id.tv_city);
        cityIconView = (ImageView) cityContainer.findViewById(R.id.iv_location);

        // Forwards taps to the activity's menu handling, so tapping the view acts like selecting
        // the item.
        cityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).onOptionsItemSelected(menuItem);
            }
        });

        updateVisibility();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // user responded to the request to enable location, fetch location on proceed
        if (requestCode == 1) {
            // Stamps the check time even when the user declines, so checkRefreshDue waits a full
            // interval before looking up again.
            AppConfig.showLocationSettingsDialog = false;

            PreferenceUtil.putLongSync(context, "location_last_check_time_key", System.currentTimeMillis());

            if (resultCode == Activity.RESULT_OK) {
                locationManager.fetchLastLocation();
            }
        }

        // Returns true for every request code.
        return true;
    }

    /**
     * Without coarse permission the lookup falls back to backend detection and never touches
     * locationManager.
     */
    public void startLocationLookup() {
        if (PermissionUtil.isCoarseLocationGranted((Activity)context)) {
            locationManager.checkLocationSettings();
        } else {
            Log.w("SwitchLocationView", "onStart, location permission not granted and not requested here");

            // rely only on back end detect
            fetchCityByLocation();
        }
    }

    /**
     * Force location lookup
     */
    public void forceRefresh() {
        // Both flags make the next resolved city apply and confirm without the dialog.
        fetchOnStart = true;
        forceLocate = true;

        startLocationLookup();
    }

    /**
     * Initialize manager and attach the context as listener when it is one
     */
    public void initLocationManager() {
        // A context that implements the interface becomes the listener; attachListener can replace
        // it.
        if (context instanceof SwitchLocationListener) {
            listener = (SwitchLocationListener) context;
        }

        locationManager = new GeoLocationManager(context, this);
        locationManager.initialize();
    }

    /**
     * Each call builds and initializes a new GeoLocationManager before setting the listener.
     */
    public void attachListener(SwitchLocationListener listener) {
        initLocationManager();

        this.listener = listener;
    }

    /**
     * Look up the location again once the refresh interval has passed,
     * unless the user recently chose not to be asked again
     */
    public void checkRefreshDue() {
        // Two windows apply: a do-not-ask choice blocks lookups for refreshIntervalMinutes, e.g.
        // 30 gives 1,800,000 ms, and the check time is measured against refreshIntervalMillis.
        long neverAskAgainTime = 0;

        if (PreferenceUtil.getBoolean(context, "key_do_not_ask_again", false)) {
            neverAskAgainTime = PreferenceUtil.getLongOrDefault(context, "key_do_not_ask_again_time", 0L);

            if ((System.currentTimeMillis() - neverAskAgainTime) < (AppConfig.refreshIntervalMinutes * 60000L)) {
                return;
            }
        }

        long check_time = 0;
        final boolean coarseLocationGranted = PermissionUtil.isCoarseLocationGranted((Activity)context);

        if (coarseLocationGranted) {
            // A missing time reads as 0, so the elapsed time is the full epoch time and a lookup
            // is always due.
            check_time = PreferenceUtil.getLongOrDefault(context, "location_last_check_time_key", 0L);
        } else {
            check_time = PreferenceUtil.getLongOrDefault(context, "feed_location_last_check_time_key", 0L);
        }

        // look up again once the refresh interval has passed since the last check
        if ((System.currentTimeMillis() - check_time > refreshIntervalMillis)) {
            startLocationLookup();
        }
    }

    /**
     * Can also clear forceLocate, which brings back the dialog for a changed city.
     */
    public void setAutoRefresh(final boolean forceRefresh) {
        forceLocate = forceRefresh;

        checkRefreshDue();
    }

    /**
     * Reset location : look it up again and apply the result
     */
    public void resetLocation() {
        // Same steps as forceRefresh.
        fetchOnStart = true;
        forceLocate = true;

        startLocationLookup();
    }

    /**
     * Notify attached listener on city change
     * @param city new city
     */
    public void notifyListener(City city) {
        if (listener != null) {
            listener.onCityChanged(city);
        }
    }

    /**
     * Set flag for explicit Reset City mentioned by a fragment
     */
    public void requestCityReset() {
        // Starts no lookup itself; the flag takes effect on the next city feed result, while the
        // listener hears of the clear right away.
        pendingCityUpdate = true;

        if (listener != null) {
            listener.onCityCleared();
        }
    }
}
