/*
 * Shows a single video screen driven by intent extras. onCreate binds the views, copies the screen
 * name, deeplink flag, video, share and ad URLs and the title from the intent, fills in the title,
 * and starts playback when a video URL is present. Playback runs in the video container through
 * VideoPlayerController2. Its status callback hides the thumbnail and progress bar once state 6
 * arrives. Clicks on share, overlay close and the close icon are handled by view id, and entering
 * and leaving use custom slide animations.
 */
package com.ixvevel.etimes.feature.videoview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import analytics2.AnalyticsManager;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.utils.ShareUtil;
import com.sybezo.imageloader.imageview.TOIImageView;

import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.Pair;
import video.player.VideoPlayerController2;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    private String shareUrl = "";
    private String adUrl;

    private LayoutInflater inflater;
    private boolean fromDeeplink;

    private TOIImageView thumbnailView;
    private FrameLayout frameContainer;

    private String videoUrl;
    private String screenName;

    private ProgressBar progressBar;
    private FrameLayout closeOverlay;
    private TextView titleView;
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videodetail_layout);
        inflater = LayoutInflater.from(this);
        // Views must be bound before the extras are read, because the title is written into
        // titleView straight away.
        bindViews();
        if (getIntent() != null) {
            screenName = getIntent().getStringExtra("screen");
            fromDeeplink = getIntent().getBooleanExtra("isFromDeeplink", false);
            videoUrl = getIntent().getStringExtra("video_url");
            shareUrl = getIntent().getStringExtra("share_url");
            title = getIntent().getStringExtra("title");
            titleView.setText(title);
            adUrl = getIntent().getStringExtra("ad_url");
            // With no video URL nothing is played, and the thumbnail and progress bar stay as the
            // layout shows them.
            if (TextUtils.isEmpty(videoUrl)) {

            } else {
                playVideo();
            }
        }
    }

    /**
     * Plays the stream in video_container with the Slike player the other video screens use; the
     * thumbnail and progress bar show until the clip plays (player state 6).
     */
    private void playVideo() {
        // The source type is fixed to MP4 for every URL passed in.
        MediaConfig config = new MediaConfig().setURL(videoUrl, PlayerConstants.VIDEO_SOURCE_MP4);
        new VideoPlayerController2().play(this, frameContainer, config, new Pair<>(0, 0L), new IMediaStatus() {
            @Override
            public void onStatus(int state, Status status) {
                // Every other state is ignored, and nothing here makes the two views visible
                // again.
                if (state == 6) {
                    thumbnailView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindViews() {
        thumbnailView = (TOIImageView) findViewById(R.id.thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        frameContainer = (FrameLayout) findViewById(R.id.video_container);
        closeOverlay = (FrameLayout) findViewById(R.id.overlay_close_container);
        titleView = (TextView) findViewById(R.id.text_view_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn:
                // The event label is "video/" plus the title, for example "video/Match
                // highlights". A missing title extra gives "video/null".
                AnalyticsManager.sendEvent("share", "video", "video/" + title);
                ShareUtil.shareWithExtras(context, "", title, shareUrl, null, "detail", null, "");
                break;
            case R.id.close_overlay:
                // Only the overlay is hidden; playback and the screen stay as they are.
                closeOverlay.setVisibility(View.GONE);
                break;
            case R.id.close_icon:
                onBackPressed();
                break;
            default:
                //It defines the case that the click from any non-listed interactive view
        }
    }

    /**
     * Left empty; view binding happens in bindViews, called from onCreate.
     */
    @Override
    protected void setupViews() {

    }

    @Override
    protected void applyEnterTransition() {
        // Pairs the incoming slide animation with landscape_nochange for the screen underneath,
        // and applyExitTransition mirrors it on the way out.
        overridePendingTransition(R.anim.landscape_anim_up, R.anim.landscape_nochange);
    }

    @Override
    protected void applyExitTransition() {
        overridePendingTransition(R.anim.landscape_nochange, R.anim.landscape_anim_down);
    }
}
