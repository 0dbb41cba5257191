/*
 * Plays one video, either straight from a YouTube id passed in the intent or from a video menu
 * fetched from a feed for the passed channel item. onCreate runs initViews, readIntentExtras and
 * loadVideo in that order. The feed callback stores menuItems and goes through setupPlayer,
 * playVideo and buildPlayerParams into startPlayback, which also wires Rx subscriptions to the
 * player view, ads and replay taps. Those subscriptions keep paused, muted and position current,
 * and the lifecycle methods use them to pause and resume. useYoutube starts true and is not
 * reassigned here, so the LibVideoPlayerView path is the one taken and the TOIVideoPlayerView
 * branches are skipped.
 */
package com.ixvevel.etimes.feature.videoview;

import video.player.VideoPlayItem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleObserver;

import analytics2.AnalyticsManager;

import ads.V3AdsController;
import app.config.AppConfig;
import errors.ErrorDetails;
import app.home.section.PlaceholderUtils;
import app.filterui.ViewClickListener;
import video.resolution.ResolutionEntry;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.slikePlayer.SlikePlayerMediaState;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.utils.ShareUtil;
import com.ixvevel.etimes.common.views.slikeplayer.LibVideoPlayerView;
import com.ixvevel.etimes.common.views.slikeplayer.VideoType;
import com.ixvevel.etimes.feature.videoview.model.VideoMenuItems;
import com.video.controls.video.VideoPlayer;
import com.video.controls.video.player.ControlAction;
import com.video.controls.video.player.ResolutionHelper;
import com.video.controls.video.videoad.AdLayoutUtils;
import com.video.controls.video.videoad.TOIVideoPlayerView;
import com.video.controls.video.videoad.VideoPlayerController;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import network.NetworkUtils;

/**
 * This activity will be used to show the youtube videos
 */

public class YouTubePlayerActivity extends BaseActivity implements View.OnClickListener, ControlAction {

    private static final String YOUTUBE = "VideoView";
    private static final String VIDEOSHOW = "videoshow";
    private VideoMenuItems menuItems;
    /**
     * Last playback position reported by the player. Each startPlayback and each replay tap
     * resumes from it, and a STOP resets it to 0.
     */
    private long position = 0;

    private LibVideoPlayerView slikePlayerView;
    private TOIVideoPlayerView toiPlayerView;


    private ImageView closeButton;

    private String youtubeVideoId;
    private String youtubeThumbUrl;
    private String analyticsText;


    private CompositeDisposable disposables;

    /**
     * Set from the PLAYING and PAUSE media states; onResume resumes playback only when this is
     * true.
     */
    private boolean paused = false;
    /**
     * Last mute state from the player. It is reapplied on every START, so a restarted clip keeps
     * the previous mute setting.
     */
    private boolean muted = false;

    private V3AdsController adsController;

    /**
     * Maps player states onto the activity. START reapplies mute and raises event 11, PLAYING and
     * PAUSE set paused, STOP raises event 12 and rewinds the saved position, and SHARE raises
     * event 4 to open sharing. Other states are ignored.
     */
    private void onMediaStateChanged(SlikePlayerMediaState state) throws Exception {
        if (SlikePlayerMediaState.START == state) {
            onPlaybackStarted();
        } else if (SlikePlayerMediaState.PLAYING == state) {
            paused = false;
        } else if (SlikePlayerMediaState.PAUSE == state) {
            paused = true;
        } else if (SlikePlayerMediaState.STOP == state) {
            onPlaybackStopped();
        } else if (SlikePlayerMediaState.SHARE == state) {
            onPlayerEvent(4, null);
        }

    }

    private static void onFullScreenChanged(Boolean isFullScreen) throws Exception {
    }

    private void onMuteChanged(Boolean mute) throws Exception {
        muted = mute;
    }

    private void onSlikeError(ErrorDetails error) throws Exception {
        // Picks the id for the log. With a loaded menu it uses the YouTube id if set, else the
        // embed id; without a menu it uses the intent's YouTube id. For example, a menu with an
        // empty YouTube field and embed id "e1" logs "e1".
        String videoId = menuItems != null ? (!TextUtils.isEmpty(menuItems.getYoutube()) ? menuItems.getYoutube() : menuItems.getEmbededid()) : youtubeVideoId;

        // Errors for which no id can be found are dropped without any event or log.
        if (!TextUtils.isEmpty(videoId)) {
            String message = "SlikePlayerError id" + ": " + videoId + ", error" + ": " + error.toString();
            onPlayerEvent(3, message);
            Log.d("YoutubePlayerActivity", message);
            error.getException().printStackTrace();
        }
    }

    /**
     * Reached only from event 11 on the non-YouTube path. The headline branch relies on menuItems
     * having been loaded.
     */
    private void trackVideoShow() {
        if (!TextUtils.isEmpty(youtubeVideoId)) {
            AnalyticsManager.sendEvent(YOUTUBE, "Youtube id : " + youtubeVideoId, VIDEOSHOW);
        } else {
            AnalyticsManager.sendEvent(YOUTUBE, menuItems.getHeadline(), VIDEOSHOW);
        }
    }

    private boolean useYoutube = true;
    private ProgressBar progressBar;
    private ListItem channelItem;

    /**
     * Entry point for the first load and for the retry view. A YouTube id from the intent plays at
     * once; otherwise the menu is fetched for channelItem.
     */
    private void loadVideo() {
        if (!TextUtils.isEmpty(youtubeVideoId)) {
            if (useYoutube) {
                startPlayback(new VideoPlayItem(youtubeVideoId, VideoType.YOUTUBE, youtubeThumbUrl, -1, -1));
            } else {
                toiPlayerView.playYoutubeVideo(youtubeVideoId);
            }
        } else {
            fetchVideoMenu(channelItem);
        }
    }

    private void fetchVideoMenu(ListItem channelItem) {
        progressBar.setVisibility(View.VISIBLE);
        String url = PlaceholderUtils.replaceDomainPlaceholders(TaltaTecUrls.videoFeedUrl, channelItem.getId(), channelItem.getDomain());
        // The extra key and value are appended only when both are non-empty. For example, key "k"
        // and value "v" turn the URL into url + "&k=v".
        if (channelItem.getExkey() != null && !TextUtils.isEmpty(channelItem.getExkey()) && channelItem.getExval() != null && !TextUtils.isEmpty(channelItem.getExval())) {
            url = url + "&" + channelItem.getExkey() + "=" + channelItem.getExval();
        }

        // The request is tagged with this activity's hashCode as its task id, marked to refresh,
        // and marked not to be cached.
        FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                // Hidden before success is checked, so the spinner stops whether or not the
                // request succeeded.
                YouTubePlayerActivity.this.progressBar.setVisibility(View.GONE);

                FeedResponse feedResponse = (FeedResponse) response;

                if (feedResponse.hasSucceeded()) {
                    menuItems = (VideoMenuItems) feedResponse.getBusinessObj();
                    // A successful response without a business object does nothing beyond hiding
                    // the spinner.
                    if (menuItems != null) {
                        trackVideoScreen(menuItems);
                        setupPlayer();
                        AnalyticsManager.sendEvent("VideoRequest", menuItems.getHeadline(), VIDEOSHOW);
                    }
                } else {
                    showRetryView();
                }
            }
        })
                .setModelClassForJson(VideoMenuItems.class)
                .setActivityTaskId(hashCode())
                .isToBeRefreshed(Boolean.TRUE)
                .isToBeCached(Boolean.FALSE);

        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    private void observePosition() {
        addDisposable(slikePlayerView.getPositionObservable().subscribe(this::onPositionChanged));
    }

    private void observeMediaState() {
        addDisposable(slikePlayerView.getMediaStateObservable().subscribe(this::onMediaStateChanged));
    }

    private void observeFullScreen() {
        // distinctUntilChanged drops repeated equal full-screen values, so the handler sees only
        // changes.
        addDisposable(slikePlayerView.getFullScreenObservable().distinctUntilChanged().subscribe(YouTubePlayerActivity::onFullScreenChanged));
    }

    private void observeMute() {
        addDisposable(slikePlayerView.getMuteStateObservable().subscribe(this::onMuteChanged));
    }

    private void observeErrors() {
        addDisposable(slikePlayerView.getSlikeErrorObservable().subscribe(this::onSlikeError));
    }

    private void subscribeToPlayer() {
        // Old subscriptions are cleared first, so a second startPlayback, such as after a retry,
        // does not leave duplicate handlers. Unlike dispose, clear keeps the container usable for
        // the new ones.
        disposeSubscriptions();

        observeErrors();
        observeFullScreen();
        observeMediaState();
        observePosition();
        observeMute();
    }

    private void onPlaybackStopped() {
        onPlayerEvent(12, null);

        resetPosition();
    }

    private void onPlaybackStarted() {
        slikePlayerView.updateMute(muted);

        onPlayerEvent(11, null);
    }

    private void seekToPosition() {
        slikePlayerView.startPlayback(position);
    }

    private void setupPlayer() {
        ArrayList<ResolutionEntry> videoList = new ArrayList<>();
        // Each resolution item becomes a ResolutionOption carrying its URL and its label.
        for (int i = 0; i < menuItems.getVideoResolutionItems().size(); i++) {
            videoList.add(new VideoDetailActivity.ResolutionOption(menuItems.getVideoResolutionItems().get(i).getUrl(), menuItems.getVideoResolutionItems().get(i).getRes()));
        }
        // Returning here also keeps the code below from indexing into an empty list.
        if (videoList.isEmpty() && useYoutube) {
            playVideo(menuItems, !TextUtils.isEmpty(menuItems.getYoutube()));
            return;
        }
        int selectedIndex = ResolutionHelper.findSelectedIndex(this, videoList);
        // A selected entry labelled "Auto" in any letter case, such as "auto", is treated as an
        // HLS stream; any other label is played as MP4.
        VideoPlayer.VIDEO_TYPE mVideotype = "Auto".equalsIgnoreCase(videoList.get(selectedIndex).getResolution()) ? VideoPlayer.VIDEO_TYPE.HLS : VideoPlayer.VIDEO_TYPE.MP4;
        VideoPlayerController.Builder request = new VideoPlayerController.Builder(this, videoList.get(selectedIndex).getUrl(), mVideotype)
                .setPublisherId("PUBLISHER_ID");
        request.setResolutions(videoList);
        request.setAdsUrl(menuItems.getAdsNode() == null ? null : menuItems.getAdsNode().getVideoAdShow());

        // The built request is handed only to toiPlayerView. With useYoutube, the same playVideo
        // call as in the empty-list case is made.
        if (useYoutube) {
            playVideo(menuItems, !TextUtils.isEmpty(menuItems.getYoutube()));
        } else {
            toiPlayerView.play(request);
        }
    }

    private void resetPosition() {
        position = 0;
    }

    /**
     * Ads load only when the menu has a non-empty video ad URL. The controller is created here if
     * readIntentExtras has not already made one, and ad skipping is switched off before loading.
     */
    private void setupAds() {
        if (menuItems != null && menuItems.getAdsNode() != null
                && !TextUtils.isEmpty(menuItems.getAdsNode().getVideoAdShow())) {
            if (adsController == null) {
                adsController = new V3AdsController();
            }
            slikePlayerView.setSkipAds(false);
            adsController.loadAd(menuItems.getAdsNode().getVideoAdShow());
        }
    }

    private void adjustPlayerHeight() {
        // Resizing applies only to the Slike view, which is the one shown when useYoutube is true.
        if (!useYoutube) {
            return;
        }
        if (slikePlayerView != null) {
            ViewGroup.LayoutParams params = slikePlayerView.getLayoutParams();
            params.height = AdLayoutUtils.getPlayerHeight(this);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            slikePlayerView.setLayoutParams(params);
        }
    }

    private void showRetryView() {
        // The second argument is true when no network is available. Tapping retry reruns
        // loadVideo.
        StatusViewUtils.showLayout(context, (ViewGroup) findViewById(R.id.container), NetworkUtils.isNetworkAvailable(context) ? false : true, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                loadVideo();
            }
        }, false);
    }

    private void pausePlayer() {
        // Used both by the close button and in onPause.
        slikePlayerView.reset(false);
    }

    private void trackVideoScreen(VideoMenuItems videoMenuItems) {
        // For analyticsText "A", headline "H" and news item id "1", this sends "videoshowA/H/1". A
        // null analyticsText becomes the text "null".
        AnalyticsManager.sendScreenView(VIDEOSHOW + analyticsText + "/"
                + videoMenuItems.getHeadline() + "/" + videoMenuItems.getNewsitemid());
    }

    private void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh
        // container replaces it before adding.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    private void bindClickListeners() {
        // Both the thumbnail and the control area replay from the saved position.
        findViewById(R.id.thumb_image).setOnClickListener(this::onReplayClicked);
        findViewById(R.id.control_container).setOnClickListener(this::onReplayTapped);
    }

    /**
     * Order matters here. The view plays first; then click handlers, the lifecycle observer and
     * subscriptions are attached, and ads are set up. The seek runs last, so playback starts at
     * the saved position.
     */
    private void startPlayback(VideoPlayItem playerParams) {
        slikePlayerView.play(this, playerParams);

        bindClickListeners();
        // The listItem view is cast to LifecycleObserver so it follows this activity's lifecycle.
        getLifecycle().addObserver((LifecycleObserver) findViewById(R.id.listItem));
        subscribeToPlayer();

        setupAds();

        slikePlayerView.setVisibility(View.VISIBLE);

        seekToPosition();
    }

    private void playVideo(VideoMenuItems menuItems, boolean isYoutube) {
        VideoPlayItem playerParams = buildPlayerParams(menuItems, isYoutube);
        startPlayback(playerParams);
    }

    private void disposeSubscriptions() {
        // Needs disposables to exist; readIntentExtras creates it before loadVideo can reach this
        // point.
        disposables.clear();
    }

    private VideoPlayItem buildPlayerParams(VideoMenuItems menuItems, boolean isyoutube) {
        String videoId = isyoutube ? menuItems.getYoutube() : menuItems.getEmbededid();
        VideoType videoType = isyoutube ? VideoType.YOUTUBE : VideoType.SLIKE;
        // If the main thumbnail template gives null, the fallback template is used with the same
        // image id. The result is then passed through buildPortraitUrl.
        String poster = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.thumbUrl, "<photoid>", menuItems.getImageId());

        if (poster == null) {
            poster = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.thumbFallbackUrl, "<photoid>", menuItems.getImageId());
        }

        poster = ImageUrlUtils.buildPortraitUrl(context, poster, AppConfig.secondaryTabId);

        return new VideoPlayItem(videoId, videoType, poster, -1, -1);
    }

    private void readIntentExtras() {
        youtubeVideoId = getIntent().getStringExtra("youtube_video_id");
        youtubeThumbUrl = getIntent().getStringExtra("youtube_thumb_url");
        channelItem = (ListItem) getIntent().getParcelableExtra("channel_item");
        analyticsText = getIntent().getStringExtra("EXTRA_ANALYTICS_TEXT");
        // Runs after initViews, since toiPlayerView must already be found at this point.
        toiPlayerView.setAPIKey(CommonUtils.getPopkornMetaData(AppConfig.youtubeApiKeyName));
        disposables = new CompositeDisposable();
        adsController = new V3AdsController();
    }

    private void initViews() {
        toiPlayerView = (TOIVideoPlayerView) findViewById(R.id.toi_video_player);
        slikePlayerView = (LibVideoPlayerView) findViewById(R.id.video);
        closeButton = (ImageView) findViewById(R.id.closeYoutubePlayer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        closeButton.setOnClickListener(this);
        // Only one of the two player views is shown. The TOI view gets this activity as its
        // control listener only on the non-YouTube path.
        if (useYoutube) {
            toiPlayerView.setVisibility(View.GONE);
            slikePlayerView.setVisibility(View.VISIBLE);
            adjustPlayerHeight();
        } else {
            slikePlayerView.setVisibility(View.GONE);
            toiPlayerView.setVisibility(View.VISIBLE);
            toiPlayerView.setControlAction(this);
        }
    }

    private void onReplayClicked(View it) {
        seekToPosition();
    }

    private void onReplayTapped(View it) {
        seekToPosition();
    }

    private void onPositionChanged(Long position) throws Exception {
        this.position = position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            if (e.getMessage() != null)
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Results for request 511 are forwarded to the TOI player only when it is the active
            // view. Exceptions here are reported as event 14.
            if (requestCode == 511) {
                if (!useYoutube) {
                    toiPlayerView.handleActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            onPlayerEvent(14, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player_layout);
        initViews();
        readIntentExtras();
        loadVideo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeYoutubePlayer:
                if (useYoutube) {
                    pausePlayer();
                } else {
                    toiPlayerView.stop();
                }
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copied to a local before the null check. Disposing ends every player subscription when
        // the screen is destroyed.
        CompositeDisposable disposables = this.disposables;
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            onPlayerEvent(14, e);
        }
        // Only the Slike player is paused here, and only when its view was found.
        if (useYoutube) {
            if (slikePlayerView != null) {
                pausePlayer();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            onPlayerEvent(14, e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            onPlayerEvent(14, e);
        }
        if (useYoutube) {
            if (slikePlayerView != null) {
                // Playback resumes only if something was loaded, either a menu or a YouTube id,
                // and the last media state was PAUSE.
                if (menuItems != null || !TextUtils.isEmpty(youtubeVideoId)) {
                    if (paused) {
                        slikePlayerView.resumePlayback();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            onPlayerEvent(14, e);
        }
    }

    @Override
    public void onPlayerEvent(int i, Object obj) {
        // Event 4 shares the loaded menu item and is ignored without menuItems. The share URL is
        // built by DomainUtils from the video feed template, the "<msid>" key, and the item's id
        // and domain.
        if (i == 4 && menuItems != null) {
            String shareUrl = DomainUtils.applyDomainAndReplace(TaltaTecUrls.videoFeedUrl, "<msid>", menuItems.getId(), menuItems.getDomain());
            AnalyticsManager.sendEvent("share", menuItems.getTemplet(), menuItems.getTemplet() + "/" + menuItems.getHeadline());
            ShareUtil.shareWithExtras(context, analyticsText,
                    menuItems.getHeadline(), null, menuItems.getWeburl(), "detail", shareUrl, "");
        } else if (i == 11) {
            if (!useYoutube) {
                // On the non-YouTube path, the video-show event is sent one second after start
                // through a Handler on the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        trackVideoShow();
                    }
                }, 1000);
            }
        } else if (i == 12) {
            // Event 12 sends VideoComplete on the non-YouTube path. It is labelled with the
            // YouTube id when one was passed, otherwise with the headline.
            if (!useYoutube) {
                if (!TextUtils.isEmpty(youtubeVideoId)) {
                    AnalyticsManager.sendEvent("VideoComplete", "Youtube id : " + youtubeVideoId, VIDEOSHOW);
                } else {
                    AnalyticsManager.sendEvent("VideoComplete", menuItems.getHeadline(), VIDEOSHOW);
                }
            }
        }
    }
}
