package com.ixvevel.etimes.feature.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.config.AppConfig;

/**
 * Finds the location of the user and reports it to a listener.
 */
public class GeoLocationManager implements LifecycleObserver {

    private static final String TAG = "GeoLocationManager";
    /**
     * The timeout message id. It is removed when a fix arrives or the owner pauses, so a late
     * timeout never follows a real result.
     */
    private static final int TIME_OUT_MESSAGE_WHAT = 100;

    private Context context;
    private FusedLocationProviderClient fusedClient;
    private LocationCallback locationCallback
            = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Cancel the timeout first and set the flag so a timeout still in flight returns
            // without reporting empty coordinates.
            timeoutHandler.removeMessages(TIME_OUT_MESSAGE_WHAT);
            cancelRequestRemoved = true;
            Location mLastLocation = locationResult.getLastLocation();
            Log.d(TAG, "getLastLocation, onComplete, longitude : " + mLastLocation.getLongitude() +
                    ", latitude : " + mLastLocation.getLatitude());
            listener.onLocationFound(mLastLocation.getLatitude() + "", mLastLocation.getLongitude() + "");
            awaitingUpdates = false;
            // One fix is enough, so live updates stop after the first result.
            fusedClient.removeLocationUpdates(locationCallback);
        }
    };
    private SettingsClient settingsClient;
    private LocationSettingsRequest settingsRequest;
    private LocationListener listener;
    /**
     * Runs on the main looper. On timeout it stops updates and, unless a fix or a pause came
     * first, reports empty strings for both coordinates.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_OUT_MESSAGE_WHAT) {
                Log.d(TAG, "GeoLocatoinManager, handleMessage, cancelRequestRemoved : " + cancelRequestRemoved);
                if (fusedClient != null) {
                    fusedClient.removeLocationUpdates(locationCallback);
                }
                awaitingUpdates = false;
                // True means a fix was delivered or updates were paused, so the listener must not
                // be told again.
                if (cancelRequestRemoved)
                    return;
                if (listener != null)
                    listener.onLocationFound("", "");
            }
        }
    };

    public interface LocationListener {
        void onLocationFound(String lat, String lon);
    }

    private LocationRequest locationRequest;

    /**
     * True only between a null last location and the first live fix or the timeout. The resume handler uses it to
     * register again.
     */
    private boolean awaitingUpdates;
    private boolean cancelRequestRemoved;
    /**
     * start() must run before any request. The context must be an Activity that is also a
     * LifecycleOwner, because it is cast to both.
     */
    public GeoLocationManager(Context context, LocationListener callback) {
        this.context = context;
        this.listener = callback;
    }

    /**
     * Stops observing the lifecycle once the activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        ((LifecycleOwner) context).getLifecycle().removeObserver(this);
    }

    /**
     * It used to request for a new update once the activity is resumed
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void startRequestingLocationUpdates() {
        // Registers again only if a request was still waiting when the owner paused. Without
        // coarse permission it returns without telling the listener.
        if (awaitingUpdates) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            fusedClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.getMainLooper());
            // The timeout is AppConfig.TIME_INTERVAL seconds. For example, 10 gives 10000 ms.
            timeoutHandler.sendEmptyMessageDelayed(TIME_OUT_MESSAGE_WHAT, AppConfig.TIME_INTERVAL * 1000);
            cancelRequestRemoved = false;
        }

    }

    /**
     * It is used to stop the request for the new update once the activity is paused
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void stopRequestingLocationUpdates() {
        // awaitingUpdates is left unchanged, so the next resume starts a waiting request again.
        fusedClient.removeLocationUpdates(locationCallback);
        timeoutHandler.removeMessages(TIME_OUT_MESSAGE_WHAT);
        cancelRequestRemoved = true;
    }

    /**
     * It creates a location request object
     */
    protected LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // Asks for updates every 2 s and accepts them as often as every 1 s.
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    /**
     * It checks for settings of the location of the phone before requesting the location
     */
    public void requestLocationSettings() {
        // Built once and reused. It needs locationRequest, which start() creates.
        if (settingsRequest == null) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            settingsRequest = builder.build();
        }
        // Begin by checking if the device has the necessary location settings.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);

        // Listeners tied to the Activity are dropped when it stops, so no callback reaches a
        // stopped screen.
        task.addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                requestLastLocation();
            }
        });

        task.addOnFailureListener((Activity) context, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (AppConfig.SHOW_LOCATION_SETTINGS_DIALOG && e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException rae = (ResolvableApiException) e;
                        // Request code 1. The user's choice comes back in the Activity's
                        // onActivityResult. When the dialog is not shown, a failure leaves the
                        // listener uncalled.
                        rae.startResolutionForResult((Activity) context, 1);

                    } catch (IntentSender.SendIntentException sie) {
                        // Ignore the error.
                    }
                }

            }
        });
    }

    /**
     * Gets the last location and if it is null it requests for the location update and until the
     * location becomes available
     */
    public void requestLastLocation() {

        // Does nothing until start() has created the client.
        if (fusedClient == null) {
            return;
        }
        fusedClient.getLastLocation().addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    Log.d(TAG, "getLastLocation, onComplete, longitude : " + location.getLongitude() +
                            ", latitude : " + location.getLatitude());
                    listener.onLocationFound(location.getLatitude() + "", location.getLongitude() + "");
                    awaitingUpdates = false;
                }else {
                    Log.w(TAG, "getLastLocation, location == null");
                    // With no cached location, it falls back to live updates, guarded by the
                    // timeout.
                    fusedClient.requestLocationUpdates(locationRequest,
                            locationCallback, Looper.getMainLooper());
                    awaitingUpdates = true;
                    timeoutHandler.sendEmptyMessageDelayed(TIME_OUT_MESSAGE_WHAT, AppConfig.TIME_INTERVAL * 1000);
                    cancelRequestRemoved = false;
                }
            }
        });

        fusedClient.getLastLocation().addOnFailureListener((Activity) context, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure is only logged. The listener is not called.
                Log.w(TAG, "getLastLocation, exception : " + e);
            }
        });
    }

    /**
     * It creates the object and parameter for accessing the location of the user
     */
    public void start() {
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        locationRequest = createLocationRequest();
        settingsClient = LocationServices.getSettingsClient(context);
        awaitingUpdates = false;
        ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }
}
