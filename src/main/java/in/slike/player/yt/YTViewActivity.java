/*
 * Hosts a YouTube player view inside an activity and passes each lifecycle step to the SlikeYTView
 * found in its layout. onCreate reads a serialized SlikeConfig from the launching intent's
 * "content" extra and hands it to the view to play. It closes the activity when the intent or the
 * config is absent. Back, pause, resume and destroy each call into the view, each guarded by a
 * null check on the view.
 */
package in.slike.player.yt;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubeBaseActivity;

import in.slike.player.core.interfaces.IPlayerEventInternal;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.v3core.ConfigLoader;

import java.io.Serializable;

public class YTViewActivity extends YouTubeBaseActivity {

    public static final int RECOVERY_DIALOG_REQUEST = 1;
    private Serializable content;
    private Uri contentUri;
    SlikeConfig slikeConfig;

    private SlikeYTView ytView = null;

    @Override
    public void onBackPressed() {

        if (ConfigLoader.showLogs) Log.d("YTFragmentActivity", "onBackPressed");

        // On back, the view is paused and then destroyed with flag true; finish leads to
        // onDestroy, which calls handleOnDestroy(true) on the same view again.
        if (ytView != null) {
            ytView.handleOnPause();
            ytView.handleOnDestroy(true);
        }
        finish();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slike_yt_activity_view);
        ytView = findViewById(R.id.ytplayer);
        // The view is set up with the application context, not the activity, before any config is
        // given to it.
        ytView.handleOnCreate(getApplicationContext());

        Intent intt = getIntent();
        if(intt != null) {
            slikeConfig = (SlikeConfig) intt.getSerializableExtra("content");
            // The config goes to the view before the null check below, so playVideo also receives
            // null when the extra is missing.
            ytView.playVideo(slikeConfig);
            if(slikeConfig == null)
                finish();
            else {

                // The registered callback only logs destruction; creation is ignored.
                ytView.addInternalCallback(new IPlayerEventInternal() {
                    @Override
                    public void playerIsCreated() {


                    }

                    @Override
                    public void playerIsDestroyed() {
                        if (ConfigLoader.showLogs)
                            Log.d("YTFragmentActivity", "playerIsDestroyed");
                    }
                });
            }
        }else finish();
    }

    @Override
    public void onDestroy() {
        if (ConfigLoader.showLogs) Log.d("YTFragmentActivity", "onDestroy");

        if (ytView != null)
            ytView.handleOnDestroy(true);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing here uses pause(false), while the back path uses handleOnPause.
        if (ytView != null)
            ytView.pause(false);
        if (ConfigLoader.showLogs) Log.d("YTFragmentActivity", "pause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ytView != null)
            ytView.handleOnResume(getApplicationContext());
    }
}
