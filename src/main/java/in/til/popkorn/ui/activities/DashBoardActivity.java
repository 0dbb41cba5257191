/*
 * Home screen that opens the other sections and settles the user's city. On a fresh start it adds
 * DashBoardFragment and either asks for fine-location permission or starts location updates. Each
 * resume reruns detection until the LOCATION_DETECTION_TASK_DONE flag is set: location off shows
 * LocationDialog, location on with no detected city shows a loader and posts a CONNECT
 * LocationEvent, and a detected city that differs from the saved one shows ChangeCityDialog. An
 * 8-second timer and EventBus events close the loader. Click handlers start activities, send
 * analytics events and clear caches, and back needs two presses to leave.
 */
package in.til.popkorn.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CancelAddEvent;
import in.til.popkorn.eventbus.CityDataEvent;
import in.til.popkorn.eventbus.CityDataLatLngEvent;
import in.til.popkorn.eventbus.LocationEvent;
import in.til.popkorn.eventbus.ShowLoginToast;
import in.til.popkorn.eventbus.TheatreCityLatLngEvent;
import in.til.popkorn.eventbus.UpdateCityEvent;
import in.til.popkorn.ui.fragments.DashBoardFragment;
import in.til.popkorn.ui.widget.dialogs.ChangeCityDialog;
import in.til.popkorn.ui.widget.dialogs.LocationDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.ui.widget.dialogs.ScreenLoaderDialog;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.PermissionUtils;

import volley.cache.CacheManager;

public class DashBoardActivity extends BaseActivity implements DialogInterface.OnClickListener {
    DashBoardFragment dashBoardFragment;
    Bundle savedInstanceState;
    LocationDialog locationDialog;
    ChangeCityDialog changeCityDialog;
    Intent tourIntent;
    /**
     * Set by the first back press and cleared in onPause; while true, the next back press leaves
     * the screen.
     */
    boolean showfinish;
    ReviewLoginDialog reviewLoginDialog;
    boolean isLocationEnabled = false;
    /**
     * Created on the main thread during construction, so the timeout runnable runs there too.
     */
    Handler handler = new Handler();
    private ScreenLoaderDialog progressScreenDialog;
    /**
     * Fixed values that OnVideoTrailerClick passes as extras.
     */
    private String mVideoUrl = "http://cdnbakmi.kaltura.com/p/303932/sp/30393200/serveFlavor/flavorId/1_0lrvcbtw/name/1_0lrvcbtw.mp4";
    private String mVideoTitle = "Baar Baar Dekho - Review";
    private String mMovieId = "9231";
    private String mMovieName = "Baar Baar Dekho";
    /**
     * Timeout for location detection: a loader still visible after 8 seconds is closed and a
     * DISCONNECT LocationEvent posted. The flag is set either way, so later resumes skip
     * detection.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                progressScreenDialog.dismiss();
                LocationEvent disConnect = new LocationEvent(KeyConstant.DISCONNECT);
                EventBus.getDefault().post(disConnect);
            }
            BBApplication.putBooleanValue("LOCATION_DETECTION_TASK_DONE", true);
        }
    };
    /**
     * Index 0 is the entry onCreate checks and the one onRequestPermissionsResult handles in case
     * 0.
     */
    private String[] mPermissionsRequired = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PermissionUtils.requestPermissions(this, mPermissionsRequired, 1);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                progressScreenDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setToolBarTitle(getString(R.string.app_name));
        // Null only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            if (dashBoardFragment == null) {
                dashBoardFragment = DashBoardFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_container, dashBoardFragment)
                        .commit();
                // Below API 23 permissions are granted at install, so updates can start at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(mPermissionsRequired[0]) == PackageManager.PERMISSION_DENIED) {
                    PermissionUtils.requestPermissions(this, mPermissionsRequired, 1);
                } else {
                    ((BBApplication) getApplicationContext()).startLocationUpdates();
                }
            }
        }
        // Removed in onPause and onDestroy, so the timeout fires only if the activity stays in the
        // foreground for 8 seconds after creation.
        handler.postDelayed(runnable, 8000);
        TrackingHelper.sendScreen(DashBoardActivity.this, "Home Screen");
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
        // Leaving and coming back requires two back presses again.
        showfinish = false;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_dashboard;
    }

    /**
     * Passes movieType 1; OnUpComingClick opens the same listing with 2.
     */
    public void OnNowPlayingClick(View view) {
        Intent intent = new Intent(this, MOListingActivity.class);
        intent.putExtra("movieType", 1);
        startActivity(intent);
        TrackingHelper.sendScreenEvents(DashBoardActivity.this, "Home Screen", "AnHomeNavigation", "NowShowing", "", Long.valueOf("1"));
        CacheManager.getInstance().evictAll();
    }

    /**
     * Starts the detail player with the fixed trailer fields declared above.
     */
    public void OnVideoTrailerClick(View view) {
        Intent intent = new Intent(this, FVDetailActivity.class);
        intent.putExtra("video_url", mVideoUrl);
        intent.putExtra("is_kaltura_video", true);
        intent.putExtra("movie_id", mMovieId);
        intent.putExtra("video_title", mVideoTitle);
        intent.putExtra("movie_name", mMovieName);
        startActivity(intent);
        CacheManager.getInstance().evictAll();
    }

    public void OnUpComingClick(View view) {
        Intent intent = new Intent(this, MOListingActivity.class);
        intent.putExtra("movieType", 2);
        startActivity(intent);
        TrackingHelper.sendScreenEvents(DashBoardActivity.this, "Home Screen", "AnHomeNavigation", "Upcoming", "", Long.valueOf("1"));
    }

    public void onTrailerClick(View view) {
        Intent intent = new Intent(this, NewsListingActivity.class);
        startActivity(intent);
        TrackingHelper.sendScreenEvents(DashBoardActivity.this, "Home Screen", "AnHomeNavigation", "NewsListing", "", Long.valueOf("1"));


    }


    public void onTheaterClick(View view) {
        Intent intent = new Intent(this, TheatreLandingActivity.class);
        startActivity(intent);
        TrackingHelper.sendScreenEvents(DashBoardActivity.this, "Home Screen", "AnHomeNavigation", "TheatresNearby", "", Long.valueOf("1"));
        CacheManager.getInstance().evictAll();
        // TRIM_MEMORY_COMPLETE makes Glide release its in-memory image caches.
        Glide.get(getApplicationContext()).trimMemory(TRIM_MEMORY_COMPLETE);
    }

    public void onLocationClick(View view) {

        Intent intent = new Intent(this, LocationActivity.class);
        startActivity(intent);
        TrackingHelper.sendScreenEvents(DashBoardActivity.this, "Home Screen", "AnHomeNavigation", "LocationChange", BBApplication.getCurrentCityName(), Long.valueOf("1"));
        Glide.get(getApplicationContext()).trimMemory(TRIM_MEMORY_COMPLETE);
    }

    /**
     * A logged-in user with an empty SSO id opens nothing, yet the event is still tracked below.
     */
    public void onFavoriteClick(View view) {
        if (BBApplication.isUserLoggedIn()) {
            if (!TextUtils.isEmpty(BBApplication.getUserSsoId())) {
                Glide.get(getApplicationContext()).trimMemory(TRIM_MEMORY_COMPLETE);
                Intent intent = new Intent(this, FavoriteActivity.class);
                startActivity(intent);
            }
        } else {
            reviewLoginDialog = ReviewLoginDialog.newInstance("dashboard");
            reviewLoginDialog.setCancelable(true);
            reviewLoginDialog.show(getSupportFragmentManager().beginTransaction(), null);
        }
        // Sent in every branch, whether or not a screen or dialog opened.
        TrackingHelper.sendScreenEvents(DashBoardActivity.this, "Home Screen", "AnHomeNavigation", "MyFavourites", "", Long.valueOf("1"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Detection is retried on every resume until the flag is set.
        onResumeApplication();
    }

    public void onResumeApplication() {
        // Once true, through the timer or the matching-city branch, nothing below runs.
        boolean isTaskDone = BBApplication.getBooleanValue("LOCATION_DETECTION_TASK_DONE");

        if (!isTaskDone) {
            GPSTracker gpsTracker = new GPSTracker(this);
            isLocationEnabled = gpsTracker.isLocationEnable();
            if (isLocationEnabled) {
                // EventBus keeps the last posted sticky CityDataEvent; null means no city has been
                // detected yet.
                CityDataEvent cDE = EventBus.getDefault().getStickyEvent(CityDataEvent.class);
                if (cDE == null) {
                    // Location is now on, so an earlier location prompt is closed.
                    if (locationDialog != null) {
                        locationDialog.dismiss();
                    }
                    // Built only once per activity instance; it is shown only while the fragment
                    // manager is not destroyed.
                    if (progressScreenDialog == null) {
                        progressScreenDialog = ScreenLoaderDialog.newInstance(getString(R.string.progress_dialog_message_loading));
                        progressScreenDialog.setCancelable(true);
                        if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                            progressScreenDialog.show(getSupportFragmentManager().beginTransaction(), null);
                            progressScreenDialog.setCancelable(false);
                        }
                    }
                    // Without the permission no CONNECT is posted, so the loader is closed instead
                    // of waiting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)) {
                        if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                            progressScreenDialog.dismiss();
                        }
                    } else {
                        LocationEvent disConnect = new LocationEvent(KeyConstant.CONNECT);
                        EventBus.getDefault().post(disConnect);
                    }
                } else {
                    // Example: detected city Pune with saved city Mumbai shows the dialog; Pune
                    // against pune matches, ignoring case; an empty saved city also goes to the
                    // else branch.
                    if (!cDE.cityData.getCity_name().equalsIgnoreCase(BBApplication.getCurrentCityName()) && !BBApplication.getCurrentCityName().matches("")) {
                        // Created once per instance, so a second mismatch in this instance shows
                        // nothing.
                        if (changeCityDialog == null) {
                            changeCityDialog = ChangeCityDialog.newInstance();
                            changeCityDialog.setCancelable(false);
                            if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                                changeCityDialog.show(getSupportFragmentManager().beginTransaction(), null);
                            }
                        }
                    } else {
                        // City confirmed, so further resumes skip detection.
                        EventBus.getDefault().post(new UpdateCityEvent());
                        BBApplication.putBooleanValue("LOCATION_DETECTION_TASK_DONE", true);
                    }
                }
            } else {
                // Location is off; the prompt is created and shown at most once per instance.
                if (locationDialog == null) {
                    locationDialog = LocationDialog.newInstance();
                    locationDialog.setCancelable(false);
                    if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                        locationDialog.show(getSupportFragmentManager().beginTransaction(), null);
                    }
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the requests made in onCreate and onClick.
        if (requestCode == 1) {
            String permission;
            for (int i = 0, len = permissions.length; i < len; i++) {
                permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // True when the user denied without choosing never to be asked; then the
                    // description dialog appears with this activity as its listener. When false,
                    // nothing happens.
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (showRationale) {
                        PermissionUtils.showPermissionDescriptionDialog(this, 1, this);

                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Index 0 is fine location, the only permission requested.
                    switch (i) {
                        case 0: {
                            ((BBApplication) getApplicationContext()).startLocationUpdates();
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * EventBus calls methods named onEvent by parameter type. Uses the city-mismatch test from
     * onResumeApplication, but a null cityLatLng posts UpdateCityEvent, and the detection flag is
     * not set here.
     */
    public void onEvent(CityDataLatLngEvent cityDataEvent) {

        if (cityDataEvent.cityLatLng != null && !cityDataEvent.cityLatLng.getCity_name().equalsIgnoreCase(BBApplication.getCurrentCityName()) && !BBApplication.getCurrentCityName().matches("")) {
            if (changeCityDialog == null) {
                Log.i("location", "CityDataLatLngEvent");
                changeCityDialog = ChangeCityDialog.newInstance();
                changeCityDialog.setCancelable(false);
                changeCityDialog.show(getSupportFragmentManager().beginTransaction(), null);
            }
        } else {
            EventBus.getDefault().post(new UpdateCityEvent());
        }
        // The loader closes whichever branch ran.
        if (progressScreenDialog != null) {
            progressScreenDialog.dismiss();
        }
    }

    /**
     * Closes the loader without checking visibility, unlike the LocationEvent handler.
     */
    public void onEvent(TheatreCityLatLngEvent theatreCityLatLngEvent) {
        if (progressScreenDialog != null) {
            progressScreenDialog.dismiss();
        }
    }

    /**
     * Any LocationEvent, CONNECT or DISCONNECT, closes a visible loader.
     */
    public void onEvent(LocationEvent e) {
        if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
            progressScreenDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

        if (showfinish) {
            super.onBackPressed();
        } else {
            showfinish = true;
            Toast.makeText(this, "Press again to exit Filmipop", Toast.LENGTH_SHORT).show();
        }
        // Posted on every back press, including the one that leaves the screen.
        EventBus.getDefault().post(new CancelAddEvent());
    }

    public void onEvent(ShowLoginToast showLoginToast) {
        // The application context lets the toast show even if the event arrives while the activity
        // is closing.
        Toast.makeText(getApplicationContext(), "You session is logged out.Please login again", Toast.LENGTH_SHORT).show();
    }


}
