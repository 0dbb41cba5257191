/*
 * Shows one cinema's details, its location on a map and its showtimes, with a toolbar toggle to
 * favorite it. loadTheatreData picks the theatre from a deep link, a Parcelable extra, saved state
 * or an id lookup, and either renders it at once through initView or requests it over Volley.
 * Replies come back as EventBus events handled by the onEvent overloads, which fill the info rows,
 * map, date bar and showtime list. Events are only received between onStart and onStop, and each
 * handler removes its sticky copy. Favorite state lives in isFavorite and goingToRemove and is
 * returned to the caller as the activity result on back.
 */
package in.til.popkorn.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.FavoriteResponseEvent;
import in.til.popkorn.eventbus.FavoriteUnfavoriteEvent;
import in.til.popkorn.eventbus.IsFavoriteResponseEvent;
import in.til.popkorn.eventbus.TheatreDetailEvent;
import in.til.popkorn.eventbus.TheatreScheduleEvent;
import in.til.popkorn.model.favorite.FavoriteResponse;
import in.til.popkorn.model.favorite.IsFavoriteResponse;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.model.theatreschedule.TheatreScheduleResponse;
import in.til.popkorn.ui.adapter.MovieShowtimeAdapter;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.dialogs.CallDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.DateRecord;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import volley.extra.VolleySingleton;
import volley.request.GSONRequest;

public class TheatreDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener ,OnMapReadyCallback,OnRecycleViewItemListener, View.OnClickListener,
        MenuItem.OnMenuItemClickListener {
    /**
     * Built from the schedule event's millisecond time and handed to the adapter with each data
     * set.
     */
    Date currentServerTime;
    /**
     * movie_date of the selected date record, updated on the first schedule build and on every
     * date tap.
     */
    String serverDate;
    public String getServerDate(){
        return serverDate;
    }
    /**
     * One record per day in the schedule's date range; a record's index equals the tag of its date
     * cell in the horizontal bar.
     */
    private ArrayList<DateRecord> mDateRecordsList = new ArrayList<DateRecord>();
    /**
     * Year-month-day, 12-hour clock, minutes and an AM/PM marker; the US locale keeps the marker
     * as AM/PM whatever the device language is.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.US);
    /**
     * Computes (t - 1.01)^5 + 1, a fast-start, slow-finish curve: t = 0 gives about -0.051, t =
     * 0.5 gives about 0.966, and t = 1 gives almost exactly 1.
     */
    public static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            float scale = t - (float) 1.01;
            return (scale * scale * scale * scale * scale + (float) 1.0);
        }
    };
    /**
     * The name from the intent extra; it becomes the map marker's title.
     */
    String tempTheatreName = "";
    /**
     * True until the first schedule reply arrives; that reply builds the date bar and adapter, and
     * later replies only swap the adapter's data.
     */
    boolean isFirstTime = true;

    private MenuItem wishListMenuItem;
    /**
     * Replaced on every favorite tap with either the remove URL or the add URL plus its query
     * string.
     */
    private String apiUrl = APIEndPoint.USER_ADD_FAVORITE_API;
    /**
     * Starts true and is set false in loadTheatreData unless the launching intent says the theatre
     * is already a favorite.
     */
    private boolean isFavorite = true;
    /**
     * Set when the current favorite request is a removal, so the response handler treats the reply
     * as an unfavorite.
     */
    private boolean goingToRemove = false;
    /**
     * Id of a theatre just removed from favorites; returned as the "entityId" result when the user
     * goes back.
     */
    private String entityId = null;

    private MovieShowtimeAdapter mMovieShowtimesAdapter;
    private GoogleApiClient mClient;
    private Theatre mTheatre;

    // VIEW
    public String theatreName = "";
    private RecyclerView mRecyclerView;

    // MAP VARIABLES
    private GoogleMap mMap;

    private CallDialog callDialog;

    private RelativeLayout mTheatreProgressBarLayout;
    private RelativeLayout mTheatreNoInternetLayout;

    private RelativeLayout mShowTimesProgressBarLayout;
    private RelativeLayout mShowTimesNoInternetLayout;

    private ImageView mTheatreRajniImageView,mShowTimesRajniImageView;

    /**
     * False while a refresh button's animation runs, so loadTheatreData does not also show the
     * spinner; initView sets it back to true.
     */
    private boolean shouldShowProgressBar = true;
    private boolean isAdLoaded = false;

    /**
     * True while the app bar is fully collapsed, as tracked by onOffsetChanged.
     */
    private boolean isToolbarCollapsed;
    /**
     * Wall-clock milliseconds recorded in onStop; 0 means no stop has been timed, and onStart then
     * skips the reload.
     */
    private long mLastRefreshTime = 0;
    private String mTheatreId,mCityName;
    private ReviewLoginDialog reviewLoginDialog;
    /**
     * Index into mDateRecordsList of the selected day; onStart resets it to 0 when it reloads.
     */
    private int selectedIndex = 0;
    /**
     * The highlighted date cell and the one highlighted before it; markDateAsSelected restores the
     * old one's colours.
     */
    private View mCurrentView,mPreviousView;
    /**
     * Kept so that the delayed reload in onStart can call loadTheatreData with the same bundle.
     */
    Bundle mSavedInstanceState;
    /**
     * Non-null only after initializeMapView has forwarded onCreate/onResume; the lifecycle
     * overrides forward calls only when it is set.
     */
    private MapView mMapView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.app_name));

        mSavedInstanceState = savedInstanceState;

        // This subclass catches IndexOutOfBoundsException during layout instead of crashing.
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(layoutManager);

        // The list's size changes with each schedule, so it is not declared fixed.
        mRecyclerView.setHasFixedSize(false);
        // Touches are not split across children, so two showtime rows cannot receive taps at the
        // same moment.
        mRecyclerView.setMotionEventSplittingEnabled(false);


        // App indexing client: it is connected in initView and disconnected in onStop.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);

        mTheatreProgressBarLayout = (RelativeLayout) findViewById(R.id.progressBarTheatre);
        mTheatreNoInternetLayout = (RelativeLayout) findViewById(R.id.noInternetTheatre);

        mShowTimesProgressBarLayout = (RelativeLayout) findViewById(R.id.progressBarShowTimes);
        mShowTimesNoInternetLayout = (RelativeLayout) findViewById(R.id.noInternetShowTimes);


        // Retry for the theatre section: it plays a frame animation, waits 1.5 s, then reloads
        // only if the network is back.
        Button mRefreshButtonTheatre = (Button) mTheatreNoInternetLayout.findViewById(R.id.refreshButton);
        mTheatreRajniImageView = (ImageView)mTheatreNoInternetLayout.findViewById(R.id.imgView);
        mRefreshButtonTheatre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps loadTheatreData from covering the running animation with the theatre
                // spinner.
                shouldShowProgressBar = false;
                mTheatreRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                final AnimationDrawable frameAnimation = (AnimationDrawable) mTheatreRajniImageView.getBackground();
                frameAnimation.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getApplicationContext());
                        if(isConnected) {
                            // Uses onCreate's own bundle, so a retry follows the same source order
                            // as the first load.
                            loadTheatreData(savedInstanceState);
                        }else{
                            // Still offline: the static image goes back and the animation stops,
                            // leaving the retry layout in place.
                            mTheatreRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                },1500);
            }
        });

        Button mRefreshButtonShowTimes = (Button) mShowTimesNoInternetLayout.findViewById(R.id.refreshButton);
        mShowTimesRajniImageView = (ImageView)mShowTimesNoInternetLayout.findViewById(R.id.imgView);
        mRefreshButtonShowTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowTimesRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                final AnimationDrawable frameAnimation = (AnimationDrawable) mShowTimesRajniImageView.getBackground();
                frameAnimation.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getApplicationContext());
                        if(isConnected) {
                            // If dates are already known, the selected day is reloaded; otherwise
                            // the default schedule is requested with a null date.
                            if(mDateRecordsList != null && mDateRecordsList.size() > 0) {
                                getShowTimesCurrentView();
                            }
                            else
                            {
                                hitMovieScheduleApi(null);
                            }
                       }else{
                            mShowTimesRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                },1500);
            }
        });

        loadTheatreData(savedInstanceState);
        // The coach-mark overlay shows until the user taps it, and that tap stores the flag as
        // true.
        if (!BBApplication.getBooleanValue("SHOULD_SHOW_MOVIE_SHOWCASE")) {
            // Fades from fully transparent black to black with alpha 0xd8 (216 of 255, about 85%
            // opaque).
            fadeOverLay(0x00000000,0xd8000000);
        }

    }

    @Override
    public void onPause() {
        // The map is paused before the activity's own pause, mirroring onResume, where it resumes
        // after.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            // The map is destroyed and cleared so later lifecycle calls skip it.
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
        // Cancels pending detail, showtime and favorite requests by tag, so their replies do not
        // arrive after destruction.
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.THEATRE_DETAIL);
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.THEATRE_SHOWTIME);
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.USER_FAVORITE);

    }

    private void showTheatreProgressBar()
    {
        mTheatreProgressBarLayout.setVisibility(View.VISIBLE);
    }

    private void showShowTimesProgressBar()
    {
        // The container above the list must be visible for the showtime spinner or error layout
        // inside it to show.
        findViewById(R.id.nested_scroll_above_list).setVisibility(View.VISIBLE);
        mShowTimesProgressBarLayout.setVisibility(View.VISIBLE);

        ProgressBar progressBar = (ProgressBar) mShowTimesProgressBarLayout.findViewById(R.id.progressBar);
        // SRC_ATOP keeps the spinner's alpha shape but replaces its colour with white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
    }

    private void showTheatreNoInternetLayout()
    {
        mTheatreNoInternetLayout.setVisibility(View.VISIBLE);

    }

    private void showShowTimesNoInternetLayout()
    {
        findViewById(R.id.nested_scroll_above_list).setVisibility(View.VISIBLE);
        mShowTimesNoInternetLayout.setVisibility(View.VISIBLE);

    }

    private void showRecyclerView()
    {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every loading, error and list view to GONE; each caller then shows exactly the one
     * state it needs.
     */
    private void hideAllRecyclerViewProgressBarNoInternetLayout() {
        findViewById(R.id.nested_scroll_above_list).setVisibility(View.GONE);
        mTheatreProgressBarLayout.setVisibility(View.GONE);
        mShowTimesProgressBarLayout.setVisibility(View.GONE);
        mTheatreNoInternetLayout.setVisibility(View.GONE);
        mShowTimesNoInternetLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Sources are tried in order: a deep link, then the "theatre" extra, then saved state, then an
     * id lookup for the current city. Favorite status is checked afterwards.
     */
    private void loadTheatreData(Bundle savedInstanceState) {
        if(shouldShowProgressBar) {
            showTheatreProgressBar();
        }
        Intent intent = getIntent();
        String data = intent.getDataString();
        String action = intent.getAction();
        // the request is coming from a deep link
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            Uri uri = intent.getData();

            // the path holds the city name before "theatre" and the theatre id as last segment
            String temp = data.substring(uri.getScheme().length() + uri.getHost().length() + 4 );
            int index = temp.indexOf("theatre");
            mCityName = temp.substring(0,index - 1);
            mTheatreId = data.substring(data.lastIndexOf("/") + 1);
            getTheatreDetail(mTheatreId, mCityName);
        } else {

            // the request is coming from within the app
            mTheatre = intent.getParcelableExtra("theatre");
            // A ready Parcelable is rendered directly with no network call; saved state is
            // consulted only when the extra is absent.
            if(mTheatre != null) {
                initView();
            }
            else
            if(savedInstanceState != null){
                mTheatre = savedInstanceState.getParcelable("theatreData");
                if(mTheatre != null){
                    initView();
                }
            }
            else {
                mTheatreId = intent.getStringExtra("theatreId");
                // Without a passed theatre or saved state, the detail request needs both the id
                // extra and the app's current city, or nothing is requested.
                mCityName = BBApplication.getCurrentCityName();

                if(mTheatreId != null && mCityName != null) {
                    getTheatreDetail(mTheatreId, mCityName);
                }
            }

            // Both are read again from the extras whatever branch ran, so mTheatreId here holds
            // the extra's value.
            theatreName = intent.getStringExtra("theatreName");
            mTheatreId = intent.getStringExtra("theatreId");
            tempTheatreName = theatreName;
            // The toolbar takes the extra's name only when it is non-empty; initView later sets
            // the title from the model.
            if (tempTheatreName != null && !tempTheatreName.equals("")) {
                setToolBarTitle(tempTheatreName);
            }
        }


        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);

        // The server is asked only when the caller did not already mark the theatre as a favorite,
        // and only with an id and a network.
        if(!getIntent().getBooleanExtra("isFavorite", false)){
            isFavorite = false;
            if(mTheatreId != null && ConnectivityUtils.isNetworkEnabled(getApplicationContext())){
                processFavorite();

            }

        }
    }





    /**
     * Gets theatre detail based on theatre id and city name from server
     * */
    private void getTheatreDetail(String entity_Id, String city_name) {

        // The tracker only tells the query builder whether location is enabled.
        GPSTracker gpsTracker = new GPSTracker(this);
        // method 0 is GET
        GSONRequest<Theatre> gsonRequest = new GSONRequest<Theatre>(
                0,
                APIEndPoint.THEATRE_DETAILS_API + APIEndPoint.getTheatreDetailQueryBuilder(entity_Id, city_name,gpsTracker.isLocationEnable()),
                Theatre.class);
        // The reply arrives as a TheatreDetailEvent; the tag lets onDestroy cancel it.
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.THEATRE_DETAIL);

    }


    /**
     * Shows the coach-mark overlay on top of everything and animates its background colour between
     * the two ARGB values.
     */
    private void fadeOverLay(Integer colorFrom , Integer colorTo)
    {

        final View overlay = findViewById(R.id.overlay);
        overlay.bringToFront();

        String text = "           "+getString(R.string.coachmark_fav_text);
        // On screens whose density metric is 1.5 or less, two more leading spaces are added to the
        // already padded text.
        if (BBApplication.mertric <= 1.5)
            text = "  "+text;

        ((TextView) overlay.findViewById(R.id.tv_coachmark_fav)).setText(text);
        overlay.invalidate();
        overlay.setVisibility(View.VISIBLE);
        // ArgbEvaluator blends each channel separately; the 150 ms run uses the quintic
        // interpolator above.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                overlay.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });

        colorAnimation.setDuration(150);
        colorAnimation.setInterpolator(INTERPOLATOR);
        colorAnimation.start();

        // Tapping the overlay hides it and stores the flag that stops onCreate from showing it
        // again.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlay.setVisibility(View.GONE);
                BBApplication.putBooleanValue("SHOULD_SHOW_MOVIE_SHOWCASE", true);

            }
        });
    }

    /**
     * Sends a POST asking whether this theatre is a favorite, only for a user with a non-empty SSO
     * id; the reply arrives as IsFavoriteResponseEvent.
     */
    public void processFavorite(){
        if(!BBApplication.getUserSsoId().equals("")) {
            // method 1 is POST
            GSONRequest<IsFavoriteResponse> gsonRequest = new GSONRequest<IsFavoriteResponse>(
                    1,
                    APIEndPoint.USER_IS_FAVORITE_API + APIEndPoint.getIsFavoriteDataBuilder(BBApplication.getUserSsoId(), mTheatreId, "3"),
                    IsFavoriteResponse.class);

            VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.USER_FAVORITE);
        }
    }


    /**
     * Gives the previous cell the dark background and white text, gives the new cell a white
     * background and black text, then records the new cell as the previous one.
     */
    private void markDateAsSelected(View view) {
        mCurrentView = view;
        if(mPreviousView != null) {
            mPreviousView.findViewById(R.id.dateLayout).setBackgroundColor(getResources().getColor(R.color.black_bg_light));
            ((TextView) mPreviousView.findViewById(R.id.tv_date)).setTextColor(getResources().getColor(R.color.text_white));
        }
        if(mCurrentView != null) {
            mCurrentView.findViewById(R.id.dateLayout).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) mCurrentView.findViewById(R.id.tv_date)).setTextColor(getResources().getColor(R.color.black));
        }
        mPreviousView = mCurrentView;
    }

    /**
     * Inflates one title/value row, pads it 14 dp on top and 16 dp on the right, and appends it to
     * the given layout.
     */
    public void addView(LinearLayout linearLayout, Context context, String title, String value)
    {
        View tempView = LayoutInflater.from(context).inflate(R.layout.item_movie_info, null);
        TextView tempTitleTextView = (TextView)tempView.findViewById(R.id.tv_title);
        TextView tempTitleValueTextView = (TextView)tempView.findViewById(R.id.tv_title_value);
        tempTitleTextView.setText(title);
        tempTitleValueTextView.setText(value);
        tempView.setPadding(0,Utils.dpToPx(14,this), Utils.dpToPx(16,this),0);

        linearLayout.addView(tempView);
    }

    private void initializeMapView(MapView mapFragment)
    {
        if (mapFragment != null)
        {
            // A MapView has to receive lifecycle calls from its host. onCreate and onResume are
            // forwarded here once, later calls come from the activity lifecycle, then the map
            // arrives in onMapReady.
            if (mMapView == null) {
                mapFragment.onCreate(null);
                mapFragment.onResume();
                mMapView = mapFragment;
            }
            // Called on every initView; each call ends in onMapReady, which places the marker.
            mapFragment.getMapAsync(this);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initialises the Maps library classes before the map is used.
        MapsInitializer.initialize(this);

        mMap = googleMap;
        // Before the theatre is known there is nothing to place.
        if(mTheatre != null)
        attachMap(mMap,mTheatre);
    }

    /**
     * Centres the map at zoom 15 on the theatre's coordinates and adds a marker titled with the
     * intent's name. Any exception while converting or placing is printed, and the map stays as it
     * was.
     */
    private void attachMap(GoogleMap mMap,Theatre theatre)
    {
        this.mMap = mMap;
        try {
            LatLng latLng = new LatLng(Double.valueOf(theatre.getLat()), Double.valueOf(theatre.getLng()));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            mMap.addMarker(new MarkerOptions().position(latLng).title(tempTheatreName));
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // suppress the marker's info window when the Google Maps app can't handle it
            if (Utils.isPackageInstalled("com.google.android.apps.maps", this)) {
                // Installed but disabled is handled the same as not installed.
                if (!Utils.isPackageEnabled("com.google.android.apps.maps", this)) {
                    mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Returning true consumes the tap, so the Maps default of moving the
                            // camera and opening the info window does not run.
                            return true;
                        }
                    });
                }
            }
            else
            {
                mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        return true;
                    }
                });
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Both methods return null, in which case the Maps library falls back to its default window
     * and contents.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoContents(Marker mar) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker mar) {
            return null;
        }

    }

    /**
     * Renders the loaded mTheatre, so it must be non-null. It sets the title, call button, map and
     * info rows, starts app indexing and requests the schedule.
     */
    private void initView()
    {
        // Connect the app indexing client
        mClient.connect();

        String tempTheatreName = mTheatre.getTheatre_name();
        if (tempTheatreName != null)
            tempTheatreName = tempTheatreName.replace("-", "-\n");

        setToolBarTitle(tempTheatreName);
        ImageView callButton = (ImageView)findViewById(R.id.call_button);
        // The call button and its dialog appear only when at least one phone or mobile number
        // exists.
        if ((mTheatre.getPhone() != null && mTheatre.getPhone().size() > 0) ||
                (mTheatre.getMobile() != null && mTheatre.getMobile().size() > 0)) {
            callButton.setOnClickListener(this);
            callDialog = CallDialog.newInstance(mTheatre.getPhone(), mTheatre.getMobile());
            callDialog.setCancelable(true);
            callButton.setVisibility(View.VISIBLE);
        }


        MapView mapFragment = (MapView) findViewById(R.id.map);
        initializeMapView(mapFragment);

        LinearLayout theatreInfo = (LinearLayout) findViewById(R.id.ll_parent);
        // Cleared first so a reload does not append the rows twice.
        theatreInfo.removeAllViews();
        theatreInfo.setVisibility(View.VISIBLE);
        if (mTheatre.getTheatre_name() != null)
            addView(theatreInfo, this, getString(R.string.theatre_name), mTheatre.getTheatre_name());
        if(mTheatre.getAddress() != null) {
            addView(theatreInfo, this, getString(R.string.theatre_address), mTheatre.getAddress().getAddress() + ", " + mTheatre.getAddress().getLocality_name() + ", " + mTheatre.getAddress().getCity_name());
            addView(theatreInfo, this, getString(R.string.theatre_landmark), mTheatre.getAddress().getLandmark());
        }
        GPSTracker gpsTracker = new GPSTracker(this);
        double distance = mTheatre.getDistance();
        // Distance is shown only when location is enabled and in (0, 150]; for example 3.456
        // prints as "3.46 KM".
        if (gpsTracker.isLocationEnable() && distance > 0 && distance <= 150) {
            addView(theatreInfo, this, getString(R.string.theatre_distance), String.format("%.2f", distance) + " KM");
        }

        String TITLE = mTheatre.getTheatre_name();
        // onStop ends the view action with an Action built from the same fields.
        Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + mTheatre.getTguid());
        Uri WEB_URL = Uri.parse("http://www.movies.example" + mTheatre.getTguid());

        Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE, WEB_URL, APP_URI);

// Call the App Indexing API view method
        AppIndex.AppIndexApi.start(mClient, viewAction);

        // A null date requests the default schedule; later days are requested from date taps.
        hitMovieScheduleApi(null);

        shouldShowProgressBar = true;
    }

    /**
     * Creates a fresh adapter and one date cell per record, each tagged with its position so taps
     * map back to mDateRecordsList.
     */
    private void initShowTimeSchedulesView()
    {
        mRecyclerView.removeAllViews();
        mRecyclerView.clearOnScrollListeners();
        mMovieShowtimesAdapter = new MovieShowtimeAdapter(this);
        mRecyclerView.setAdapter(mMovieShowtimesAdapter);
        mMovieShowtimesAdapter.setOnRecycleViewItemListener(this);

        LinearLayout horizontalDateBar = (LinearLayout)findViewById(R.id.ll_horizontal);
        if(mDateRecordsList != null){

            int positionDate = 0, count = 0;
            horizontalDateBar.removeAllViews();
            for(DateRecord dateRecord: mDateRecordsList){
                final View dateView = LayoutInflater.from(this).inflate(R.layout.item_show_date, null);
                TextView aliasTextView = (TextView)dateView.findViewById(R.id.tv_alias);
                TextView dateTextView = (TextView)dateView.findViewById(R.id.tv_date);
                TextView monthTextView = (TextView)dateView.findViewById(R.id.tv_month);
                horizontalDateBar.addView(dateView);
                // Record fields go to views as written: Month to tv_alias, date to tv_date and day
                // to tv_month.
                aliasTextView.setText(dateRecord.Month);
                dateTextView.setText(dateRecord.date);
                monthTextView.setText(dateRecord.day);
                dateView.setTag(positionDate);
                dateView.setOnClickListener(this);
                positionDate++;
                // count stays 0 until a match, so with selectedIndex 0 the first cell is
                // highlighted, its movie_date becomes serverDate, and no later cell matches.
                if (count == selectedIndex) {
                    Log.i("First View", "Initialize");
                    serverDate = dateRecord.movie_date;
                    markDateAsSelected(dateView);
                    count = count+1;
                }
            }
            horizontalDateBar.setVisibility(View.VISIBLE);
        }
        else
            horizontalDateBar.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        // Any click other than the call button comes from a date cell; tapping the already
        // selected cell does nothing.
        if (view.getId() == R.id.call_button)
        {
            callDialog.show(getSupportFragmentManager().beginTransaction(), null);
        }
        else if (view != null && mCurrentView != view)
        {
            markDateAsSelected(view);
            getShowTimesCurrentView();
        }

    }


    /**
     * Reads the tapped cell's tag as an index. For example tag 2 selects mDateRecordsList.get(2),
     * stores its movie_date in serverDate and requests that day's schedule.
     */
    private void getShowTimesCurrentView()
    {
        if (mCurrentView != null) {
            selectedIndex = Integer.valueOf(mCurrentView.getTag().toString());
            serverDate = mDateRecordsList.get(selectedIndex).movie_date;
            Integer integer = Integer.valueOf(mCurrentView.getTag().toString());
            String date = mDateRecordsList.get(integer).movie_date;
            hitMovieScheduleApi(date);

        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Maps the tapped row's position to the adapter's movie and opens its detail screen.
        MoviesData moviesData = mMovieShowtimesAdapter.getMovie(position);
        launchMovieDetail(moviesData);
    }

    /**
     * On Cinema show time item click, Launches movie detail screen
     * using explicit the intent
     *
     * @param moviesData
     */
    public void launchMovieDetail(MoviesData moviesData) {
        // A null movie opens nothing.
        if (moviesData != null) {
            Intent intent = new Intent(this, MovieDetailActivity.class);
            intent.putExtra("movie_id", moviesData.getMovie_id());
            intent.putExtra("movie_name", moviesData.getMovie_name());
            intent.putExtra("movieData", moviesData);

            startActivity(intent);
        }
    }

    /**
     * Shows the theatre detail received from server
     *
     * @param theatreDetailEvent the theatre detail event object
     */
    public void onEvent(TheatreDetailEvent theatreDetailEvent) {

        // Removing the sticky copy stops onStart's registerSticky from delivering it again. A
        // success code of 2 or a null theatre shows the retry layout.
        TheatreDetailEvent mTheatreDetailEvent = EventBus.getDefault().removeStickyEvent(TheatreDetailEvent.class);
        if (theatreDetailEvent.message.success == 2 || mTheatreDetailEvent.theatre == null) {
            hideAllRecyclerViewProgressBarNoInternetLayout();
            showTheatreNoInternetLayout();
        }
        else {
            if (mTheatreDetailEvent.theatre != null) {

                hideAllRecyclerViewProgressBarNoInternetLayout();

                // Adopts the server's theatre and its id, which later schedule and favorite calls
                // depend on.
                mTheatre = mTheatreDetailEvent.theatre;
                mTheatreId = mTheatre.getTheatre_id();
                initView();
            }
        }
    }

    /**
     * Updates theatre show times schedule on UI screen
     *
     * @param pTheatreSchedule the theatre detail event object
     */
    public void onEvent(final TheatreScheduleEvent pTheatreSchedule)
    {
        // Consumes the sticky copy as above; success code 2 or a missing response shows the
        // showtime retry layout.
        TheatreScheduleEvent mTheatreSchedule = EventBus.getDefault().removeStickyEvent(TheatreScheduleEvent.class);
        if (mTheatreSchedule.message.success == 2 || mTheatreSchedule.theatreresponse == null) {
            hideAllRecyclerViewProgressBarNoInternetLayout();
            showShowTimesNoInternetLayout();
        }
        else {
            if (mTheatreSchedule.theatreresponse != null) {
                hideAllRecyclerViewProgressBarNoInternetLayout();

                if (mTheatreSchedule.theatreresponse.getTheatre_data() != null) {
                    // The event's time is treated as epoch milliseconds for the adapter's notion
                    // of now.
                    long unitTimeStamp = pTheatreSchedule.time;
                    currentServerTime = new Date(unitTimeStamp);


                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentServerTime);

                    //If it is initial case we will initiate our View
                    if (isFirstTime) {

                        isFirstTime = false;
                        // The date range comes from the response; if the first schedule is empty,
                        // the no-showtime panel shows and no adapter is built.
                        if (mTheatreSchedule.theatreresponse.getTheatre_data().getSchedule().size() >  0)
                        {
                            mDateRecordsList = DateUtils.getDateListRecordTL(pTheatreSchedule.theatreresponse.getDate_range().getStart_date(), pTheatreSchedule.theatreresponse.getDate_range().getEnd_date());
                            initShowTimeSchedulesView();
                            mMovieShowtimesAdapter.setData(mTheatreSchedule.theatreresponse.getTheatre_data().getSchedule(), df, currentServerTime);
                        }
                        else
                        {
                            showNoMovieShowTime();
                        }
                    }
                    else
                    {
                        // Later replies come from date taps, so the bar is kept and only the list
                        // data changes.
                        mMovieShowtimesAdapter.setData(mTheatreSchedule.theatreresponse.getTheatre_data().getSchedule(), df, currentServerTime);
                    }
                    // The list is revealed 150 ms after the data is set.
                    new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRecyclerView();
                    }
                },150);
            }
                else
                {
                    showNoMovieShowTime();
                }
            }
        }
    }

    /**
     * Hides the date bar and shows the no-showtime panel inside the container above the list.
     */
    private void showNoMovieShowTime()
    {
        LinearLayout horizontalDateBar = (LinearLayout)findViewById(R.id.ll_horizontal);
        horizontalDateBar.setVisibility(View.GONE);
        findViewById(R.id.nested_scroll_above_list).setVisibility(View.VISIBLE);
        findViewById(R.id.noShowTimeContainerSchedule).setVisibility(View.VISIBLE);
    }

    /**
     * Offline shows a toast and consumes the click. A logged-in user gets a toggle request, and
     * anyone else gets the login dialog. mTheatreId must be numeric, because Long.valueOf throws
     * otherwise.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item == wishListMenuItem) {
            if (!ConnectivityUtils.isNetworkEnabled(getBaseContext())) {
                Toast toast = Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT);
                toast.show();
                return true;
            } else if (BBApplication.isUserLoggedIn()) {
                if (isFavorite) {
                    goingToRemove = true;
                    apiUrl = APIEndPoint.USER_REMOVE_FAVORITE_API;
                } else {
                    goingToRemove = false;
                    String s = "sso_id=" + BBApplication.getUserSsoId();
                    String s1 = "entity_id=" + mTheatreId;
                    // Gives the add URL plus "sso_id=<sso>&entity_type=3&entity_id=<id>"; the same
                    // values are also sent as the POST parameters below.
                    apiUrl = APIEndPoint.USER_ADD_FAVORITE_API + s + "&entity_type=3&" + s1;
                }
                Map<String, String> params = APIEndPoint.getFavoriteDataBuilder(BBApplication.getUserSsoId(), mTheatreId, "3");
                GSONRequest<FavoriteResponse> gsonRequest = new GSONRequest<FavoriteResponse>(1, apiUrl, FavoriteResponse.class, params);
                VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.USER_FAVORITE);
                // Adding runs the like animation; removing sets the inactive icon at once, before
                // the server replies.
                if (!isFavorite) {
                    TrackingHelper.sendScreenEvents(this, "Theatre_Detail", "AnFavourite", "FavouriteTheatre", "Theatre", Long.valueOf(mTheatreId));
                    animateFavoriteLike();
                }
                else {

                    wishListMenuItem.setIcon(R.drawable.ic_top_fav);
                    TrackingHelper.sendScreenEvents(this, "Theatre_Detail", "AnFavourite", "UnFavouriteTheatre", "Theatre", Long.valueOf(mTheatreId));
                }
            } else {
                reviewLoginDialog = ReviewLoginDialog.newInstance("add_to_favorite_theatre");
                reviewLoginDialog.setCancelable(true);
                reviewLoginDialog.show(getSupportFragmentManager().beginTransaction(), null);
            }
        }
        return false;
    }


    /**
     * A true status marks the theatre a favorite and consumes the sticky event. If the request was
     * a removal, the state is then overridden to not-favorite and the removed entity_id is kept
     * for the back result.
     */
    public void onEvent(FavoriteResponseEvent pFavRes) {

        if (pFavRes.favoriteResponse.getStatus()) {
            isFavorite = true;

            EventBus.getDefault().removeStickyEvent(FavoriteResponseEvent.class);
            if(wishListMenuItem != null) {
                wishListMenuItem.setIcon(R.drawable.ic_top_active_fav);
            }
            entityId = null;
        } else {
            isFavorite = false;
        }


        if (goingToRemove) {
            goingToRemove = false;
            isFavorite = false;
            if(wishListMenuItem != null) {
                wishListMenuItem.setIcon(R.drawable.ic_top_fav);
            }
            entityId = pFavRes.params.get("entity_id");
        }

        // When opened from a favorites list, a sticky event tells that list theatre favorites
        // changed.
        if(getIntent().getBooleanExtra("Is_From_Fav", false)) {
            EventBus.getDefault().postSticky(new FavoriteUnfavoriteEvent("THEATRE"));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like back, so the favorite result is set there as
                // well.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onEvent(IsFavoriteResponseEvent pFavRes) {
        // A missing sticky copy counts as not favorite. The icon is only switched to active here;
        // the inactive icon comes from onCreateOptionsMenu.
        IsFavoriteResponseEvent mFavRe = EventBus.getDefault().removeStickyEvent(IsFavoriteResponseEvent.class);
        if (mFavRe != null) {
            if (mFavRe.getFavoriteResponse().getStatus()) {
                isFavorite = true;
                if (wishListMenuItem != null) {
                    wishListMenuItem.setIcon(R.drawable.ic_top_active_fav);
                }
            } else
                isFavorite = false;
        } else {
            isFavorite = false;
        }
    }

    /**
     * When opened from the theatre landing screen, returns the final favorite state and the
     * caller's "position" extra.
     */
    private void setFavouriteLandingData(){
            if(getIntent().getBooleanExtra("isFromTheatreLanding", false)){
                Intent intent = new Intent();
                intent.putExtra("isFavorite", isFavorite);
                intent.putExtra("position", getIntent().getStringExtra("position"));
                setResult(RESULT_OK,intent);
            }
    }


    @Override
    public void onBackPressed() {
            // When both results apply, the later setResult in setFavouriteLandingData replaces
            // this one.
            if (entityId != null)
                setResult(RESULT_OK, new Intent().putExtra("entityId", entityId));

        setFavouriteLandingData();
            super.onBackPressed();
    }


    /**
     * Shows the showtime spinner and requests the schedule for mTheatre, which must be set; the
     * reply arrives as TheatreScheduleEvent.
     */
    public void hitMovieScheduleApi(String date)
    {
        hideAllRecyclerViewProgressBarNoInternetLayout();
        showShowTimesProgressBar();
        GSONRequest<TheatreScheduleResponse> gsonRequest = new GSONRequest<TheatreScheduleResponse>(
                0,
                APIEndPoint.THEATRE_SHOWTIME_API + APIEndPoint.getMovieShowTimeQueryBuilder(mTheatre.getTheatre_id(), date),
                TheatreScheduleResponse.class);
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.THEATRE_SHOWTIME);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Collapsed once the offset's magnitude reaches the total scroll range; for example with a
        // range of 300, an offset of -300 sets it.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            isToolbarCollapsed = true;
        } else if (isToolbarCollapsed) {
            isToolbarCollapsed = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        if(mTheatre != null)
        {
            // Saved so a recreated activity can render without refetching when the launch extra is
            // absent.
            outState.putParcelable("theatreData", mTheatre);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_theatre_detail;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers replies posted while the screen was stopped.
        EventBus.getDefault().registerSticky(this);
        TrackingHelper.sendScreen(this, "Theatre_Detail");
        // reload everything when the screen was stopped for 15 minutes or more
        long refreshTime = (System.currentTimeMillis() - mLastRefreshTime) / 1000;
        // Seconds since the last stop: the first start has mLastRefreshTime 0 and never reloads.
        // 600 s resets the timer, while 1200 s triggers a full reload after 1 s with date and
        // adapter state cleared.
        if (refreshTime < 900) {
            mLastRefreshTime = 0;
        }else if (mLastRefreshTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFirstTime = true;
                    mDateRecordsList = new ArrayList<DateRecord>();
                    selectedIndex = 0;
                    mCurrentView = null;
                    mPreviousView = null;
                    mMovieShowtimesAdapter = null;
                    findViewById(R.id.ll_horizontal).setVisibility(View.GONE);
                    findViewById(R.id.ll_parent).setVisibility(View.GONE);
                    loadTheatreData(mSavedInstanceState);
                }
            }, 1000);
        }

    }


    @Override
    public void onStop() {
        // Unregistered before the stop time is recorded; replies arriving later wait as sticky
        // events for onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
        mLastRefreshTime = System.currentTimeMillis();

        if(mTheatre != null) {

            String TITLE = mTheatre.getTheatre_name();
            Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + mTheatre.getTguid());
            Uri WEB_URL = Uri.parse("http://www.movies.example" + mTheatre.getTguid());
            Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE, WEB_URL, APP_URI);
            // Call the App Indexing API view method
            AppIndex.AppIndexApi.end(mClient, viewAction);
        }
        if(mClient != null) {
            mClient.disconnect();
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The icon reflects isFavorite at the time the menu is created; the event handlers update
        // it afterwards.
        wishListMenuItem = menu.add("WishList").setIcon(R.drawable.ic_top_fav);
        MenuItemCompat.setShowAsAction(wishListMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        wishListMenuItem.setOnMenuItemClickListener(this);
        if(isFavorite){
            wishListMenuItem.setIcon(R.drawable.ic_top_active_fav);
        }
        else {
            wishListMenuItem.setIcon(R.drawable.ic_top_fav);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Catches an IndexOutOfBoundsException thrown during a layout pass and logs it, skipping that
     * pass instead of crashing.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {


        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }




}
