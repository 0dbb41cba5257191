/*
 * Works out the device's country code and caches it in shared preferences. It refreshes the code
 * when it is missing, when it holds a location-off marker, or when it is older than cachingTime
 * hours. A refresh registers this object for network location updates and, on a background thread,
 * takes the last known network location. Either path reverse-geocodes the coordinates with an HTTP
 * geocoding request and keeps the country short name from the first result. The volatile
 * isLocationRetrieinving flag is set in init and cleared when a lookup finishes, which keeps
 * getCountryCode from starting overlapping refreshes.
 */
package com.library.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.library.utils.DeviceResourceManager;
import com.library.utils.HttpUtil;
import com.library.utils.Serializer;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocManager implements LocationListener {

    /**
     * These markers are stored under PREF_COUNTRY_CODE in place of a code. The first is used when
     * both network and GPS providers are off, the second when only the network provider is off.
     */
    public static final String LOCATION_SERVICE_DISABLED = "LOCATION_SERVICE_DISABLED";
    public static final String LOCATION_SERVICE_MOBILE_DISABLED = "LOCATION_SERVICE_MOBILE_DISABLED";
    private static final String PREF_LAST_RETRIEVAL_DATE = "PREF_LAST_RETRIEVAL_DATE";
    private static final String PREF_COUNTRY_CODE = "PREF_COUNTRY_CODE";
    private static final String HTTP_BASE_URL = "http://maps.googleapis.com/maps/api/geocode/json?latlng=";
    private static LocManager mLocManager = null;
    private static LocationManager mLocationManager;
    /**
     * Hours. hasLocationExpired compares elapsed time with cachingTime * 3600 seconds.
     */
    private static int cachingTime = 10;// default caching time 10 hrs
    private static DeviceResourceManager mDeviceResourceManager;
    /**
     * Volatile because background lookup threads write it while callers' threads read it.
     */
    private volatile boolean isLocationRetrieinving = false;
    private Context mContext;
    /**
     * While true, hasLocationExpired reports expiry. Each finished lookup resets it, so it covers
     * a single refresh.
     */
    private boolean forceFetchLocation;

    /**
     * LocManager private constructor
     *
     * @param context
     * @param reRequestLock whether the location has to be fetched again
     */
    private LocManager(Context context, boolean reRequestLock) {
        // Construction ends with init(null), so the first getInstance call can already start a
        // location fetch.
        this.mContext = context.getApplicationContext();
        this.forceFetchLocation = reRequestLock;
        mDeviceResourceManager = new DeviceResourceManager(mContext);
        mLocationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        init(null);
    }

    /**
     * returns the shared LocManager instance
     *
     * @param context
     */
    public static LocManager getInstance(Context context) {
        if (mLocManager == null)
            mLocManager = new LocManager(context, false);
        // Every call replaces the stored context with the application context of the argument.
        mLocManager.mContext = context.getApplicationContext();
        return mLocManager;
    }

    /**
     * returns the shared LocManager instance
     *
     * @param context
     * @param reLocate
     */
    public static LocManager getInstance(Context context, boolean reLocate) {
        // reLocate takes effect only when this call creates the instance. For an existing
        // instance, setForceFetchLocation changes the flag.
        if (mLocManager == null)
            mLocManager = new LocManager(context, reLocate);
        mLocManager.mContext = context.getApplicationContext();
        return mLocManager;
    }

    /**
     * @param cachingTime caching time in hours
     */
    public static void setCachingTime(int cachingTime) {
        // Static, so it changes the expiry window of the shared instance from its next check
        // onward.
        LocManager.cachingTime = cachingTime;
    }

    public void setForceFetchLocation(boolean doRefetch) {
        this.forceFetchLocation = doRefetch;
    }

    private void getAddress(Location loc, OnCountryRetrieved onCountryRetrieved) {
        // The code and today's date are stored only when a country was found. Each is cleared and
        // then written asynchronously.
        String mCountryCode = retrieveAddress(loc);
        if (mCountryCode != null) {
            // clear old data
            mDeviceResourceManager.clearSharedPref(PREF_COUNTRY_CODE);
            // populate latest data
            mDeviceResourceManager.addToSharedPrefAsync(PREF_COUNTRY_CODE,
                    mCountryCode);
            mDeviceResourceManager.clearSharedPref(PREF_LAST_RETRIEVAL_DATE);
            mDeviceResourceManager.addToSharedPrefAsync(
                    PREF_LAST_RETRIEVAL_DATE,
                    Serializer.serialize(new Date()));
        }
        // The callback is posted even when no code was found, in which case it receives null.
        sendCallbackToUI(onCountryRetrieved, mCountryCode);
    }

    private List<Address> getAdress(Location loc) {
        Geocoder geocoder = new Geocoder(mContext, Locale.ENGLISH);
        List<Address> addresses = null;
        StringBuilder sb = new StringBuilder("");
        try {
            addresses = geocoder.getFromLocation(loc.getLatitude(),
                    loc.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i)).append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            forceFetchLocation = false;
            isLocationRetrieinving = false;
        }
        Log.i("Test", "Address is: " + sb.toString());
        return addresses;
    }

    private boolean hasLocationExpired() {
        if (forceFetchLocation)
            return true;
        boolean needLocationFetch = true;
        // get last location retrieved time
        Date lastRetrievedDate = (Date) Serializer
                .deserialize(mDeviceResourceManager
                        .getDataFromSharedPref(PREF_LAST_RETRIEVAL_DATE));
        if (lastRetrievedDate == null) {// first time run; so we need to retrieve lat / long
            needLocationFetch = true;
        } else {
            long lastRetrievedTime = lastRetrievedDate.getTime();
            long currentTime = (new Date()).getTime();
            // With cachingTime 10 the limit is 36,000 s. A retrieval 11 hours ago gives 39,600 s
            // and counts as expired, while one 9 hours ago gives 32,400 s and does not.
            int secondDiff = (int) ((currentTime - lastRetrievedTime) / 1000);
            if (secondDiff > (cachingTime * 3600))
                needLocationFetch = true;
            else
                needLocationFetch = false;
        }
        return needLocationFetch;
    }

    /**
     * starts a location fetch, or stores the disabled state when the network provider is off
     *
     * @param onCountryRetrieved
     */
    private void init(OnCountryRetrieved onCountryRetrieved) {
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (hasLocationExpired()) {
                try {
                // A minimum time of 0 and a distance of 0 let any fix reach onLocationChanged. A
                // SecurityException from a missing permission is swallowed, and the background
                // lookup still runs.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                        this);
                } catch (SecurityException ignored) {}
                final OnCountryRetrieved mOnCountryRetrieved = onCountryRetrieved;
                // Set before the thread starts so that concurrent getCountryCode calls see a fetch
                // in progress.
                isLocationRetrieinving = true;
                (new Thread(new Runnable() {
                    public void run() {
                        retrieveLocation(mOnCountryRetrieved);
                    }
                })).start();
            }
        } else {
            String locationDisabledPref;
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                locationDisabledPref = LOCATION_SERVICE_MOBILE_DISABLED;
            else
                locationDisabledPref = LOCATION_SERVICE_DISABLED;
            // Clearing the date makes hasLocationExpired true next time, and the marker is stored
            // in place of a code.
            mDeviceResourceManager.clearSharedPref(PREF_COUNTRY_CODE);
            mDeviceResourceManager.clearSharedPref(PREF_LAST_RETRIEVAL_DATE);
            mDeviceResourceManager.addToSharedPrefAsync(PREF_COUNTRY_CODE,
                    locationDisabledPref);
            // On this path the callback runs synchronously on the caller's thread instead of being
            // posted.
            if (onCountryRetrieved != null)
                onCountryRetrieved.onCountryRetrieved(locationDisabledPref);
        }
    }

    private String retrieveAddress(Location loc) {
        String mCountryCode = null;
        try {
            String stringURL = HTTP_BASE_URL + loc.getLatitude() + ","
                    + loc.getLongitude() + "&sensor=true";
            Log.d("Test", "Url is " + stringURL);

            JSONObject jsonObject = HttpUtil.getJSONfromURL(stringURL, mContext);

            // Only an "OK" status is processed. Empty results or missing keys throw, are caught
            // below, and leave the code null.
            if (jsonObject.getString("status").equalsIgnoreCase("OK")) {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                JSONObject resJsonObj = jsonArray.getJSONObject(0);

                JSONArray address_components = resJsonObj
                        .getJSONArray("address_components");

                String mRouteName = "";

                for (int i = 0; i < address_components.length(); i++) {
                    JSONObject addressComponent = address_components.getJSONObject(i);
                    String long_name = addressComponent.getString("long_name");
                    JSONArray mtypes = addressComponent.getJSONArray("types");
                    // Only the first type listed for each address component is checked.
                    String Type = mtypes.getString(0);

                    if (!TextUtils.isEmpty(long_name)
                            || !long_name.equals(null) || long_name.length() > 0
                            || long_name != "") {

                        if (Type.equalsIgnoreCase("street_number")) {
                            mRouteName = long_name + " ";
                        } else if (Type.equalsIgnoreCase("route")) {
                            mRouteName = mRouteName + long_name;
                        } else if (Type.equalsIgnoreCase("country")) {
                            // The short name of the country component is kept. If several
                            // components have that type, the last one wins.
                            mCountryCode = addressComponent.getString("short_name");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing both flags here lets a later getCountryCode start a new refresh and limits
            // a forced fetch to one lookup.
            forceFetchLocation = false;
            isLocationRetrieinving = false;
        }
        return mCountryCode;
    }

    private void retrieveLocation(OnCountryRetrieved onCountryRetrieved) {
        Location location = null;
        try {
            // May be null when no network fix is cached, and then the callback receives null.
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException ignored) {}
        if (location != null) {
            getAddress(location, onCountryRetrieved);
        } else {
            sendCallbackToUI(onCountryRetrieved, null);
        }
    }

    private void sendCallbackToUI(final LocManager.OnCountryRetrieved onCountryRetrieved, final String countryCode) {
        // Posting to the main looper makes callbacks run on the UI thread, whichever thread
        // finished the lookup.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (onCountryRetrieved != null)
                    onCountryRetrieved.onCountryRetrieved(countryCode);
            }
        });
    }

    /**
     * get the country code
     */
    public String getCountryCode() {
        // Returns the stored value at once, which may be null or a marker. Any needed refresh runs
        // in the background, so the new code only shows up on a later call.
        String mCountryCode = mDeviceResourceManager.getDataFromSharedPref(PREF_COUNTRY_CODE);
        // While a lookup is running, nothing further is started.
        if (isLocationRetrieinving) {
        } else if (TextUtils.isEmpty(mCountryCode)
                || mCountryCode.equals(LOCATION_SERVICE_DISABLED)
                || mCountryCode.equals(LOCATION_SERVICE_MOBILE_DISABLED)) {
            // possible first run case / gps disabled
            init(null);
        } else if (hasLocationExpired()) { // location data expired
            init(null);
        }
        Log.d("Test", "country code " + mCountryCode);
        return mCountryCode;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Geocoding runs off the calling thread with no callback, so its result is only stored in
        // preferences.
        final Location loc = location;
        (new Thread(new Runnable() {
            public void run() {
                getAddress(loc, null);
            }
        })).start();
        // The listener is unregistered after the first fix, so each requestLocationUpdates call
        // yields at most one update here.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * get the country code
     *
     * @param onCountryRetrieved
     */
    public void getCountryCode(OnCountryRetrieved onCountryRetrieved) {
        // When a fetch is already running, or the stored code is present and still fresh, the
        // callback gets the stored value immediately on the caller's thread. Otherwise init is
        // started with the callback.
        String mCountryCode = mDeviceResourceManager.getDataFromSharedPref(PREF_COUNTRY_CODE);
        // possible first run case / gps disabled / location data expired
        if (!isLocationRetrieinving && (TextUtils.isEmpty(mCountryCode)
                || mCountryCode.equals(LOCATION_SERVICE_DISABLED)
                || mCountryCode.equals(LOCATION_SERVICE_MOBILE_DISABLED)
                || hasLocationExpired())) {
            init(onCountryRetrieved);
        } else
            onCountryRetrieved.onCountryRetrieved(mCountryCode);
        Log.d("Test", "country code " + mCountryCode);
    }

    /**
     * Receives a country short name, one of the two location-off markers, or null when no location
     * was available or the lookup failed.
     */
    public interface OnCountryRetrieved {
        void onCountryRetrieved(String countryCode);
    }

}
