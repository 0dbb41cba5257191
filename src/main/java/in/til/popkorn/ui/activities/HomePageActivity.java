/*
 * Builds and drives the home screen: an auto-scrolling featured pager on top, with movie, video,
 * news and box-office sections stacked below in a server-supplied order. refreshAllLayouts is the
 * hub: it checks connectivity, queues the featured request, then inflates each section from the
 * stored order and queues that section's own request. Each inner request class parses its response
 * on the network thread and hands the result to a populate method, which fills the section's
 * adapter and reveals it. The movie section loads in two chained calls, now-showing then upcoming,
 * and also writes rows to the local database. Lifecycle callbacks, location-permission handling,
 * EventBus city events and a local broadcast decide when location detection runs, when the city
 * label changes and when the page reloads.
 */
package in.til.popkorn.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.apsalar.sdk.Apsalar;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CancelAddEvent;
import in.til.popkorn.eventbus.CityDataEvent;
import in.til.popkorn.eventbus.CityDataLatLngEvent;
import in.til.popkorn.eventbus.LocationEvent;
import in.til.popkorn.eventbus.TheatreCityLatLngEvent;
import in.til.popkorn.eventbus.UpdateCityEvent;
import in.til.popkorn.model.carousel.BBObj;
import in.til.popkorn.model.carousel.BBResponse;
import in.til.popkorn.model.carousel.FSObj;
import in.til.popkorn.model.carousel.FVObj;
import in.til.popkorn.model.carousel.FVResponse;
import in.til.popkorn.model.carousel.HomeCarouselResponse;
import in.til.popkorn.model.carousel.MOResponse;
import in.til.popkorn.model.carousel.NEObj;
import in.til.popkorn.model.carousel.NEResponse;
import in.til.popkorn.model.movie.Movies;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.ui.adapter.carousel_adapters.BBAdapter;
import in.til.popkorn.ui.adapter.carousel_adapters.FSAdapter;
import in.til.popkorn.ui.adapter.carousel_adapters.FVAdapter;
import in.til.popkorn.ui.adapter.carousel_adapters.MOAdapter;
import in.til.popkorn.ui.adapter.carousel_adapters.NEAdapter;
import in.til.popkorn.ui.adapter.carousel_adapters.ScrollingMovieStickyHeaderAdapter;
import in.til.popkorn.ui.enuminterface.OnFSCarouselClickListener;
import in.til.popkorn.ui.widget.CirclePageIndicator;
import in.til.popkorn.ui.widget.ItemOffsetDecoration;
import in.til.popkorn.ui.widget.dialogs.ChangeCityDialog;
import in.til.popkorn.ui.widget.dialogs.LocationDialog;
import in.til.popkorn.ui.widget.dialogs.ScreenLoaderDialog;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.PermissionUtils;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Acts as the error listener for the featured and section requests, as the click target for
 * featured pages, and as the button handler for the permission explanation dialog.
 */
public class HomePageActivity extends BaseActivity implements Response.ErrorListener, OnFSCarouselClickListener, DialogInterface.OnClickListener {


    /**
     * Milliseconds between automatic page turns of the featured pager, passed to setInterval in
     * populateFSLayout.
     */
    private static final int AUTO_SCROLL_DURATION = 2500;
    private static String TAG = HomePageActivity.class.getSimpleName();
    /**
     * Section keys as they appear in the stored or default layout order; addLayouts matches each
     * order entry against these with equals, so an entry that matches none of them is skipped.
     */
    private static String LAYOUT_TYPE_MO = "MO";
    private static String LAYOUT_TYPE_NE = "NE";
    private static String LAYOUT_TYPE_FV = "FV";
    private static String LAYOUT_TYPE_BB = "BB";
    /**
     * Week span handed to the upcoming-movies query builder for the second movie request.
     */
    private static final int UPCOMING_LIST_WEEK_COUNT = 2;
    private static final String API_DOMAIN = APIEndPoint.BASE_URL;
    /**
     * Items behind the featured pager; carousel click positions index into this list.
     */
    private ArrayList<FSObj> mFSObjectArrayList = new ArrayList<>();
    /**
     * Adapter position where upcoming movies begin in the merged movie list, or -1 while unknown;
     * the movie header click compares the first fully visible item against it to pick the listing
     * tab.
     */
    private int firstUpcomingListPosition = -1;
    private MOAdapter mMOAdapter;
    private NEAdapter mNEAdapter;
    private FVAdapter mFVAdapter;
    private FSAdapter mFSAdapter;
    private BBAdapter mBBAdapter;
    private AutoScrollViewPager mScrollingFSViewPager;
    private CirclePageIndicator mIndicator;
    private RecyclerView mMORecyclerView;
    private RecyclerView mNERecyclerView;
    private RecyclerView mFVRecyclerView;
    private RecyclerView mBBRecyclerView;

    private NestedScrollView mScrollView;
    private LinearLayout llPapaLayout;
    private View mLayoutTypeFS;
    private ImageView mRajniImageView;
    /**
     * Current section views, replaced on every addLayouts pass; the populate methods read their
     * visibility and color tags.
     */
    private View mLayoutTypeMO, mLayoutTypeNE,
            mLayoutTypeFV,
            mLayoutTypeBB;

    /**
     * Set from GPSTracker on each location-detection pass in onResumeApplication.
     */
    boolean isLocationEnabled = false;
    /**
     * Created once and kept, so the null checks before showing stop a second copy from appearing.
     */
    ChangeCityDialog changeCityDialog;
    LocationDialog locationDialog;

    /**
     * onPause and onDestroy both remove runnable from this handler, so it cannot fire once the
     * screen is paused.
     */
    Handler handler = new Handler();
    // Finishes the location detection task if the loader is still showing
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                progressScreenDialog.dismiss();
                LocationEvent disConnect = new LocationEvent(KeyConstant.DISCONNECT);
                EventBus.getDefault().post(disConnect);
            }
            // The flag is written whether or not the loader was visible, so onResumeApplication
            // skips detection on every later resume.
            BBApplication.putBooleanValue("LOCATION_DETECTION_TASK_DONE", true);
        }
    };

    /**
     * True between onStart and onStop; updateAutoScroll reads it to start or stop the featured
     * pager.
     */
    private boolean isToBeAutoScrolled;
    private ProgressBar progressBar;
    private ScreenLoaderDialog progressScreenDialog;
    private Button mRefreshButton;

    private RelativeLayout rlProgressBar;
    private RelativeLayout rlNoInternet;
    private RelativeLayout mNoInternet;
    /**
     * Tells populateMOLayout which of the two chained movie requests just answered: true after the
     * now-showing call, false after the upcoming call.
     */
    private boolean mIsNowShowingAPICall = true;
    TextView mToolbarCityTextView;
    /**
     * Set by the city broadcast and consumed once in onPostResume, which reloads the movie
     * section.
     */
    private boolean mIsCityChanged = false;
    /**
     * Kept so the sticky header decoration can be removed before the movie list reloads;
     * populateMOLayout adds a new one on each now-showing response.
     */
    private RecyclerView.ItemDecoration mStickyItemDecoration = null;
    /**
     * Wall-clock milliseconds of the last onStop; 0 means no recent stop, and onStart uses it to
     * decide on a reload.
     */
    private long mLastRefreshTime = 0;
    /**
     * Number of movies submitted for app indexing; shared by both movie requests and only
     * increased in this class.
     */
    int indexCounter;
    /**
     * Armed by the first back press so that the next press exits.
     */
    boolean showfinish;
    Intent tourIntent;

    public int getFirstUpcomingListPosition() {
        return firstUpcomingListPosition;
    }

    public void setFirstUpcomingListPosition(int firstUpcomingListPosition) {
        this.firstUpcomingListPosition = firstUpcomingListPosition;
    }
    /**
     * App indexing client, rebuilt by each addLayouts pass and used by the movie requests while
     * they parse; onStop disconnects it.
     */
    private GoogleApiClient mClient;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.app_name_title));
        Log.v("kiran", "oncreate homepage");
        // Both values select the first tab of the shared bottom navigation; onResume sets the
        // position again.
        APP_NAVIGATION_POSITION = 0;
        setBottomNavigationView(0);
        mScrollView = (NestedScrollView) findViewById(R.id.sv_home_page);
        rlProgressBar = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (ProgressBar) rlProgressBar.findViewById(R.id.progressBar);
        // Tints the spinner white; SRC_ATOP keeps the drawable's alpha so that only the color
        // changes.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        progressBar.setVisibility(View.VISIBLE);

        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
        mNoInternet = (RelativeLayout) rlNoInternet.findViewById(R.id.no_internet);
        // The inner view itself stays visible; its parent rlNoInternet is what refreshAllLayouts
        // and the error paths toggle.
        mNoInternet.setVisibility(View.VISIBLE);
        mRefreshButton = ((Button) mNoInternet.findViewById(R.id.refreshButton));
        mRajniImageView = (ImageView) mNoInternet.findViewById(R.id.imgView);

        // The button plays the frame animation, restarts location updates, and reloads after a
        // fixed 2000 ms, whether or not location updates have produced anything by then.
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                final AnimationDrawable frameAnimation = (AnimationDrawable)
                        mRajniImageView.getBackground();
                frameAnimation.start();
                ((BBApplication) getApplicationContext()).startLocationUpdates();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frameAnimation.stop();
                        refreshAllLayouts();
                    }
                }, 2000);
            }
        });

        (LocalBroadcastManager.getInstance(this))
                .registerReceiver(mUpdateCityReceiver, new IntentFilter("update_city"));

        // Adds the city label to the toolbar before any callback can set its text; onNewIntent,
        // the broadcast receiver and the UpdateCityEvent handler all write to it.
        addToolbarButton();

        // From API 23 the permission is checked at run time: if denied, a request is made and
        // location updates plus the campaign check wait for onRequestPermissionsResult; otherwise
        // both start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermission = checkSelfPermission(mPermissionsRequired[0]);
            if (hasLocationPermission == PackageManager.PERMISSION_DENIED) {
                // Request code 1 routes the answer to onRequestPermissionsResult.
                PermissionUtils.requestPermissions(this, mPermissionsRequired, 1);
            } else {
                // If permission already granted then start updating location
                ((BBApplication) getApplicationContext()).startLocationUpdates();
                checkOpenMovieCampaign();

            }
        } else {
            // If the API is less than 23 then ask for permissions during installation
            ((BBApplication) getApplicationContext()).startLocationUpdates();
            checkOpenMovieCampaign();

        }
        // Makes the onResume that follows onCreate run refreshAllLayouts; hitFS_API clears the
        // flag again, so later resumes skip the reload unless it is set once more.
        isLanguageChangedRefreshLayouts = true;

    }

    /**
     * Index 0 is the fine-location permission; onRequestPermissionsResult and the checks in
     * onCreate rely on that position.
     */
    private String[] mPermissionsRequired = new String[]{

            Manifest.permission.ACCESS_FINE_LOCATION

    };

    /**
     * Consumes, after a 150 ms delay, two one-shot values stored in application preferences:
     * campaign referrer data, which is reported to analytics and may open a movie detail screen,
     * and a deep link, which is opened with ACTION_VIEW. Each value is cleared after use so it
     * fires once, and each block catches its own exceptions so a failure in the first does not
     * stop the second.
     */
    private void checkOpenMovieCampaign() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(BBApplication.getStringValue("key_referrer_data"))) {
                        String campaignDataString = BBApplication.getStringValue("key_referrer_data");
                        TrackingHelper.sendScreen(HomePageActivity.this, "Movie_Detail_Campaign");
                        TrackingHelper.getGATracker(getApplicationContext()).send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaignDataString).build());
                        Uri uri = Uri.parse(campaignDataString);
                        String movieIDString = uri.getQueryParameter("utm_campaign");
                        if (!TextUtils.isEmpty(movieIDString)) {
                            // The movie id is whatever follows the last hyphen: a campaign value
                            // of abc-def-1234 yields 1234, and a value with no hyphen is used
                            // whole because lastIndexOf returns -1.
                            String movieID = movieIDString.substring(movieIDString.lastIndexOf("-") + 1);
                            if (!TextUtils.isEmpty(movieID)) {
                                Intent movieIntent = new Intent(HomePageActivity.this, MovieDetailActivity.class);
                                movieIntent.putExtra("movie_id", movieID);
                                startActivity(movieIntent);
                            }
                        }
                        // Clearing comes after the navigation, so an exception before this line
                        // leaves the referrer stored and it is tried again on the next call.
                        BBApplication.putStringValue("key_referrer_data", null);
                    }
                } catch (Exception e) {
                }
                try {
                    if (!TextUtils.isEmpty(BBApplication.getStringValue("key_apsalar_deep_link"))) {
                        String deeplink = BBApplication.getStringValue("key_apsalar_deep_link");
                        Log.d("Arjun Apsalar", "deeplink catch on home page: " + deeplink);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)));
                        // If startActivity throws, this line is skipped and the stored link stays
                        // for the next call.
                        BBApplication.putStringValue("key_apsalar_deep_link", null);
                    }
                } catch (Exception e) {
                    Log.d("Arjun Exception", "home page on URL catch deeplink: " + e.toString());
                }


            }
        }, 150);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs the location-detection flow before the layout reload below.
        onResumeApplication();

        APP_NAVIGATION_POSITION = 0;

        /**
         * Reload all layouts when a refresh is pending
         */
        if (isLanguageChangedRefreshLayouts) {

            // Rebuilds the options menu alongside the full section reload.
            invalidateOptionsMenu();
            refreshAllLayouts();
        }

        // Paired with the unregister call in onPause.
        Apsalar.registerReceiver(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A caller can reach this existing instance and ask for a reload through this extra; the
        // toolbar label is then read back from the stored current city.
        boolean shoulRefreshHomePage = intent.getBooleanExtra("key_should_refresh_homepage", false);
        if (shoulRefreshHomePage) {
            refreshAllLayouts();
            mToolbarCityTextView.setText(BBApplication.getCurrentCityName());
        }

    }

    /**
     * Offline, it shows the no-internet panel with its still image, hides the spinner and queues
     * nothing. Online, it queues the featured request and rebuilds the sections at once from the
     * order stored by an earlier featured response, so an order saved by this call's response only
     * takes effect on the next refresh.
     */
    private void refreshAllLayouts() {
        if (!ConnectivityUtils.isNetworkEnabled(this)) {
            rlNoInternet.setVisibility(View.VISIBLE);
            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
            rlProgressBar.setVisibility(View.GONE);
        } else {
            rlNoInternet.setVisibility(View.GONE);
            rlProgressBar.setVisibility(View.VISIBLE);
            hitFS_API();
            ArrayList<String> currentLayoutsOrder = getCurrentLayoutOrder();
            addLayouts(currentLayoutsOrder);
        }
    }

    /**
     * Reads the section order saved by saveOrderLocally as a JSON string array, e.g. ["NE","MO"]
     * gives NE then MO; with nothing saved it falls back to the default order.
     */
    private ArrayList<String> getCurrentLayoutOrder() {

        ArrayList<String> orderdataList;
        if (TextUtils.isEmpty(BBApplication.getStringValue("KEY_HOME_LAYOUTS_ORDER"))) {
            orderdataList = getDefaultLayoutOrder();
        } else {
            Gson gson = new Gson();
            String jsonString = BBApplication.getStringValue("KEY_HOME_LAYOUTS_ORDER");
            String[] items = gson.fromJson(jsonString, String[].class);
            orderdataList = new ArrayList<>(Arrays.asList(items));
        }
        return orderdataList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PermissionUtils.requestPermissions(this, mPermissionsRequired, 1);
        }else if(which == DialogInterface.BUTTON_NEGATIVE){
            if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                progressScreenDialog.dismiss();
            }
            checkOpenMovieCampaign();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the one used by onCreate and by the dialog's positive button.
        if (requestCode == 1) {
            int len = permissions.length;
            for (int i = 0; i < len; i++) {
                String permission = permissions[i];

                // Each result is read at the same index as its permission.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // When rationale is false the user has chosen not to be asked again, and
                    // nothing more happens here.
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (showRationale) {
                        //permission denied but can ask again
                        PermissionUtils.showPermissionDescriptionDialog(HomePageActivity.this, 1, this);
                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    // The index matches mPermissionsRequired, so case 0 is the location grant; the
                    // reload runs 1000 ms after location updates start.
                    switch (i) {
                        case 0:
                            checkOpenMovieCampaign();
                            ((BBApplication) getApplicationContext()).startLocationUpdates();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshAllLayouts();
                                }
                            }, 1000);
                            break;

                    }

                }
            }
        }

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The city broadcast only sets mIsCityChanged; the movie section is reloaded here, after
        // resume. The old sticky decoration is removed first because populateMOLayout adds a fresh
        // one on the now-showing response, and two would otherwise stack on the same list.
        if (mIsCityChanged) {
            if (mMORecyclerView != null) {
                mMORecyclerView.removeItemDecoration(mStickyItemDecoration);
                hitMO_API(1);
            }
            mIsCityChanged = false;
        }

    }

    /**
     * Runs location detection until the LOCATION_DETECTION_TASK_DONE preference is set. With
     * location on, it looks at the sticky CityDataEvent: none yet means show a loader and request
     * a connection; a detected city that differs from a non-empty current city opens the
     * change-city dialog; a match posts UpdateCityEvent and marks the task done. With location off
     * and permission granted, it shows the location dialog instead.
     */
    public void onResumeApplication() {

        /**
         * Execute Only if location Detection Task is not Done
         */
        if (!BBApplication.getBooleanValue("LOCATION_DETECTION_TASK_DONE")) {

            GPSTracker gpsTracker = new GPSTracker(this);
            isLocationEnabled = gpsTracker.isLocationEnable();

            if (isLocationEnabled) {

                // A sticky event is the last one of its type posted to the bus; its absence means
                // no detected city exists yet.
                CityDataEvent cDE = EventBus.getDefault().getStickyEvent(CityDataEvent.class);

                if (cDE == null) {

                    if (locationDialog != null && !isFinishing()) {
                        locationDialog.dismiss();
                    }

                    // The loader is created only once per activity instance, and shown only while
                    // the fragment manager is alive and the dialog is not already added.
                    if (progressScreenDialog == null) {
                        progressScreenDialog = ScreenLoaderDialog.newInstance(getString(R.string.progress_dialog_message_loading));
                        progressScreenDialog.setCancelable(true);
                        if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed() && !progressScreenDialog.isAdded()) {
                            progressScreenDialog.show(getSupportFragmentManager().beginTransaction(), null);
                            progressScreenDialog.setCancelable(false);
                        }
                    }

                    //Check whether location permission is denied by user or not
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_DENIED) {

                        // With the permission denied no connection is requested, so the loader is
                        // closed straight away.
                        if (progressScreenDialog != null && progressScreenDialog.isVisible() && !isFinishing()) {
                            progressScreenDialog.dismiss();
                        }
                    } else {
                        //request a location connection
                        LocationEvent disConnect = new LocationEvent(KeyConstant.CONNECT);
                        // Results come back through the onEvent handlers near the end of this
                        // class, each of which closes the loader.
                        EventBus.getDefault().post(disConnect);
                    }
                } else if (!cDE.cityData.getCity_name().equalsIgnoreCase(BBApplication.getCurrentCityName()) && !BBApplication.getCurrentCityName().matches("")) {

                    // The dialog is shown once; the detection task is not marked done on this
                    // path, so the check repeats on later resumes.
                    if (changeCityDialog == null) {
                        changeCityDialog = ChangeCityDialog.newInstance();
                        changeCityDialog.setCancelable(false);
                        if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                            changeCityDialog.show(getSupportFragmentManager().beginTransaction(), null);
                        }
                    }
                } else {
                    Log.v("kiran", "Update city event 2");
                    EventBus.getDefault().post(new UpdateCityEvent());
                    // Detection is marked done only here, when the detected and stored cities
                    // agree or when no city is stored yet.
                    BBApplication.putBooleanValue("LOCATION_DETECTION_TASK_DONE", true);
                }

            } else {
                //if permission is granted, show location dialog and wait for user to enable location
                if (ContextCompat.checkSelfPermission(this, mPermissionsRequired[0])
                        == PackageManager.PERMISSION_GRANTED) {
                    // Shown once per instance and not cancelable, so it stays up until the user
                    // acts on it.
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

    }

    /**
     * MO, FV, NE, BB: used whenever no order has been saved.
     */
    private ArrayList<String> getDefaultLayoutOrder() {
        ArrayList<String> orderdataList = new ArrayList<>();
        orderdataList.add(LAYOUT_TYPE_MO);
        orderdataList.add(LAYOUT_TYPE_FV);
        orderdataList.add(LAYOUT_TYPE_NE);
        orderdataList.add(LAYOUT_TYPE_BB);
        return orderdataList;
    }

    /**
     * Drops the first entry of the server order and saves the rest as JSON for
     * getCurrentLayoutOrder; for example [A, MO, NE, BB] is stored as [MO, NE, BB]. Lists of one
     * or zero entries are not saved, leaving any earlier order in place. The passed list is
     * changed in place.
     */
    private void saveOrderLocally(ArrayList<String> orderdataList) {
        if (orderdataList.size() > 1) {
            orderdataList.remove(0);
            Gson gson = new Gson();
            String jsonText = gson.toJson(orderdataList);
            // Saved under KEY_HOME_LAYOUTS_ORDER, the same key getCurrentLayoutOrder reads.
            BBApplication.putStringValue("KEY_HOME_LAYOUTS_ORDER", jsonText);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending location timeout, then unregisters the city receiver that onCreate
        // registered.
        if (handler!=null){
            handler.removeCallbacks(runnable);
        }

        (LocalBroadcastManager.getInstance(this))
                .unregisterReceiver(mUpdateCityReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the location timeout runnable from firing while paused.
        if (handler!=null){
            handler.removeCallbacks(runnable);
        }
        Apsalar.unregisterApsalarReceiver();
    }

    /**
     * Rebuilds the section container from scratch in the given order, inflating one view per
     * recognised key, coloring it by its index and queuing its request. Each request is queued
     * before its view is stored in the field, but Volley delivers responses on the main thread
     * after this method returns, so the populate methods see the new views and tags.
     */
    private void addLayouts(ArrayList<String> arrayList) {
        llPapaLayout = (LinearLayout) findViewById(R.id.ll_papa_layout);

        mLayoutTypeFS = findViewById(R.id.ll_fs_carousel);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Removing every child discards the previous pass's sections; the RecyclerView fields are
        // then overwritten by the new ones.
        llPapaLayout.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {

            // Index parity picks the color, so sections alternate; e.g. order MO, FV, NE, BB gives
            // light, dark, light, dark.
            int layoutBackgroundColor = getLayoutBackgroundColor(i);
            if (arrayList.get(i).equals(LAYOUT_TYPE_MO)) {

                View currentLayoutInLoop = inflater.inflate(R.layout.layout_child_home, null);
                // set header title for current layout
                TextView textView = (TextView) currentLayoutInLoop.findViewById(R.id.tv_layout_header);
                // Section headers are fixed English strings rather than resources.
                textView.setText("Movies");
                mMORecyclerView = (RecyclerView) currentLayoutInLoop.findViewById(R.id.scrolling_recycler_view);

                //set horizontal LinearLayoutManager for movie carousel
                LinearLayoutManager linearLayoutManager =
                        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                mMORecyclerView.setLayoutManager(linearLayoutManager);

                //set click listener to redirect to movie listing screen
                currentLayoutInLoop.findViewById(R.id.rl_layout_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the first fully visible card is at or past the start of the upcoming
                        // block, the listing opens on tab 1, else tab 0; e.g. with upcoming
                        // starting at 8, a first visible item of 10 opens tab 1. While the start
                        // is -1 it always opens tab 0.
                        int currentPosition = ((LinearLayoutManager) mMORecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        if (firstUpcomingListPosition != -1 && currentPosition >= firstUpcomingListPosition) {
                            Utils.openMOListing(HomePageActivity.this, 1);
                        } else {
                            Utils.openMOListing(HomePageActivity.this, 0);
                        }
                    }
                });

                // Queued before mLayoutTypeMO is reassigned, so hitMO_API hides the previous
                // pass's view (or nothing on the first pass); the new view is hidden later by
                // populateMOLayout.
                hitMO_API(1);
                mLayoutTypeMO = currentLayoutInLoop;
                // The tag holds this section's own color as an Integer; populateMOLayout casts it
                // back for the sticky header adapter.
                mLayoutTypeMO.setTag(layoutBackgroundColor);
                mLayoutTypeMO.setBackgroundColor(layoutBackgroundColor);
                llPapaLayout.addView(mLayoutTypeMO);


            } else if (arrayList.get(i).equals(LAYOUT_TYPE_NE)) {
                View currentLayoutInLoop = inflater.inflate(R.layout.layout_ne, null);
                // set header title for current layout
                TextView textView = (TextView) currentLayoutInLoop.findViewById(R.id.tv_layout_header);

                textView.setText("News");
                mNERecyclerView = (RecyclerView) currentLayoutInLoop.findViewById(R.id.scrolling_recycler_view);

                //set non-scrolling vertical LinearLayoutManager for showing the news
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mNERecyclerView.setLayoutManager(linearLayoutManager);
                mNERecyclerView.setNestedScrollingEnabled(false);
                //set click listener to redirect to news activity
                currentLayoutInLoop.findViewById(R.id.rl_layout_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HomePageActivity.this, NewsListingActivity.class);
                        startActivity(intent);
                    }
                });
                //initialize view for see all news footer
                View rlViewAll = currentLayoutInLoop.findViewById(R.id.rl_see_all);
                //update background according to its position
                rlViewAll.setBackgroundColor(getLayoutBackgroundColor(i + 1));

                rlViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HomePageActivity.this, NewsListingActivity.class);
                        startActivity(intent);
                    }
                });

                // Queued before the view is stored; the tag set below is what populateNELayout
                // later hands to NEAdapter.
                hitNE_API();
                View view = currentLayoutInLoop.findViewById(R.id.layout_news);
                view.setBackgroundColor(layoutBackgroundColor);
                mLayoutTypeNE = currentLayoutInLoop;
                mLayoutTypeNE.setBackgroundColor(layoutBackgroundColor);
                // Unlike the MO tag, this stores the next index's color.
                mLayoutTypeNE.setTag(getLayoutBackgroundColor(i + 1));
                llPapaLayout.addView(mLayoutTypeNE);

            } else if (arrayList.get(i).equals(LAYOUT_TYPE_FV)) {
                View currentLayoutInLoop = inflater.inflate(R.layout.layout_child_home, null);
                // set header title for current layout
                TextView textView = (TextView) currentLayoutInLoop.findViewById(R.id.tv_layout_header);
                textView.setText("Trailers & Videos");

                mFVRecyclerView = (RecyclerView) currentLayoutInLoop.findViewById(R.id.scrolling_recycler_view);

                //set horizontal LinearLayoutManager for fv carousel
                LinearLayoutManager linearLayoutManager =
                        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                mFVRecyclerView.setLayoutManager(linearLayoutManager);


                //set click listener to redirect to fv listing screen
                currentLayoutInLoop.findViewById(R.id.rl_layout_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        seeAllVideosTrailersClicked();
                    }
                });

                hitFV_API();
                // No tag is set here because populateFVLayout does not read one.
                mLayoutTypeFV = currentLayoutInLoop;
                mLayoutTypeFV.setBackgroundColor(layoutBackgroundColor);
                llPapaLayout.addView(mLayoutTypeFV);

            } else if (arrayList.get(i).equals(LAYOUT_TYPE_BB)) {

                View currentLayoutInLoop = inflater.inflate(R.layout.layout_child_home, null);
                // set header title for current layout
                TextView textView = (TextView) currentLayoutInLoop.findViewById(R.id.tv_layout_header);
                textView.setText("Box Office");

                mBBRecyclerView = (RecyclerView) currentLayoutInLoop.findViewById(R.id.scrolling_recycler_view);

                //set non-scrolling two-column grid for box office
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mBBRecyclerView.setLayoutManager(gridLayoutManager);
                ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.grid_item_offset);
                mBBRecyclerView.addItemDecoration(itemDecoration);
                // Doubles the horizontal padding, drops the top, and reuses the original left
                // padding at the bottom; e.g. a left padding of 8 px becomes 16, 0, 16, 8.
                int padding = mBBRecyclerView.getPaddingLeft();
                mBBRecyclerView.setPadding(padding * 2,0,padding * 2,padding);

                // The box-office section has no see-all link; INVISIBLE keeps its space in the
                // layout.
                currentLayoutInLoop.findViewById(R.id.layout_see_all).setVisibility(View.INVISIBLE);
                hitBB_API();
                mLayoutTypeBB = currentLayoutInLoop;
                mLayoutTypeBB.setBackgroundColor(layoutBackgroundColor);
                // Stores the next index's color for BBAdapter, as for the news section.
                mLayoutTypeBB.setTag(getLayoutBackgroundColor(i + 1));
                llPapaLayout.addView(mLayoutTypeBB);
            }
        }

        // The previous indexing client is disconnected and a new one built; the movie requests
        // queued above read mClient when they parse, which is after this assignment.
        if (mClient != null) {
            mClient.disconnect();
        }
        mClient = new GoogleApiClient.Builder(getApplicationContext()).addApi(AppIndex.APP_INDEX_API).build();

    }

    private int getLayoutBackgroundColor(int i) {
        // Even indexes get the light background, odd ones the dark.
        return i % 2 == 0 ? getResources().getColor(R.color.black_bg_light) : getResources().getColor(R.color.black_bg_dark);
    }


    /**
     * Clearing the refresh flag here means any reload, not only one started from onResume,
     * satisfies a pending refresh.
     */
    private void hitFS_API() {

        //add carousel API call
        isLanguageChangedRefreshLayouts = false;
        HomeCarouselRequest homeCarouselRequest = new HomeCarouselRequest(Request.Method.GET, API_DOMAIN + "/trending/home", this);
        // Cancelling by tag first means only the newest featured request can deliver, so quick
        // repeated refreshes do not fill the pager twice.
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.HOME_CAROUSEL);
        VolleySingleton.getInstance().addToDataRequestQueue(homeCarouselRequest, RequestTag.HOME_CAROUSEL);

    }


    /**
     * Starts one step of the two-step movie load: code 1 fetches now-showing movies at the maximum
     * limit, code 2 fetches upcoming movies for UPCOMING_LIST_WEEK_COUNT weeks. Both tags are
     * cancelled first, so starting over with code 1 also stops an upcoming request still in
     * flight. Codes other than 1 and 2 only cancel.
     */
    private void hitMO_API(int code) {
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.HOME_MV_NOW_SHOWING);
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.HOME_MV_UPCOMING);
        switch (code) {
            case 1:
                if (mLayoutTypeMO != null) {
                    mLayoutTypeMO.setVisibility(View.GONE);
                }
                // Set before queueing so the response is routed to the now-showing branch of
                // populateMOLayout.
                mIsNowShowingAPICall = true;

                MovieJSONRequestInternal nowShowingMovieJSONRequest = new MovieJSONRequestInternal(Request.Method.GET
                        , APIEndPoint.MOVIES_LISTING_API +
                        APIEndPoint.getMovieQueryBuilder(code,
                                APIEndPoint.MAX_LIMIT,
                                1), code
                );
                // Tagged so the next hitMO_API call can cancel it.
                VolleySingleton.getInstance().addToDataRequestQueue(nowShowingMovieJSONRequest, RequestTag.HOME_MV_NOW_SHOWING);

                break;
            case 2:

                mIsNowShowingAPICall = false;
                MovieJSONRequestInternal upcomingMoviesJSONRequest = new MovieJSONRequestInternal(Request.Method.GET,
                        APIEndPoint.MOVIES_LISTING_API +
                                APIEndPoint.getUpcomingMovieQueryBuilder(code, UPCOMING_LIST_WEEK_COUNT),
                        code);
                VolleySingleton.getInstance().addToDataRequestQueue(upcomingMoviesJSONRequest, RequestTag.HOME_MV_UPCOMING);
                break;
        }

    }


    /**
     * Each section fetcher cancels the older request under its tag before queueing, so only the
     * newest response per section is delivered.
     */
    private void hitNE_API() {
        NERequest neRequest = new NERequest(Request.Method.GET, API_DOMAIN + "/trending/section?type=NE", this);
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.HOME_NE);
        VolleySingleton.getInstance().addToDataRequestQueue(neRequest, RequestTag.HOME_NE);

    }


    private void hitFV_API() {
        FVREquest fvrEquest = new FVREquest(Request.Method.GET, API_DOMAIN + "/trending/section?type=FV", this);
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.HOME_FV);
        VolleySingleton.getInstance().addToDataRequestQueue(fvrEquest, RequestTag.HOME_FV);

    }


    private void hitBB_API() {
        BBRequest bbRequest = new BBRequest(Request.Method.GET, API_DOMAIN + "/trending/section?type=BB", this);
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.HOME_BB);
        VolleySingleton.getInstance().addToDataRequestQueue(bbRequest, RequestTag.HOME_BB);

    }

    /**
     * Any non-null featured response ends the page spinner, even when the featured list is empty.
     * With items, it wires a fresh adapter, indicator and auto-scroll onto the pager and reveals
     * the featured block; an empty list leaves the pager and block as they were.
     */
    private void populateFSLayout(HomeCarouselResponse body) {
        rlProgressBar.setVisibility(View.GONE);
        rlNoInternet.setVisibility(View.GONE);
        //populate FS layout
        if (body.getHomeCarouselResponseData() != null
                && body.getHomeCarouselResponseData().getFsMasterObj() != null) {

            ArrayList<FSObj> fsObjectArrayList = body.getHomeCarouselResponseData().getFsMasterObj().getFsObjArrayList();
            mFSObjectArrayList = fsObjectArrayList;
            if (fsObjectArrayList.size() > 0) {
                mFSAdapter = new FSAdapter(this, fsObjectArrayList);
                mScrollingFSViewPager = (AutoScrollViewPager) findViewById(R.id.scrollingFSPager);
                mScrollingFSViewPager.setAdapter(mFSAdapter);
                mFSAdapter.setFSCarouselClickListener(this);

                mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

                mIndicator.setViewPager(mScrollingFSViewPager);
                mIndicator.setFillColor(getResources().getColor(R.color.dots_selected));
                mIndicator.setPageColor(getResources().getColor(R.color.dots_unselected));
                mIndicator.setStrokeWidth(0);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float dp = 4.6f;
                // The dot radius is 4.6 dp in pixels: at density 2.0 that is 9.2 px.
                float fpixels = metrics.density * dp;
                mIndicator.setRadius(fpixels);
                mIndicator.setOnPageChangeListener(new MyOnPageChangeListener());

                mScrollingFSViewPager.setInterval(AUTO_SCROLL_DURATION);
                // Starts paging only if the activity is between onStart and onStop.
                updateAutoScroll();

                // Each fill starts from the first page.
                mScrollingFSViewPager.setCurrentItem(0);

                // Stretches each automatic page transition to twice the pager's default scroll
                // time.
                mScrollingFSViewPager.setScrollDurationFactor(2);
                mLayoutTypeFS.setVisibility(View.VISIBLE);

            } else {
                Log.d(TAG, "No Featured Section");
            }

        }
    }

    /**
     * Handles both steps of the movie load. After now-showing, it replaces the adapter, builds a
     * horizontal sticky-header decoration colored from the section tag, and queues the upcoming
     * request; after upcoming, it appends to the adapter's list and refreshes. The section is
     * shown whenever the adapter holds at least one movie, so it stays hidden if both lists come
     * back empty.
     */
    private void populateMOLayout(ArrayList<MoviesData> moviesDataArrayList) {

        if (mIsNowShowingAPICall) {
            // Hidden while the adapter is swapped; the check at the end shows it again once it has
            // rows.
            mLayoutTypeMO.setVisibility(View.GONE);
            mMOAdapter = new MOAdapter(this, moviesDataArrayList);
            mMORecyclerView.setAdapter(mMOAdapter);

            mStickyItemDecoration = new StickyHeadersBuilder()
                    .setHorizontal(true)
                    .setAdapter(mMOAdapter)
                    .setRecyclerView(mMORecyclerView)
                    .setStickyHeadersAdapter(new ScrollingMovieStickyHeaderAdapter(this, mMOAdapter.getmMoviesDataArrayList(), (int) mLayoutTypeMO.getTag()), true)
                    .build();
            mMORecyclerView.addItemDecoration(mStickyItemDecoration);

            // Queueing the upcoming call only from here keeps the two requests in order, since the
            // append branch below needs mMOAdapter to exist already.
            hitMO_API(2);

        } else if (moviesDataArrayList != null && moviesDataArrayList.size() > 0) {

            MoviesData moviesData = moviesDataArrayList.get(moviesDataArrayList.size() - 1);
            moviesDataArrayList.add(moviesData);
            // Upcoming movies follow the now-showing ones in the same list, so the upcoming block
            // begins where now-showing ends.
            mMOAdapter.getmMoviesDataArrayList().addAll(moviesDataArrayList);
            mMOAdapter.notifyDataSetChanged();
        }

        if (mMOAdapter.getmMoviesDataArrayList().size() > 0) {
            mLayoutTypeMO.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty list changes nothing; otherwise a new adapter replaces the old one and the
     * section is shown.
     */
    private void populateNELayout(ArrayList<NEObj> newsDataList) {
        if (newsDataList != null && newsDataList.size() > 0) {
            mNEAdapter = new NEAdapter(this, newsDataList, (int)mLayoutTypeNE.getTag());
            mNERecyclerView.setAdapter(mNEAdapter);
            mNERecyclerView.setHasFixedSize(true);
            mLayoutTypeNE.setVisibility(View.VISIBLE);
        }
    }

    private void populateFVLayout(ArrayList<FVObj> videoListData) {
        if (videoListData != null && videoListData.size() > 0) {
            mFVAdapter = new FVAdapter(this, videoListData);
            mFVRecyclerView.setAdapter(mFVAdapter);
            mLayoutTypeFV.setVisibility(View.VISIBLE);
        }
    }

    private void populateBBLayout(ArrayList<BBObj> boxOfficeArrayList) {

        // Needs at least two entries; a single box-office entry changes nothing, as does an empty
        // list.
        if (boxOfficeArrayList != null && boxOfficeArrayList.size() > 1) {
            mBBAdapter = new BBAdapter(this, boxOfficeArrayList, (int)mLayoutTypeBB.getTag());
            mBBRecyclerView.setAdapter(mBBAdapter);
            mLayoutTypeBB.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Code 0 routes by the item's URL, checked in order: either video host marker opens video
     * detail, then news, then critics-review, and anything else opens movie detail; a URL matching
     * several goes to the first. Code 1 always opens movie detail, and any other code does
     * nothing. The position indexes mFSObjectArrayList, the list given to the pager's adapter.
     */
    @Override
    public void OnFSCarouselItemClick(int code, int clickPosition) {

        FSObj fsObj = mFSObjectArrayList.get(clickPosition);

        if (code == 0) {
            String url = fsObj.getUrl();
            if (url.toLowerCase().contains("youtube") || url.toLowerCase().contains("kaltura")) {
                sendVideoDetailIntent(fsObj);
            } else if (url.toLowerCase().contains("news")) {
                sendNewsDetailIntent(fsObj);
            } else if (url.toLowerCase().contains("critics-review")) {
                sendCriticsReviewIntent(fsObj);
            } else {
                sendMovieDetailIntent(fsObj);
            }
        }

        if (code == 1) {

            sendMovieDetailIntent(fsObj);
        }
    }

    /**
     * Opens the review screen on its first tab for the item's movie.
     */
    private void sendCriticsReviewIntent(FSObj fsObj) {
        Intent movieDetailIntent = new Intent();
        movieDetailIntent.putExtra("movie_id", fsObj.getMovie().getMovie_id());
        movieDetailIntent.putExtra("movie_name", fsObj.getMovie().getMovie_name());
        movieDetailIntent.putExtra("tab_selected_position", 0);

        movieDetailIntent.setComponent(new ComponentName(getApplicationContext(),
                MovieReviewActivity.class));
        startActivity(movieDetailIntent);
    }

    /**
     * Passes the item's URL as intent data for the news screen to load, marked as not coming from
     * a deep link.
     */
    private void sendNewsDetailIntent(FSObj obj) {
        Intent newsDetailIntent = new Intent();
        newsDetailIntent.putExtra("from_deep_link", false);
        newsDetailIntent.setAction(Intent.ACTION_VIEW);
        newsDetailIntent.setData(Uri.parse(obj.getUrl().toString()));
        newsDetailIntent.setComponent(new ComponentName(getApplicationContext(),
                NewsLinkDetailActivity.class));
        startActivity(newsDetailIntent);

    }

    /**
     * Overload for box-office items; only the id and name are passed.
     */
    public void sendMovieDetailIntent(BBObj obj) {

        Intent movieDetailIntent = new Intent();
        movieDetailIntent.putExtra("movie_id", obj.getMovieID());
        movieDetailIntent.putExtra("movie_name", obj.getMovieName());

        movieDetailIntent.setComponent(new ComponentName(getApplicationContext(),
                MovieDetailActivity.class));
        startActivity(movieDetailIntent);
    }

    private void sendMovieDetailIntent(FSObj obj) {

        Intent movieDetailIntent = new Intent();
        movieDetailIntent.putExtra("movie_id", obj.getMovie().getMovie_id());
        movieDetailIntent.putExtra("movie_name", obj.getMovie().getMovie_name());

        movieDetailIntent.setComponent(new ComponentName(getApplicationContext(),
                MovieDetailActivity.class));
        startActivity(movieDetailIntent);
    }

    /**
     * Overload for movie-list items; unlike the others it also passes the whole MoviesData object
     * and sets is_full_movie_detail to true.
     */
    public void sendMovieDetailIntent(MoviesData obj) {

        Intent movieDetailIntent = new Intent();
        movieDetailIntent.putExtra("movie_id", obj.getMovie_id());
        movieDetailIntent.putExtra("movie_name", obj.getMovie_name());
        movieDetailIntent.putExtra("movieData", obj);
        movieDetailIntent.putExtra("is_full_movie_detail", true);

        movieDetailIntent.setComponent(new ComponentName(getApplicationContext(),
                MovieDetailActivity.class));
        startActivity(movieDetailIntent);
    }

    /**
     * Builds the video screen intent from either a featured item or a video-section item and
     * extracts a video key from its URL. Any other object type leaves the key null and the flag
     * false but still starts the screen.
     */
    public void sendVideoDetailIntent(Object obj) {
        Intent videoTrailerIntent = new Intent();
        String videoUrl = null;

        if (obj instanceof FSObj) {

            FSObj fsObj = ((FSObj) obj);
            videoUrl = fsObj.getUrl();
            MoviesData movieObj = fsObj.getMovie();
            videoTrailerIntent.putExtra("movie_id", movieObj.getMovie_id());
            videoTrailerIntent.putExtra("movie_name", movieObj.getMovie_name());
            videoTrailerIntent.putExtra("video_title", fsObj.getTitle());

            // Keeps the text between the first # and the last hyphen; e.g. x#abc123-45 becomes
            // abc123.
            videoUrl = videoUrl.substring(videoUrl.indexOf("#") + 1, videoUrl.lastIndexOf("-"));
        } else if (obj instanceof FVObj) {
            FVObj fvObj = ((FVObj) obj);

            videoUrl = fvObj.getUri();
            videoTrailerIntent.putExtra("movie_id", fvObj.getMovieID());
            videoTrailerIntent.putExtra("movie_name", fvObj.getMovieName());
            videoTrailerIntent.putExtra("video_title", fvObj.getDescription());

            // Keeps everything after the first v=; e.g. watch?v=abc123 becomes abc123. With no v=
            // present, indexOf gives -1 and only the first character is dropped.
            videoUrl = videoUrl.substring(videoUrl.indexOf("v=") + 2);
        }

        boolean isKalturaVideo = false;
        if (!TextUtils.isEmpty(videoUrl)) {
            // The flag is true only when the extracted key still contains the host marker tested
            // here.
            if (videoUrl.contains("kaltura")) {
                isKalturaVideo = true;
            }
        }


        videoTrailerIntent.putExtra("video_url", videoUrl);
        videoTrailerIntent.putExtra("is_kaltura_video", isKalturaVideo);
        videoTrailerIntent.setComponent(new ComponentName(getApplicationContext(),
                FVDetailActivity.class));
        startActivity(videoTrailerIntent);
    }


    //Opens the full videos and trailers listing
    public void seeAllVideosTrailersClicked() {

        Intent intent = new Intent(this, FVListingActivity.class);
        startActivity(intent);

    }


    /**
     * Movie list request for both steps of the movie load. On the network thread it rewrites the
     * MOVIE_LIST table with one row per movie, submits some movies to app indexing, and maps the
     * same JSON into an MOResponse; on the main thread the result goes to populateMOLayout unless
     * cancelled. No error listener is passed to the base request; failures are handled by the
     * deliverError override.
     */
    public class MovieJSONRequestInternal extends Request<MOResponse> {
        Boolean isBeginTransaction = false;
        int listPosition;
        String filterBy;
        String filterByCityLangauge;
        /**
         * position doubles as the hitMO_API code: 1 for now showing, 2 for upcoming.
         */
        public MovieJSONRequestInternal(int method, String url, int position) {
            super(method, url, null);
            // Response caching is off, so every load goes to the network; the other request
            // classes do the same.
            setShouldCache(Boolean.FALSE);
            listPosition = position;
            // Position 1 reads city-specific language entries and position 2 the general ones;
            // each pair names the array and the field read inside each entry.
            switch (position){
                case 1:
                    filterBy = "city_languages";
                    filterByCityLangauge = "city_language_name";
                    break;

                case 2:
                    filterBy = "languages";
                    filterByCityLangauge = "language_name";
                    break;
            }
        }

        @Override
        protected Response<MOResponse> parseNetworkResponse(NetworkResponse response) {

            try {
                // Decodes using the charset given in the response headers.
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));

                JSONObject jsonObject = new JSONObject(jsonString);

                // The table is cleared on every parsed response, inside the transaction, so a
                // response that fails to parse leaves the stored list in place.
                // isBeginTransaction makes sure the finally block ends only a transaction that
                // was actually begun. setTransactionSuccessful is reached only when every row
                // was inserted.
                BBApplication.getDB().beginTransaction();
                isBeginTransaction = true;
                // In the two-step load the upcoming response is parsed last, so once both complete
                // the table holds the upcoming rows only.
                BBApplication.getDB().deleteTable("MOVIE_LIST");

                JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
                // A body without result makes jsonObjectResult null and the next call throws; the
                // catch below turns that into a ParseError and the transaction ends without being
                // marked successful.
                JSONArray jsonArrayData = jsonObjectResult.optJSONArray("data");

                if (jsonArrayData != null && jsonArrayData.length() > 0) {
                    int size = jsonArrayData.length();
                    JSONObject movie;

                    for (int i = 0; i < size; i++) {
                        movie = jsonArrayData.optJSONObject(i);

                        JSONArray jsonArrayGenre = movie.optJSONArray("genres");
                        String genre = "";
                        String all_genre = "";
                        String original_language = "";

                        if (jsonArrayGenre != null && jsonArrayGenre.length() > 0) {
                            // genre is the first genre name; all_genre wraps every name in #, e.g.
                            // Action and Drama give #Action##Drama#.
                            genre = jsonArrayGenre.optJSONObject(0).optString("genre_name");
                            StringBuffer sb = new StringBuffer();
                            for (int j = 0; j < jsonArrayGenre.length(); j++) {
                                sb.append("#");
                                String tempGenre = jsonArrayGenre.optJSONObject(j).optString("genre_name");
                                sb.append(tempGenre);
                                sb.append("#");
                                all_genre = sb.toString();
                            }
                        }

                        // getString, unlike the opt calls around it, throws when language_name is
                        // missing, which fails the whole parse.
                        JSONObject originalLanguage = movie.optJSONObject("original_language");
                        if (originalLanguage != null) {
                            original_language = originalLanguage.getString("language_name");
                        }

                        JSONArray jsonArrayLanguage = movie.optJSONArray(filterBy);
                        String all_language = "";

                        if (jsonArrayLanguage != null && jsonArrayLanguage.length() > 0) {
                            StringBuffer sb = new StringBuffer();
                            for (int j = 0; j < jsonArrayLanguage.length(); j++) {
                                sb.append("#");
                                // Same #name# format as the genres, read from the array and field
                                // chosen in the constructor.
                                String tempLanguage = jsonArrayLanguage.optJSONObject(j).optString(filterByCityLangauge);
                                sb.append(tempLanguage);
                                sb.append("#");
                                all_language = sb.toString();
                            }
                        }

                        JSONObject mediaJsonObject = movie.optJSONObject("media");
                        String url = "";
                        String portrait_url = "";
                        if (mediaJsonObject != null) {
                            JSONArray jsonArrayImage = mediaJsonObject.optJSONArray("images");

                            // only the first image is used
                            if (jsonArrayImage != null) {
                                // An empty or missing images array leaves url as an empty string.
                                for (int j = 0; j < jsonArrayImage.length(); j++) {
                                    StringBuffer sb = new StringBuffer();
                                    sb.append(jsonArrayImage.optJSONObject(j).optString("url"));
                                    url = sb.toString();
                                    if (j == 0) {
                                        break;
                                    }
                                }
                            }

                            // only the first portrait is used
                            JSONArray jsonPortraitImage = mediaJsonObject.optJSONArray("portraits");
                            if (jsonPortraitImage != null) {
                                for (int j = 0; j < jsonPortraitImage.length(); j++) {
                                    StringBuffer sb = new StringBuffer();
                                    sb.append(jsonPortraitImage.optJSONObject(j).optString("url"));

                                    portrait_url = sb.toString();
                                    if (j == 0) {
                                        break;
                                    }
                                }
                            }


                        }

                        JSONArray jsonArrayStarCast = movie.optJSONArray("cast");
                        String all_cast = "";

                        if (jsonArrayStarCast != null && jsonArrayStarCast.length() > 0) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("");
                            int legth = jsonArrayStarCast.length();
                            // Joins at most four cast names with commas: the break at index 3
                            // comes before the separator, so six names give A, B, C, D and three
                            // give A, B, C.
                            for (int j = 0; j < legth; j++) {
                                sb.append(jsonArrayStarCast.getString(j));
                                if (j == 3) {
                                    break;
                                }
                                if (j < legth - 1) {
                                    sb.append(", ");
                                }
                            }
                            all_cast = sb.toString();
                        }

                        String TITLE = movie.optString("movie_name");
                        // Submits movies to app indexing while the shared counter is below 15 for
                        // now-showing and below 5 for upcoming; as the counter is not reset
                        // between them, a now-showing list of 15 or more leaves no room for
                        // upcoming entries.
                        switch (listPosition){
                            case 1:
                                if(indexCounter <15 && mClient!=null){
                                    mClient.connect();
                                    String guid = movie.optString("mguid");
                                    Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL+guid);
                                    Uri WEB_URL = Uri.parse("http://www.moviebox.example"+guid);
                                    Action viewAction = Action.newAction(
                                            Action.TYPE_VIEW, TITLE, WEB_URL, APP_URI
                                    );

                                    AppIndex.AppIndexApi.start(mClient, viewAction);
                                    AppIndex.AppIndexApi.end(mClient, viewAction);
                                    indexCounter++;
                                }
                                break;
                            case 2:
                                if (indexCounter<5 && mClient!=null){
                                    mClient.connect();
                                    String guid = movie.optString("mguid");
                                    Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL+guid);
                                    Uri WEB_URL = Uri.parse("http://www.moviebox.example"+guid);
                                    Action viewAction = Action.newAction(
                                            Action.TYPE_VIEW, TITLE, WEB_URL, APP_URI
                                    );

                                    AppIndex.AppIndexApi.start(mClient, viewAction);
                                    AppIndex.AppIndexApi.end(mClient, viewAction);
                                    indexCounter++;
                                }
                                break;

                        }

                        // One row per movie; the movie's raw JSON is stored alongside the
                        // extracted columns.
                        BBApplication.getDB().insertIntoMovie("", movie.optString("movie_id"), TITLE,
                                movie.optString("release_date"), genre, all_genre, all_language, movie.optString("parental_guidance"),
                                movie.optString("star_rating"), url, portrait_url, all_cast, movie.toString()
                                , movie.optInt("is_microsite"), original_language);

                    }

                    Movies movies = GsonUtil.mapFromJSON(jsonString, Movies.class);
                }
                BBApplication.getDB().setTransactionSuccessful();

                // return Success Response from JSON String
                MOResponse movieCarouselResponse = null;
                try {
                    if (jsonString != null) {
                        // If mapping fails, success is still returned with a null body, which
                        // deliverResponse ignores.
                        movieCarouselResponse = GsonUtil.mapFromJSON(jsonString, MOResponse.class);
                    } else {
                        deliverError(new VolleyError("Parsing Error"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deliverError(new VolleyError("Parsing Error"));
                }

                return Response.success(movieCarouselResponse, HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                je.printStackTrace();
                return Response.error(new ParseError(je));
            } catch (Exception je) {
                je.printStackTrace();
                return Response.error(new ParseError(je));
            } finally {
                if (isBeginTransaction) {
                    BBApplication.getDB().endTransaction();
                }
            }
        }

        @Override
        protected void deliverResponse(MOResponse moResponse) {
            // A request cancelled by a newer hitMO_API call is dropped here even if it got this
            // far.
            if (!isCanceled()) {
                // A null result leaves the section as it was.
                if (moResponse != null && moResponse.getResult() != null) {
                    populateMOLayout(moResponse.getResult().getMoviesDataArrayList());
                }
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            super.deliverError(error);
            rlProgressBar.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.VISIBLE);
            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
        }

        @Override
        public Priority getPriority() {
            return Priority.HIGH;
        }
    }


    /**
     * Featured carousel request; besides the pager items its response carries the section order,
     * which deliverResponse saves for the next refresh.
     */
    private class HomeCarouselRequest extends Request<HomeCarouselResponse> {

        public HomeCarouselRequest(int method, String url, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            setShouldCache(Boolean.FALSE);

        }

        @Override
        protected Response<HomeCarouselResponse> parseNetworkResponse(NetworkResponse volleyResponse) {
            // Decodes the body with the platform default charset, not the one in the headers.
            String mString = new String(volleyResponse.data);


            HomeCarouselResponse homeCarouselResponse = null;
            try {
                if (mString != null) {
                    homeCarouselResponse = GsonUtil.mapFromJSON(mString, HomeCarouselResponse.class);
                } else {
                    deliverError(new VolleyError("Parsing Error"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                deliverError(new VolleyError("Parsing Error"));
            }

            // A body that fails to map is returned as success with null, which deliverResponse
            // treats as an empty reply.
            return Response.success(homeCarouselResponse, HttpHeaderParser.parseCacheHeaders(volleyResponse));
        }

        @Override
        protected void deliverResponse(HomeCarouselResponse response) {

            if (response != null) {
                // The order is saved before populating; it is read by the next refreshAllLayouts,
                // not the current one.
                saveOrderLocally(response.getOrderdata());
                populateFSLayout(response);
            } else {
            // A null response only ends the spinner; the featured block and saved order stay
            // unchanged.
            rlProgressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public void deliverError(VolleyError error) {
            // Hides the spinner, then the base call forwards the error to the activity's
            // onErrorResponse.
            rlProgressBar.setVisibility(View.GONE);
            super.deliverError(error);
        }
    }


    /**
     * Applies isToBeAutoScrolled to the pager; does nothing before the first featured response has
     * created it.
     */
    private void updateAutoScroll() {
        if (mScrollingFSViewPager != null) {
            if (isToBeAutoScrolled) {
                mScrollingFSViewPager.startAutoScroll();
            } else {
                mScrollingFSViewPager.stopAutoScroll();
            }
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Box-office section request: parsed with Gson on the network thread and handed to
     * populateBBLayout only when every level of the response is present.
     */
    private class BBRequest extends Request<BBResponse> {

        public BBRequest(int method, String url, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            setShouldCache(Boolean.FALSE);

        }

        @Override
        protected Response<BBResponse> parseNetworkResponse(NetworkResponse volleyResponse) {

            String mString = new String(volleyResponse.data);


            BBResponse bbResponse = null;
            try {
                if (mString != null) {
                    bbResponse = GsonUtil.mapFromJSON(mString, BBResponse.class);
                } else {
                    deliverError(new VolleyError("Parsing Error"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                deliverError(new VolleyError("Parsing Error"));
            }

            return Response.success(bbResponse, HttpHeaderParser.parseCacheHeaders(volleyResponse));
        }

        @Override
        protected void deliverResponse(BBResponse response) {
            // A missing data or master object leaves the section untouched.
            if (response != null && response.getBbResponseData() != null
                    && response.getBbResponseData().getBbMasterObj() != null) {
                populateBBLayout(response.getBbResponseData().getBbMasterObj().getBbObjArrayList());
            }
        }

        /**
         * Errors reach only the activity's empty onErrorResponse, so a failed section simply stays
         * as it was.
         */
        @Override
        public void deliverError(VolleyError error) {
            super.deliverError(error);
        }
    }

    /**
     * Video section request with the same shape as BBRequest, feeding populateFVLayout.
     */
    private class FVREquest extends Request<FVResponse> {

        public FVREquest(int method, String url, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            setShouldCache(Boolean.FALSE);

        }

        @Override
        protected Response<FVResponse> parseNetworkResponse(NetworkResponse volleyResponse) {

            String mString = new String(volleyResponse.data);


            FVResponse fvResponse = null;
            try {
                if (mString != null) {
                    fvResponse = GsonUtil.mapFromJSON(mString, FVResponse.class);
                } else {
                    deliverError(new VolleyError("Parsing Error"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                deliverError(new VolleyError("Parsing Error"));
            }

            return Response.success(fvResponse, HttpHeaderParser.parseCacheHeaders(volleyResponse));
        }

        @Override
        protected void deliverResponse(FVResponse response) {
            if (response != null && response.getFvResponseData() != null
                    && response.getFvResponseData().getFvMasterObj() != null) {
                populateFVLayout(response.getFvResponseData().getFvMasterObj().getFvObjArrayList());
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            super.deliverError(error);
        }
    }

    /**
     * News section request with the same shape as BBRequest, feeding populateNELayout.
     */
    private class NERequest extends Request<NEResponse> {

        public NERequest(int method, String url, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            setShouldCache(Boolean.FALSE);

        }

        @Override
        protected Response<NEResponse> parseNetworkResponse(NetworkResponse volleyResponse) {

            String mString = new String(volleyResponse.data);


            NEResponse neResponse = null;
            try {
                if (mString != null) {
                    neResponse = GsonUtil.mapFromJSON(mString, NEResponse.class);
                } else {
                    deliverError(new VolleyError("Parsing Error"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                deliverError(new VolleyError("Parsing Error"));
            }

            return Response.success(neResponse, HttpHeaderParser.parseCacheHeaders(volleyResponse));
        }

        @Override
        protected void deliverResponse(NEResponse response) {

            if (response != null && response.getNeResponseData() != null
                    && response.getNeResponseData().getNeMasterObj() != null) {
                populateNELayout(response.getNeResponseData().getNeMasterObj().getNeObjArrayList());
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            super.deliverError(error);
        }
    }

    /**
     * Resumes featured auto-scroll, registers as a sticky subscriber so the latest sticky events
     * of the handled types arrive at once, and may reload the page.
     */
    @Override
    protected void onStart() {
        super.onStart();

        isToBeAutoScrolled = true;
        updateAutoScroll();
        // Guarded because registering an already-registered subscriber throws in this event bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        // refresh only if the activity was stopped for at least 15 minutes
        long diffInSec = ((System.currentTimeMillis() - mLastRefreshTime) / 1000);
        // Example: stopped 20 minutes ago gives 1200 s, at least 900, so the page reloads; 5
        // minutes ago resets the stamp to 0 without a reload. On the very first start the stamp is
        // 0, so the large difference fails the second check and nothing reloads here.
        if (diffInSec < 60 * 15) {
            mLastRefreshTime = 0;
        } else if (mLastRefreshTime > 0) {
            refreshAllLayouts();
        }
    }

    @Override
    protected void onStop() {
        // Disconnects the indexing client before the base onStop, then stops auto-scroll,
        // unregisters from events and stamps the stop time that onStart compares against.
        if (mClient != null && mClient.isConnected()) {
            mClient.disconnect();
        }
        super.onStop();

        isToBeAutoScrolled = false;
        updateAutoScroll();
        EventBus.getDefault().unregister(this);
        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Creates the tappable city label at the right end of the toolbar; a tap opens the city
     * picker.
     */
    private void addToolbarButton() {
        mToolbarCityTextView = new TextView(this);
        mToolbarCityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent changeCityIntent = new Intent();

                changeCityIntent.setComponent(new ComponentName(getApplicationContext(),
                        LocationActivity.class));
                startActivity(changeCityIntent);
            }
        });

        mToolbarCityTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mToolbarCityTextView.setTextColor(Color.WHITE);

        // When BBApplication.mertric is at most 1.5 the label uses 10 dp text with 20/8 px
        // padding, otherwise 13 dp with 40/14 px; the padding values are raw pixels.
        if (BBApplication.mertric <= 1.5){
            mToolbarCityTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            mToolbarCityTextView.setPadding(20, 8, 20, 8);
        }else {
            mToolbarCityTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mToolbarCityTextView.setPadding(40, 14, 40, 14);
        }

        mToolbarCityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        mToolbarCityTextView.setCompoundDrawablePadding(10);
        mToolbarCityTextView.setBackgroundResource(R.drawable.border_top_location);
        // Falls back to a fixed default city name when no city is stored.
        mToolbarCityTextView.setText(!BBApplication.getCurrentCityName().equals("") ? BBApplication.getCurrentCityName() : "Mumbai");


        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        params.rightMargin = 20;
        mToolbarCityTextView.setLayoutParams(params);
        getToolbar().addView(mToolbarCityTextView);
    }

    /**
     * Local broadcast receiver registered in onCreate for update_city: it updates the label (fixed
     * default when the extra is missing), scrolls the page back, and sets mIsCityChanged so
     * onPostResume reloads the movie section.
     */
    private BroadcastReceiver mUpdateCityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_city")) {
                String updatedCityName = intent.getStringExtra("USER_SELECTED_CITY_NAME");
                if (updatedCityName == null)
                    updatedCityName = "Mumbai";
                mToolbarCityTextView.setText(updatedCityName);
                mIsCityChanged = true;
                mScrollView.scrollTo(0,mScrollView.getTop());
            }
        }
    };


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
    /**
     * Same comparison as onResumeApplication: a detected city that differs from a non-empty stored
     * city opens the change-city dialog once; otherwise UpdateCityEvent is posted, which this
     * activity also receives to refresh its label. The loader is closed in every case.
     */
    public void onEvent(CityDataLatLngEvent cityDataEvent){
        Log.v("kiran","CityDataLatLngEvent homepage");
        if (cityDataEvent.cityLatLng != null && !cityDataEvent.cityLatLng.getCity_name().equalsIgnoreCase(BBApplication.getCurrentCityName()) && !BBApplication.getCurrentCityName().matches("")) {

            if (changeCityDialog == null) {
                Log.i("location", "CityDataLatLngEvent");
                changeCityDialog = ChangeCityDialog.newInstance();
                changeCityDialog.setCancelable(false);
                changeCityDialog.show(getSupportFragmentManager().beginTransaction(), null);
            }
        } else {
            Log.v("kiran","Update city event 2");
            EventBus.getDefault().post(new UpdateCityEvent());
        }
        if (progressScreenDialog!=null){
            progressScreenDialog.dismiss();
        }
    }

    /**
     * A theatre city result closes the loader and reloads every section.
     */
    public void onEvent(TheatreCityLatLngEvent theatreCityLatLngEvent) {
        if (progressScreenDialog!=null){
            progressScreenDialog.dismiss();
        }
        Log.v("kiran","TheatreCityLatLngEevnt homepage");
        refreshAllLayouts();
    }

    /**
     * Any location event just closes the loader.
     */
    public void onEvent(LocationEvent e){
        if (progressScreenDialog!=null){
            progressScreenDialog.dismiss();
        }
        Log.v("kiran","LocationEvent homepage");
    }
    @Override
    public void onBackPressed() {

        // An open search bar is collapsed first; only with search closed does the two-press exit
        // apply.
        if (isSearchVisible){
            menuActionExpandListener.onMenuItemActionCollapse(null);
        }else {
            if (showfinish) {
                super.onBackPressed();
            } else {
                showfinish = true;
                Toast.makeText(this, "Press again to exit Moviebox", Toast.LENGTH_SHORT).show();
            }
        }
        // Posted on every back press, whichever branch ran.
        EventBus.getDefault().post(new CancelAddEvent());
    }

    /**
     * Shows the stored current city, or the fixed default when it is empty.
     */
    public void onEvent(UpdateCityEvent uc) {
        Log.v("kiran","UpdatectiyEvent homepage");
        if(!BBApplication.getCurrentCityName().matches("")){
            mToolbarCityTextView.setText(BBApplication.getCurrentCityName());
        }else {
            mToolbarCityTextView.setText("Mumbai");
        }
    }
}
