/*
 * Entry screen of the app. On a fresh launch it resets the location-detection flag, queues the
 * language listing and city listing requests, and schedules a move to the home or
 * language-selection screen after two seconds. It skips all of this when a launcher tap lands on a
 * task that already exists. The scheduled callback lives on mSplashHandler and is removed in
 * onDestroy.
 */
package in.til.popkorn.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.city.City;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;

import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;
import volley.request.LocationRequest;

public class SplashScreenActivity extends BaseActivity implements DialogInterface.OnClickListener{

    /**
     * Delay in milliseconds before the next screen opens.
     */
    private static final int SPLASH_SCREEN_TIME= 2000;

    private final Handler mSplashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null &&
                getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // Launched from the launcher while the app's task already exists: just finish
            // so the existing task comes back to the front.
            finish();
        } else {
            // Reset to false on every fresh launch.
            BBApplication.putBooleanValue("LOCATION_DETECTION_TASK_DONE", false);
            APIRequestUtil.getLanguageListing();
            // The requests are only queued. The two-second timer in startHomePage starts right
            // away and does not wait for them to finish.
            hitLocationApi();
            startHomePage();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingHelper.sendScreen(this, "Splash Screen");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, including the delayed
        // navigation.
        mSplashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added gives an empty options menu.
        return true;
    }

    @Override
    protected int getContentViewLayoutId(){
        return R.layout.activity_splash_screen;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    private void hitLocationApi() {
        // The cities timestamp stored in the local database is sent with the request. With none
        // stored, the query becomes "timestamp=&is_live=1".
        String timeStamp= BBApplication.getDB().getTimestamp(RequestTag.CITIES);
        timeStamp = timeStamp == null ? "" : timeStamp;
        LocationRequest<City> gsonRequest = new LocationRequest<>(0, APIEndPoint.LOCATIONS_API + "timestamp=" + timeStamp+"&is_live=1", City.class);
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest,RequestTag.CITIES);
    }

    private void startHomePage() {
        Intent mainIntent;
        // Users who have already chosen languages go straight to the home page. Everyone else goes
        // to language selection first. Both intents carry CAME_FROM_SPLASH.
        if (BBApplication.getBooleanValue("KEY_IS_LANGUAGES_SELECTED")) {
            mainIntent = new Intent(this, HomePageActivity.class);
            mainIntent.putExtra("CAME_FROM_SPLASH", true);
        } else {
            mainIntent = new Intent(this, LanguageSelectionActivity.class);
            mainIntent.putExtra("CAME_FROM_SPLASH", true);
        }
        openIntent(mainIntent);
    }

    private void openIntent(final Intent mainIntent) {

        // This callback is removed in onDestroy, so it does not fire once the user has left the
        // screen.
        mSplashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing right after starting removes the splash screen from the back stack.
                SplashScreenActivity.this.startActivity(mainIntent);
                SplashScreenActivity.this.finish();
            }
        }, SPLASH_SCREEN_TIME);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }


}
