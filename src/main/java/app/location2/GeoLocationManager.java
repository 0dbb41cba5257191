/*
 * Finds the device location once and hands it to a listener as latitude and longitude strings. An
 * empty pair of strings signals failure or timeout. The context must be both an Activity and a
 * LifecycleOwner because it is cast to each. initialize() must run before checkLocationSettings()
 * or fetchLastLocation() because it creates the clients and the location request. The flow is:
 * settings check, then last known location, and if that is null, live updates guarded by a timeout
 * message. Pause and resume stop and restart any live updates still pending.
 */
package app.location2;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.config.AppConfig;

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

public class GeoLocationManager implements LifecycleObserver {
    private Context context;
    private LocationListener listener;
    /**
     * Handles the first live fix and then stops. It cancels the timeout, marks the attempt
     * finished, reports coordinates converted with +"" (so 12.5 becomes "12.5") and removes the
     * updates.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            timeoutHandler.removeMessages(100);
            cancelRequestRemoved = true;

            Location location = locationResult.getLastLocation();
            Log.d("GeoLocationManager", "getLastLocation, onComplete, longitude : " + location.getLongitude() + ", latitude : " + location.getLatitude());

            listener.onLocation(location.getLatitude()+"", location.getLongitude()+"");

            requestingUpdates = false;
            fusedClient.removeLocationUpdates(locationCallback);
        }
    };
    /**
     * True while a live update attempt is waiting for a fix. ON_RESUME uses it to decide whether
     * to restart updates.
     */
    private boolean requestingUpdates;

    /**
     * True when the current attempt has ended or been paused. The timeout handler then only
     * removes updates and does not report failure.
     */
    private boolean cancelRequestRemoved;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        ((LifecycleOwner)context).getLifecycle().removeObserver(this);
    }

    /**
     * Restarts a pending attempt after a pause, but only if coarse location permission is granted.
     * It also re-arms the timeout for the full period.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void startRequestingLocationUpdates(){
        if(requestingUpdates){
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

            timeoutHandler.sendEmptyMessageDelayed(100, AppConfig.retryLimit*1000);
            cancelRequestRemoved = false;
        }
    }

    /**
     * Runs on every pause, even when no update attempt is active. requestingUpdates is left
     * unchanged so that resume can continue the attempt.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void stopRequestingLocationUpdates(){

        fusedClient.removeLocationUpdates(locationCallback);

        timeoutHandler.removeMessages(100);
        cancelRequestRemoved = true;
    }

    private FusedLocationProviderClient fusedClient;
    /**
     * Message 100 is the timeout for a live update attempt. Updates are removed first in every
     * case. Empty coordinates are reported only if the attempt is still open.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 100){
                Log.d("GeoLocationManager", "GeoLocatoinManager, handleMessage, cancelRequestRemoved : " + cancelRequestRemoved);
                if(fusedClient !=null) {
                    fusedClient.removeLocationUpdates(locationCallback);
                }
                if(cancelRequestRemoved) return;

                requestingUpdates = false;
                if(listener != null){
                    listener.onLocation("", "");
                }
            }
        }
    };

    public GeoLocationManager(Context context, LocationListener listener){
        this.context = context;
        this.listener = listener;
    }
    protected LocationRequest locationRequest;
    /**
     * Asks for high accuracy fixes every 2000 ms, accepting them as often as every 1000 ms.
     */
    protected LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    private LocationSettingsRequest settingsRequest;
    private SettingsClient settingsClient;

    /**
     * The settings request is built once from locationRequest and reused. Listeners are bound to
     * the Activity, so callbacks are dropped once it stops.
     */
    public void checkLocationSettings(){
        if(settingsRequest == null){
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            settingsRequest = builder.build();
        }

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        task.addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                fetchLastLocation();
            }
        });
        task.addOnFailureListener((Activity) context, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The system resolution dialog is shown only when AppConfig allows it and the
                // error is resolvable. Its result returns to the Activity with request code 1. In
                // every other case, and when the intent cannot be sent, nothing reaches the
                // listener.
                if(AppConfig.showLocationSettingsDialog) {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                            resolvableApiException.startResolutionForResult((Activity) context, 1);
                        } catch (IntentSender.SendIntentException sendEx) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Returns silently if initialize() has not run.
     */
    public void fetchLastLocation(){
        if(fusedClient == null){
            return;
        }
        fusedClient.getLastLocation().addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A null last location is normal when no fix is cached. In that case live updates
                // start and a timeout of AppConfig.retryLimit seconds is set; for example, a
                // retryLimit of 10 gives 10000 ms.
                if(location!=null){
                    Log.d("GeoLocationManager", "getLastLocation, onComplete, longitude : " + location.getLongitude() + ", latitude : " + location.getLatitude());

                    listener.onLocation(location.getLatitude()+"", location.getLongitude()+"");

                    requestingUpdates = false;
                }else{
                    Log.w("GeoLocationManager", "getLastLocation, location == null");
                    fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

                    requestingUpdates = true;

                    timeoutHandler.sendEmptyMessageDelayed(100, AppConfig.retryLimit*1000);
                    cancelRequestRemoved = false;
                }
            }
        });
        // Failure reports empty coordinates and starts no live updates.
        fusedClient.getLastLocation().addOnFailureListener((Activity) context, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w("GeoLocationManager","getLastLocation, exception : " + e);
                listener.onLocation("", "");
            }
        });
    }

    /**
     * requestingUpdates is reset here so that a resume before any fetch does not start updates.
     */
    public void initialize(){

        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        locationRequest = createLocationRequest();
        settingsClient = LocationServices.getSettingsClient(context);

        requestingUpdates = false;

        ((LifecycleOwner)context).getLifecycle().addObserver(this);
    }

    public interface LocationListener{
        public void onLocation(String lati, String longi);
    }
}
