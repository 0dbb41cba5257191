/*
 * Keeps app-wide state in static fields that onCreate fills: the instance, a preferences file,
 * display metrics and a lazily opened database. The static preference, city and session helpers
 * read that file and return "" for missing strings. Location work starts and stops through
 * LocationEvent messages on EventBus. Each new fix is posted as a sticky event and sent to the
 * city API through the shared Volley queue.
 */
package in.til.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.urbanairship.UAirship;

import dagger.android.support.DaggerApplication;
import de.greenrobot.event.EventBus;
import in.til.popkorn.db.DBAdapter;
import in.til.popkorn.eventbus.LocationEvent;
import in.til.popkorn.model.city.CityLatLng;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.RequestTag;
import volley.extra.VolleySingleton;
import volley.request.LocationRequest;

/**
 * The base of the program's Application for the older screens: their preferences, the current and
 * default city, the signed-in user's session, the SQLite store, and location updates, which post
 * the last fix as a sticky Location and ask the API for the city at it.
 */
public abstract class BBApplication extends DaggerApplication implements LocationListener {

    private static final String PREFERENCES_NAME = "popkorn_preferences";
    private static final String DEFAULT_CITY_ID = "2";
    private static final String DEFAULT_CITY_NAME = "Mumbai";
    /**
     * Minimum time between updates from each provider: 60 × 1000 = 60,000 ms.
     */
    private static final long LOCATION_INTERVAL_MS = 60 * 1000;

    /**
     * These three are null until onCreate runs, so the static helpers work only after it.
     */
    private static BBApplication instance;
    private static SharedPreferences preferences;
    private static DBAdapter dbAdapter;

    public static DisplayMetrics displayMetrics;
    /** Screen density (1.0 at mdpi); layouts use it to pick smaller sizes on low-density screens. */
    public static float mertric;

    /**
     * Stops startLocationUpdates from registering the listener twice; stopLocationUpdates clears
     * it.
     */
    private boolean locationUpdatesOn;

    @Override
    public void onCreate() {
        // These are set before super.onCreate() so that code running inside it already finds
        // getContext(), the preferences and the metrics ready.
        instance = this;
        preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        displayMetrics = getResources().getDisplayMetrics();
        mertric = displayMetrics.density;
        UAirship.setApplicationContext(this);
        super.onCreate();
        // EventBus throws when a subscriber registers twice, hence the check; registering is what
        // delivers LocationEvent to onEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static Context getContext() {
        return instance;
    }

    // ---- preferences ----

    public static boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void putBooleanValue(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String getStringValue(String key) {
        // Missing keys give "" rather than null, so callers such as isUserLoggedIn can call
        // isEmpty() directly.
        return preferences.getString(key, "");
    }

    public static void putStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void deleteKeyValue(String key) {
        preferences.edit().remove(key).apply();
    }

    // ---- city ----

    public static void setCurrentCity(String cityId, String cityName, String lat, String lng) {
        // All four city values go in one edit, so they are applied together.
        preferences.edit()
                .putString("CURRENT_CITY_ID", cityId)
                .putString("CURRENT_CITY_NAME", cityName)
                .putString("CURRENT_CITY_LAT", lat)
                .putString("CURRENT_CITY_LNG", lng)
                .apply();
    }

    public static String getCurrentCityId() {
        // Returns "" until setCurrentCity has run; the default city getters are not used as a
        // fallback here.
        return getStringValue("CURRENT_CITY_ID");
    }

    public static String getCurrentCityName() {
        return getStringValue("CURRENT_CITY_NAME");
    }

    public static String getDefaultCityId() {
        return DEFAULT_CITY_ID;
    }

    public static String getDefaultCityName() {
        return DEFAULT_CITY_NAME;
    }

    // ---- user session (written by SSOManager on sign-in, removed on sign-out) ----

    public static boolean isUserLoggedIn() {
        // Only the SSO id is checked; an empty name or email does not count as signed out.
        return !getUserSsoId().isEmpty();
    }

    public static String getUserSsoId() {
        return getStringValue("USER_SSO_ID");
    }

    public static String getUserSId() {
        return getStringValue("USER_SID");
    }

    public static String getUserName() {
        return getStringValue("USER_NAME");
    }

    public static String getUserEmail() {
        return getStringValue("user_email");
    }

    public static String getProfileImageUrl() {
        return getStringValue("user_profile_picture_url");
    }

    // ---- SQLite store ----

    public static synchronized DBAdapter getDB() {
        // Synchronized so that two threads calling at once do not create two adapters; it is built
        // from instance, so onCreate must have run first.
        if (dbAdapter == null) {
            dbAdapter = new DBAdapter(instance).getWritableDatabase();
        }
        return dbAdapter;
    }

    // ---- location ----

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        // Fine location permission is required; if only coarse location is granted, nothing
        // starts.
        if (locationUpdatesOn || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location last = null;
        // getProviders(true) lists only enabled providers; the newest cached fix among them, by
        // timestamp, is kept in last.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
            // Updates arrive on the main thread, at least 60,000 ms apart, with no minimum
            // distance.
            locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 0, this, Looper.getMainLooper());
        }
        // The flag is set before the cached fix is delivered, so a start request during that
        // delivery does not register again.
        locationUpdatesOn = true;
        if (last != null) {
            // The cached fix is handed on at once so listeners need not wait for a fresh one; if
            // no provider has a fix, nothing is posted until one arrives.
            onLocationChanged(last);
        }
    }

    public void stopLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // removeUpdates drops this listener from every provider at once.
            locationManager.removeUpdates(this);
        }
        locationUpdatesOn = false;
    }

    /** Keeps the fix for the API queries and asks which city it lies in. */
    @Override
    public void onLocationChanged(Location location) {
        // A sticky post replaces the previous Location and is handed to later registerSticky
        // subscribers, such as StickyEventBusFragment subclasses, when they register.
        EventBus.getDefault().postSticky(location);
        // The query is appended straight onto GET_CITY_API; for example latitude 19.07 and
        // longitude 72.87 add "lat=19.07&lng=72.87".
        LocationRequest<CityLatLng> request = new LocationRequest<>(0, APIEndPoint.GET_CITY_API
                + "lat=" + location.getLatitude() + "&lng=" + location.getLongitude(), CityLatLng.class);
        VolleySingleton.getInstance().addToDataRequestQueue(request, RequestTag.CITIES);
    }

    /**
     * Provider status changes are ignored; only fixes matter here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /** Screens ask for a location connection with LocationEvent(CONNECT) and end it with DISCONNECT. */
    public void onEvent(LocationEvent event) {
        // Calling equals on the constant means a null connectDisconnect matches neither branch,
        // and any other value is ignored.
        if (KeyConstant.CONNECT.equals(event.connectDisconnect)) {
            startLocationUpdates();
        } else if (KeyConstant.DISCONNECT.equals(event.connectDisconnect)) {
            stopLocationUpdates();
        }
    }
}
