/*
 * Plays one video and shows its related videos below the player. onCreate binds views, reads the
 * intent extras into a playlist and requests the video's detail feed. Each feed response either
 * plays right away or is held in pendingPlayMode until the next onResume. Playing rebuilds the
 * list and starts the embedded player, whose Rx streams feed handleEvent. On completion, an
 * up-next overlay leads to advanceQueue, which rotates upNextQueue and loads a mini detail feed
 * for the next item.
 */
package com.ixvevel.etimes.feature.videoview;

import app.ads.list.AdListItemFactory;
import app.ads.tracker.AdTracker;
import app.decoration.SpacingDecoration;
import network.NetworkUtils;
import app.config.AppConfig;
import app.filterui.ReadMoreStyle;
import app.filterui.ViewClickListener;
import app.elriren.ItemUpdatePublisher;
import app.elriren.PagedRecyclerView;
import app.home.section.PlaceholderUtils;
import app.playlist.Playlist;
import app.playlist.PlaylistManager;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import app.ui.section.SectionViewFactory;
import videodetail.RelatedItemsAdapter;
import videodetail.VideoMenuAdapter;
import videodetail.WaitingOverlay;
import analytics2.AnalyticsManager;
import analytics2.DmpUtils;
import errors.ErrorDetails;
import video.callbacks.VideoPlayerListener;
import video.player.VideoPlayItem;
import video.resolution.ResolutionEntry;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.model.slikePlayer.SlikePlayerMediaState;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.utils.ShareUtil;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.views.slikeplayer.LibVideoPlayerView;
import com.ixvevel.etimes.common.views.slikeplayer.VideoType;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;
import com.ixvevel.etimes.feature.showpage.core.interfaces.DeailOnBackPressEnum;
import com.ixvevel.etimes.feature.videoview.model.VideoMenuItems;
import com.ixvevel.etimes.feature.videoview.model.VideoResolutionItem;
import com.video.controls.video.VideoPlayer;
import com.video.controls.video.player.ControlAction;
import com.video.controls.video.player.ResolutionHelper;
import com.video.controls.video.videoad.AdLayoutUtils;
import com.video.controls.video.videoad.OrientationHelper;
import com.video.controls.video.videoad.TOIVideoPlayerView;
import com.video.controls.video.videoad.VideoPlayerController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class VideoDetailActivity extends BaseActivity implements ControlAction, VideoPlayerListener {

    private ViewGroup overlayContainer;
    private ViewGroup contentContainer;
    private ProgressBar progressBar;
    private ListItem<VideoMenuItems> videoItem;
    private ListItem currentItem;
    private View placeholderView;

    private OrientationHelper orientationHelper;
    private PagedRecyclerView recyclerManager;
    /**
     * Holds the non-ad related items in play order; advanceQueue rotates it by putting the current
     * item at the tail and taking the head, so its size stays fixed while videos are advanced.
     */
    private Queue<ListItem> upNextQueue;
    /**
     * Ad entries taken out of the related list, each remembering its original index in
     * dataPosition so buildPageContent can put it back at that position.
     */
    private ArrayList<ListItem> adItems;
    private boolean restoreOrientation;
    private ItemUpdatePublisher itemListener;
    private boolean fullScreen;

    private Handler handler;
    private WaitingOverlay upNextOverlay;
    private boolean pendingFlag = false;
    /**
     * Counts advances through upNextQueue; it starts at 1 after resetPlaybackQueue, and once it
     * exceeds the queue size the queue is treated as exhausted.
     */
    private int queuePosition;
    /**
     * Starts true so touches are swallowed until the first detail feed answers; each feed request
     * sets it again and each response clears it.
     */
    private boolean touchBlocked = true;
    private TextView emptyText;
    private VideoMenuItems videoMenuItems;
    private LinearLayout contentLayout;
    private MultiItemRecycleAdapter adapter;
    private SectionViewFactory viewHolderFactory;
    private AdListItemFactory adListItemFactory;
    private String analyticsText;
    private String source;
    private ListItem channelItem;
    private boolean playbackLocked;
    private Playlist<ListItem> playlist;
    private boolean autoPlay;

    /**
     * Ids whose completion has already been reported, so a repeated STOP for the same video does
     * not send a second VideoComplete event or start up-next twice.
     */
    private Set<String> completedIds;
    private static final String TAG = "video_detail_activity";
    private DeailOnBackPressEnum onBackPressBehavior;
    private boolean isYoutubeVideo;
    private boolean useSlikePlayer = true;

    private LibVideoPlayerView slikePlayerView;
    private TOIVideoPlayerView toiPlayerView;
    private io.reactivex.disposables.CompositeDisposable disposables;
    // 100: play when resumed, 101: auto-play when resumed, -1: nothing pending
    private int pendingPlayMode = 100;
    private long resumePosition = 0L;
    private AdTracker adTracker;
    private boolean wasPaused;
    private boolean playerPaused = false;
    private boolean muted = false;

    /**
     * Runs from onResume; it plays a response held back while paused (100 plays normally, 101 as
     * auto-play), and clears the pending mode in every case, including when nothing was paused.
     */
    private void handlePendingResume() {
        if (wasPaused) {
            wasPaused = false;
            if (pendingPlayMode == 100) {
                playVideoMenu(false);
            } else if (pendingPlayMode == 101) {
                playVideoMenu(true);
            }
        }
        pendingPlayMode = -1;
    }

    /**
     * Picks the YouTube id or the embed id by the flag, and builds the poster URL from the image
     * id, falling back to the second photo URL template when the first substitution returns null.
     */
    private VideoPlayItem buildVideoSource(VideoMenuItems videoMenuItems, boolean isYoutube) {
        String videoId = isYoutube ? videoMenuItems.getYoutube() : videoMenuItems.getEmbededid();
        VideoType videoType = isYoutube ? VideoType.YOUTUBE : VideoType.SLIKE;
        String imageUrl = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.PHOTO_URL, "<photoid>", videoMenuItems.getImageId());
        if (imageUrl == null) {
            imageUrl = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.PHOTO_URL_FALLBACK, "<photoid>", videoMenuItems.getImageId());
        }
        imageUrl = ImageUrlUtils.buildPortraitUrl(context, imageUrl, AppConfig.secondaryTabId);
        // Both -1 values are passed unchanged to the play item for every source built here.
        return new VideoPlayItem(videoId, videoType, imageUrl, -1, -1);
    }

    /**
     * Keeps only the last two segments of a separator-joined path. For "/videos/relatedvideos/"
     * split on "/", trailing empty parts are dropped, giving ["", "videos", "relatedvideos"], and
     * the loop builds "videos/relatedvideos".
     */
    private String trimPathSegments(String sourceText, String separator) {
        String result = "";
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(separator))
            return sourceText;
        String[] segments = sourceText.split(separator);
        if (segments.length > 0) {
            // Walks back from the last segment for at most two steps; a single-segment input just
            // returns that segment, and "/" splits to an empty array so the result is "".
            for (int i = segments.length - 1; i >= segments.length - 2 && i >= 0; i--) {
                // Only the earlier of the two kept segments gets a slash, so the result has no
                // leading or trailing separator.
                if (i != segments.length - 1) {
                    segments[i] = segments[i] + "/";
                }
                result = segments[i] + result;
            }
        }
        return result;
    }

    /**
     * Builds the slash-wrapped path used in screen names, ad section ids and share calls. For
     * source "home" and analyticsText "relatedvideos" it gives "/home/relatedvideos/"; with both
     * empty it is just "/".
     */
    private String buildPathPrefix() {
        String path;
        if (TextUtils.isEmpty(source)) {
            if (!TextUtils.isEmpty(analyticsText)) {
                path = "/" + analyticsText + "/";
            } else {
                path = "/";
            }
        } else {
            if (!TextUtils.isEmpty(analyticsText)) {
                path = "/" + source + "/" + analyticsText + "/";
            } else {
                path = "/" + source + "/";
            }
        }
        return path;
    }


    /**
     * Resets the up-next overlay's countdown so a pending auto-advance does not fire after the
     * user has picked another video.
     */
    private void dismissUpNext() {
        upNextOverlay.resetProgress();
    }

    /**
     * Must run after bindViews, because the non-Slike branch calls toiPlayerView, which is only
     * looked up there.
     */
    private void readIntentExtras() {
        ArrayList<ListItem> listItems = (ArrayList<ListItem>) getIntent().
                getSerializableExtra("channel_items");
        // The int extra is used directly as an index into the enum's values, so it must match an
        // ordinal of DeailOnBackPressEnum.
        onBackPressBehavior = DeailOnBackPressEnum.values()[getIntent().getIntExtra("onbackpress", DeailOnBackPressEnum.DEFAULT.getValue())];
        channelItem = getIntent().getParcelableExtra("channel_item");
        analyticsText = getIntent().getStringExtra("EXTRA_ANALYTICS_TEXT");
        source = getIntent().getStringExtra("source");
        // The playlist starts from the tapped channel item within the passed list; onCreate reads
        // its current item to make the first request.
        playlist = new PlaylistManager<>(channelItem, listItems);
        upNextQueue = new LinkedList<>();
        adItems = new ArrayList<>();
        handler = new Handler();
        orientationHelper = new OrientationHelper(VideoDetailActivity.this);
        adTracker = new AdTracker();
        if (useSlikePlayer)
            orientationHelper.start();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        if (!useSlikePlayer)
            toiPlayerView.setAPIKey(CommonUtils.getPopkornMetaData(AppConfig.youtubeApiKeyName));
        completedIds = new HashSet<String>();
        viewHolderFactory = new SectionViewFactory(VideoDetailActivity.this);
        itemListener = new ItemUpdatePublisher();
        // The ad factory and the list adapter share itemListener, so ad items built later can
        // publish updates to the adapter.
        adListItemFactory = new AdListItemFactory(activityComponent, itemListener);
    }

    /**
     * Looks up the views and builds the up-next overlay, with this activity as its callback for
     * onPlay and onWaitingEnd.
     */
    private void bindViews() {
        toiPlayerView = findViewById(R.id.toi_video_player_view);
        slikePlayerView = findViewById(R.id.slike_player_view);
        contentContainer = findViewById(R.id.video_detail_container);
        progressBar = findViewById(R.id.loading_progress);
        emptyText = findViewById(R.id.empty_text);
        overlayContainer = findViewById(R.id.overlay_box);
        placeholderView = findViewById(R.id.video_orientation_placehldr);
        contentLayout = findViewById(R.id.top_container);
        upNextOverlay = new WaitingOverlay(this, overlayContainer, this);
        // The overlay hides itself 6000 ms after being shown.
        upNextOverlay.setAutoHideDelay(6000L);
        recyclerManager = new PagedRecyclerView(context);
        if (useSlikePlayer) {
            slikePlayerView.setVisibility(View.VISIBLE);
            // Gives the Slike player its default inline height before any content is loaded.
            applyDefaultLayout();
        } else {
            toiPlayerView.setVisibility(View.VISIBLE);
            toiPlayerView.setControlAction(this);
        }
    }

    private void onResumeClicked(View view) {
        seekToResumePosition();
    }

    private void onRetryClicked(View view) {
        seekToResumePosition();
    }

    /**
     * Stores the latest position reported by the Slike player so playback can later restart from
     * it through seekToResumePosition.
     */
    private void updatePlaybackPosition(Long position) throws Exception {
        resumePosition = position;
    }

    /**
     * Maps each Slike media state to activity state: START and STOP go through the started and
     * stopped handlers, PLAYING and PAUSE set playerPaused for onResume, and SHARE is sent to
     * handleEvent as event 4.
     */
    private void onMediaStateChanged(SlikePlayerMediaState slikePlayerMediaState) throws Exception {
        if (SlikePlayerMediaState.START == slikePlayerMediaState) {
            onVideoStarted();
        } else if (SlikePlayerMediaState.PLAYING == slikePlayerMediaState) {
            playerPaused = false;
        } else if (SlikePlayerMediaState.PAUSE == slikePlayerMediaState) {
            playerPaused = true;
        } else if (SlikePlayerMediaState.STOP == slikePlayerMediaState) {
            onVideoStopped();
        } else if (SlikePlayerMediaState.SHARE == slikePlayerMediaState) {
            handleEvent(4, null);
        }
    }

    /**
     * Full-screen changes are only passed to the overlay (event 13) for YouTube videos; for
     * embedded videos they are dropped.
     */
    private void onFullScreenChanged(Boolean isFullScreen) throws Exception {
        if (isYoutubeVideo)
            handleEvent(13, isFullScreen);
    }

    private void onMuteChanged(Boolean isMuted) throws Exception {
        muted = isMuted;
    }

    /**
     * Errors are only logged when video details are loaded; the message carries the id of
     * whichever source is playing and goes to Crashlytics through event 3.
     */
    private void onSlikeError(ErrorDetails errorDetails) throws Exception {
        if (videoMenuItems != null) {
            String videoId = isYoutubeVideo ? videoMenuItems.getYoutube() : videoMenuItems.getEmbededid();
            String message = "SlikePlayerError id: " + videoId + ", error: " + errorDetails.toString();
            handleEvent(3, message);
            Log.d(TAG, message);
            errorDetails.getException().printStackTrace();
        }
    }

    /**
     * Sent one second after a start (see event 11); the label tells auto-played videos from ones
     * the user chose.
     */
    private void trackVideoView() {
        AnalyticsManager.sendEvent("VideoView", videoMenuItems.getHeadline(), autoPlay ? "videoshow_autoplay" : "videoshow");
    }


    /**
     * Loads the next queued video with "&type=mini" added to the URL. Unlike loadVideoDetails,
     * success does not reset the queue, stop ads or show a footer ad, so the rotated upNextQueue
     * survives.
     */
    private void fetchMiniVideoDetails(ListItem listItem) {
        touchBlocked = true;
        progressBar.setVisibility(View.VISIBLE);
        if (!useSlikePlayer)
            playlist.attachView(toiPlayerView);
        String urlVideoDetail = PlaceholderUtils.replaceDomainPlaceholders(TaltaTecUrls.VIDEO_DETAIL_URL, listItem.getId(), listItem.getDomain());
        // The extra key/value pair is added only when both parts are non-empty.
        if (listItem.getExkey() != null && !TextUtils.isEmpty(listItem.getExkey()) && listItem.getExval() != null && !TextUtils.isEmpty(listItem.getExval())) {
            urlVideoDetail = urlVideoDetail + "&" + listItem.getExkey() + "=" + listItem.getExval();
        }
        urlVideoDetail = urlVideoDetail + "&type=mini";
        FeedParams.FeedParamBuilder miniVideoBuilder = new FeedParams.GetParamBuilder(urlVideoDetail, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                progressBar.setVisibility(View.GONE);
                touchBlocked = false;
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    // Videos reached through the queue count as auto-play for every analytics
                    // label that reads this flag.
                    autoPlay = true;
                    videoMenuItems = (VideoMenuItems) feedResponse.getBusinessObj();
                    // While paused, the response is kept as mode 101 and played with auto-play by
                    // handlePendingResume on the next onResume.
                    if (wasPaused)
                        pendingPlayMode = 101;
                    else
                        playVideoMenu(true);
                } else {
                    showLoadError();
                }
            }
        }).setModelClassForJson(VideoMenuItems.class).setActivityTaskId(VideoDetailActivity.this.hashCode()).
                isToBeRefreshed(true).isToBeCached(false);
        FeedManager.getInstance().executeRequest(miniVideoBuilder.build());
    }

    /**
     * Full load of a video chosen by the user or by the playlist. A null item shows a toast and
     * closes the activity.
     */
    private void loadVideoDetails(ListItem listItem) {
        if (listItem == null) {
            Toast.makeText(VideoDetailActivity.this, "Could not load video at this moment", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        touchBlocked = true;
        progressBar.setVisibility(View.VISIBLE);
        if (!useSlikePlayer)
            playlist.attachView(toiPlayerView);
        String urlVideoDetail = PlaceholderUtils.replaceDomainPlaceholders(TaltaTecUrls.VIDEO_DETAIL_URL, listItem.getId(), listItem.getDomain());
        if (listItem.getExkey() != null && !TextUtils.isEmpty(listItem.getExkey()) && listItem.getExval() != null && !TextUtils.isEmpty(listItem.getExval())) {
            urlVideoDetail = urlVideoDetail + "&" + listItem.getExkey() + "=" + listItem.getExval();
        }
        FeedParams.FeedParamBuilder videoDetailBuilder = new FeedParams.GetParamBuilder(urlVideoDetail, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                progressBar.setVisibility(View.GONE);
                touchBlocked = false;
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    // A full load starts a fresh queue, so buildPageContent refills upNextQueue
                    // and adItems from this response's related list and rebuilds videoItem.
                    resetPlaybackQueue();
                    stopVideoAds();
                    videoMenuItems = (VideoMenuItems) feedResponse.getBusinessObj();
                    if (videoMenuItems.getAdsNode() != null)
                        showFooterAd(videoMenuItems.getAdsNode());
                    // A response that arrives while the activity is paused does not play. It is
                    // stored as mode 100 and started by handlePendingResume on the next onResume.
                    if (wasPaused)
                        pendingPlayMode = 100;
                    else
                        playVideoMenu(false);
                } else {
                    // On failure the error layout is shown, and its retry button loads the
                    // playlist's current item again.
                    showLoadError();
                }
            }
        }).setModelClassForJson(VideoMenuItems.class).setActivityTaskId(VideoDetailActivity.this.hashCode()).
                isToBeRefreshed(true).isToBeCached(false);
        FeedManager.getInstance().executeRequest(videoDetailBuilder.build());
    }

    /**
     * Each observe method adds one player subscription to the shared CompositeDisposable so
     * clearDisposables and onDestroy can end them together.
     */
    private void observePosition() {
        addDisposable(slikePlayerView.getPositionObservable().subscribe(aLong -> updatePlaybackPosition(aLong)));
    }

    private void observeMediaState() {
        addDisposable(slikePlayerView.getMediaStateObservable().subscribe(slikePlayerMediaState -> onMediaStateChanged(slikePlayerMediaState)));
    }

    private void observeFullScreen() {
        // distinctUntilChanged drops repeated values, so the overlay is only told when the
        // full-screen state really flips.
        addDisposable(slikePlayerView.getFullScreenObservable().distinctUntilChanged().subscribe(aBoolean -> onFullScreenChanged(aBoolean)));
    }

    private void observeMute() {
        addDisposable(slikePlayerView.getMuteStateObservable().subscribe(aBoolean -> onMuteChanged(aBoolean)));
    }

    private void observeErrors() {
        addDisposable(slikePlayerView.getSlikeErrorObservable().subscribe(error -> onSlikeError(error)));
    }

    /**
     * Clears the previous subscriptions first, so playing another video does not leave duplicate
     * handlers on the same player streams.
     */
    private void subscribeToPlayer() {
        clearDisposables();
        observeErrors();
        observeFullScreen();
        observeMediaState();
        observePosition();
        observeMute();
    }

    /**
     * Completion: event 12 does the analytics and up-next logic, then the stored position is
     * zeroed so the next play starts at the beginning.
     */
    private void onVideoStopped() {
        handleEvent(12, null);
        resetResumePosition();
    }

    /**
     * Reapplies the last known mute choice to the new video before reporting the start.
     */
    private void onVideoStarted() {
        slikePlayerView.updateMute(muted);
        handleEvent(11, null);
    }

    /**
     * Nothing is queued while playbackLocked is set. An empty or exhausted queue is reset instead
     * of showing the overlay; otherwise the overlay shows the queue head and later calls
     * advanceQueue.
     */
    private void startAutoPlayNext() {
        if (playbackLocked) return;
        if (upNextQueue.isEmpty() || queuePosition > upNextQueue.size()) {
            resetPlaybackQueue();
        } else {
            showUpNextOverlay();
        }
    }

    /**
     * Plays the next queued item. With a queue of 3, queuePosition goes 1→2→3→4 over three
     * advances; on the fourth call 4 > 3, so the queue is reset instead.
     */
    private void advanceQueue() {
        if (upNextQueue == null || upNextQueue.isEmpty())
            return;
        if (queuePosition > upNextQueue.size()) {
            resetPlaybackQueue();
            return;
        }
        // The current player is hidden and stopped before the next request so the old video does
        // not keep playing while the mini feed loads.
        if (useSlikePlayer) {
            slikePlayerView.setVisibility(View.INVISIBLE);
            hidePlayerControls();
            resetResumePosition();
            stopVideoAds();
        } else {
            toiPlayerView.setVisibility(View.INVISIBLE);
            toiPlayerView.stopPlayback();
        }
        touchBlocked = true;
        adapter.notifyDataChanged();
        queuePosition++;
        // Putting the finished item back at the tail before polling keeps the queue size constant,
        // so queuePosition alone marks when every item has been played.
        upNextQueue.offer(currentItem);
        currentItem = upNextQueue.poll();
        // The playlist is kept in step so retry from the error layout reloads the item now
        // showing.
        playlist.setCurrent(currentItem);
        fetchMiniVideoDetails(currentItem);
    }

    /**
     * Starts the Slike player at resumePosition, which is 0 after any reset or the last position
     * the player reported.
     */
    private void seekToResumePosition() {
        slikePlayerView.startPlayback(resumePosition);
    }

    /**
     * Chooses the non-YouTube playback path from the resolution list in the response; a missing
     * list shows the load error and stops.
     */
    private void setupResolutionPlayback() {
        ArrayList<ResolutionEntry> resolutionsList = new ArrayList<>();
        ArrayList<VideoResolutionItem> videoResolutionItems = videoMenuItems.getVideoResolutionItems();
        if (videoResolutionItems == null) {
            showLoadError();
            return;
        }
        for (int i = 0; i < videoResolutionItems.size(); i++) {
            VideoResolutionItem videoResolutionItem = videoResolutionItems.get(i);
            String url = videoResolutionItem.getUrl();
            String resolution = videoResolutionItem.getRes();
            // Only entries with both a URL and a resolution label become playable options.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(resolution)) {
                resolutionsList.add(new ResolutionOption(videoResolutionItem.getUrl(), videoResolutionItem.getRes()));
            }
        }
        if (useSlikePlayer) {
            // The Slike player needs an embed id, or at least a first resolution entry with a URL;
            // if both are missing the load error is shown.
            if (TextUtils.isEmpty(videoMenuItems.getEmbededid()) && (videoResolutionItems.isEmpty() || TextUtils.isEmpty(videoResolutionItems.get(0).getUrl()))) {
                showLoadError();
                return;
            }
            setupSlikePlayer(videoMenuItems, isYoutubeVideo);
        } else {
            if (resolutionsList.isEmpty()) {
                showLoadError();
                return;
            }
            int selectedResolutionIndex = ResolutionHelper.findSelectedIndex(this, resolutionsList);
            // A resolution labelled "Auto" (any case) is played as HLS; every other label is
            // played as MP4.
            VideoPlayer.VIDEO_TYPE videoType = "Auto".equalsIgnoreCase(resolutionsList.get(selectedResolutionIndex).getResolution()) ? VideoPlayer.VIDEO_TYPE.HLS : VideoPlayer.VIDEO_TYPE.MP4;
            VideoPlayerController.Builder builder = new VideoPlayerController.Builder(this, resolutionsList.get(selectedResolutionIndex).getUrl(), videoType).setPublisherId("PUBLISHER_ID");
            builder.setResolutions(resolutionsList);
            // The video-ad URL is passed only when the response has an ads node; otherwise null.
            builder.setAdsUrl(videoMenuItems.getAdsNode() == null ? null : videoMenuItems.getAdsNode().getVideoAdShow());
            toiPlayerView.play(builder);
        }
    }

    /**
     * Rebuilds the page for the current videoMenuItems, then picks the player: a non-empty YouTube
     * id means YouTube playback, otherwise the resolution path. Clearing pendingPlayMode
     * afterwards stops onResume from playing the same response again.
     */
    private void playVideoMenu(boolean isAutoPlay) {
        fullScreen = false;
        buildPageContent();
        if (videoMenuItems != null) {
            trackVideoRequest(videoMenuItems);
            if (!TextUtils.isEmpty(videoMenuItems.getYoutube())) {
                isYoutubeVideo = true;
                if (useSlikePlayer)
                    setupSlikePlayer(videoMenuItems, true);
                else
                    toiPlayerView.playYoutube(videoMenuItems.getYoutube());
            } else {
                isYoutubeVideo = false;
                setupResolutionPlayback();
            }
            AnalyticsManager.sendEvent("VideoRequest", videoMenuItems.getHeadline(), isAutoPlay ? "videoshow_autoplay" : "videoshow");
            pendingPlayMode = -1;
        }
    }

    /**
     * Clears the queue, ad list, auto-play flag and stored position, and nulls videoItem so the
     * next buildPageContent rebuilds it from the new response.
     */
    private void resetPlaybackQueue() {
        videoItem = null;
        upNextQueue = new LinkedList<>();
        adItems = new ArrayList<>();
        queuePosition = 1;
        autoPlay = false;
        resetResumePosition();
    }

    private void stopVideoAds() {
        if (adTracker != null)
            adTracker.reset();
    }

    private void resetResumePosition() {
        resumePosition = 0L;
    }


    /**
     * Builds the adapter rows: a header for the video, then the related items with ads put back at
     * their original places. The adapter and recycler are only created on the first call; later
     * calls replace the rows.
     */
    private void buildPageContent() {
        recyclerManager.scrollToTop();
        ArrayList<RecycleAdapterParams> recycleAdapterParamsArrayList = new ArrayList<>();
        ArrayList<ListItem> relatedItems = null;
        // Related videos are used when present; more videos are used only when there are no
        // related videos.
        if (videoMenuItems.getRelatedVideos() != null) {
            relatedItems = videoMenuItems.getRelatedVideos();
        } else {
            if (videoMenuItems.getMoreVideos() != null) {
                relatedItems = videoMenuItems.getMoreVideos();
            }
        }
        // The queue is filled only when it is empty, so a mini response during auto-advance does
        // not overwrite the rotating queue.
        if (relatedItems != null && upNextQueue.isEmpty()) {
            int adPos = 0;
            for (ListItem i : relatedItems) {
                if (i.isAdType()) {
                    // adPos counts every entry, ads included. For [A, Ad, B] the ad gets
                    // dataPosition 1, the queue holds [A, B], and the merge below rebuilds [A, Ad,
                    // B].
                    i.dataPosition = adPos;
                    adItems.add(i);
                } else {
                    upNextQueue.add(i);
                }
                adPos++;
            }
        }
        String upNextText = upNextQueue != null && !upNextQueue.isEmpty() ? "Up Next" : "";
        recycleAdapterParamsArrayList.add(new RecycleAdapterParams(videoMenuItems, new VideoMenuAdapter(context, upNextText, new ReadMoreStyle() {
            @Override
            public void onReadMoreClicked() {
                recyclerManager.scrollToTop();
            }
        })));
        // videoItem is only built after a reset, so in the queue flow currentItem comes from the
        // queue and is not overwritten here.
        if (videoItem == null) {
            videoItem = new ListItem<>();
            videoItem.setLastUpdatedDate(videoMenuItems.getLastUpdatedDate());
            videoItem.setId(videoMenuItems.getNewsitemid());
            videoItem.setHeadline(videoMenuItems.getHeadline());
            videoItem.setDate(videoMenuItems.getNewsdate());
            videoItem.setStory(videoMenuItems.getVideostory());
            videoItem.setImageId(videoMenuItems.getImageId());
            videoItem.setResizemode(videoMenuItems.getResizeMode());
            videoItem.setDomain(videoMenuItems.getDomain());
            videoItem.setWu(videoMenuItems.getWeburl());
            videoItem.setSu(videoMenuItems.getSu());
            currentItem = videoItem;
        }
        ArrayList<ListItem> items = new ArrayList<>();
        items.addAll(upNextQueue);
        for (ListItem ad : adItems) {
            int position = ad.dataPosition;
            // An ad whose original index is past the end of the merged list is appended instead of
            // inserted.
            if (items.size() > position) {
                items.add(position, ad);
            } else {
                items.add(ad);
            }
        }
        if (!items.isEmpty()) {
            RelatedItemsAdapter relatedAdapter = new RelatedItemsAdapter(context);
            for (int i = 0; i < items.size(); i++) {
                ListItem item = items.get(i);
                RecycleAdapterParams params;
                if (item.isAdType()) {
                    // Raw ad entries are swapped for factory-built ad items in the list, and
                    // tagged with a section id from the current path prefix.
                    if (!(item instanceof AdListItem)) {
                        AdListItem adListItem = adListItemFactory.createAdItem(item);
                        adListItem.setSectionId("videoshow" + buildPathPrefix());
                        items.set(i, adListItem);
                        item = items.get(i);
                    }
                    params = new RecycleAdapterParams(item, viewHolderFactory.getView(item.getTemplateName(), item.getViewType()));
                } else {
                    params = new RecycleAdapterParams(item, relatedAdapter);
                }
                recycleAdapterParamsArrayList.add(params);
            }
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        // A recycler with no adapter means this is the first build; the adapter, spacing and root
        // view are set up only once, so the root view is added to the container once.
        if (recyclerManager.getRecyclerView().getAdapter() == null) {
            adapter = new MultiItemRecycleAdapter();
            adapter.subscribeItemUpdates(itemListener);
            recyclerManager.setSwipeEnabled(false);
            SpacingDecoration itemDecoration = new SpacingDecoration(context, 5);
            itemDecoration.setPadding(16, 0, 0, 0);
            recyclerManager.addItemDecoration(itemDecoration);
            adapter.setItems(recycleAdapterParamsArrayList);
            recyclerManager.setAdapter(adapter);
            contentContainer.addView(recyclerManager.getRootView());
        } else {
            adapter.setItems(recycleAdapterParamsArrayList);
            adapter.notifyDataChanged();
        }
        itemListener.setItems(AdTypeRegistry.INSTANCE.getItems());
        // Brings the active player above the list so the freshly bound rows do not cover it.
        if (useSlikePlayer)
            slikePlayerView.bringToFront();
        else
            toiPlayerView.bringToFront();
    }

    /**
     * Starts ad tracking only when the ads node has a non-empty video-ad URL, creating the tracker
     * if it is missing and allowing ads on the player.
     */
    private void startVideoAds() {
        if (videoMenuItems.getAdsNode() != null && !TextUtils.isEmpty(videoMenuItems.getAdsNode().getVideoAdShow())) {
            if (adTracker == null) {
                adTracker = new AdTracker();
            }
            slikePlayerView.setSkipAds(false);
            adTracker.startTracking(videoMenuItems.getAdsNode().getVideoAdShow());
        }
    }

    /**
     * Makes the Slike player fill its parent; used while the device is in landscape.
     */
    private void applyFullScreenLayout() {
        if (useSlikePlayer) {
            if (slikePlayerView != null) {
                ViewGroup.LayoutParams layoutParams = slikePlayerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                slikePlayerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Restores the Slike player to full width with the height from AdLayoutUtils.
     */
    private void applyDefaultLayout() {
        if (useSlikePlayer) {
            if (slikePlayerView != null) {
                ViewGroup.LayoutParams layoutParams = slikePlayerView.getLayoutParams();
                layoutParams.height = AdLayoutUtils.getPlayerHeight(this);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                slikePlayerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The error layout tells a network problem apart from other failures; its retry click reloads
     * the playlist's current item.
     */
    private void showLoadError() {
        boolean isNetworkError = !NetworkUtils.isNetworkConnected(context);
        StatusViewUtils.showLayout(context, (ViewGroup) findViewById(R.id.error_layout), isNetworkError, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoDetails(playlist.getCurrent());
            }
        }, false);
    }

    private void showUpNextOverlay() {
        upNextOverlay.show(overlayContainer, upNextQueue.peek());
    }

    private void hidePlayerControls() {
        slikePlayerView.reset(false);
    }

    /**
     * Called for landscape: it passes false to AdLayoutUtils.setFullScreen and stretches the
     * player to fill the parent.
     */
    private void applyPortraitLayout() {
        AdLayoutUtils.setFullScreen(this, false);
        if (useSlikePlayer) {
            applyFullScreenLayout();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toiPlayerView.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            toiPlayerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called for portrait: it passes true to AdLayoutUtils.setFullScreen and puts the player back
     * at its inline size.
     */
    private void applyNormalLayout() {
        AdLayoutUtils.setFullScreen(this, true);
        if (useSlikePlayer) {
            applyDefaultLayout();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toiPlayerView.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            toiPlayerView.setLayoutParams(layoutParams);
        }
    }


    private void trackVideoRequest(VideoMenuItems response) {
        // The screen name joins "videoshow", the path prefix, the headline and the news item id,
        // e.g. "videoshow/home/Title/123".
        AnalyticsManager.sendScreenView("videoshow" + buildPathPrefix() + (response.getHeadline()) + "/" + response.getNewsitemid());
        AnalyticsManager.logItemEvent("videoshow", response.getNewsitemid());
    }

    /**
     * A CompositeDisposable that has been disposed disposes anything added to it at once, so a
     * fresh one is created after clearDisposables or onDestroy.
     */
    private void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null || disposables.isDisposed()) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    private void bindClickListeners() {
        findViewById(R.id.video_resume).setOnClickListener(v -> onResumeClicked(v));
        findViewById(R.id.retry_btn).setOnClickListener(v -> onRetryClicked(v));
    }

    /**
     * Order matters: the source is loaded first, then listeners and stream subscriptions are set
     * before ads start, and playback finally seeks to resumePosition.
     */
    private void setupSlikePlayer(VideoMenuItems videoMenuItems, boolean showYoutubePlayer) {
        slikePlayerView.play(VideoDetailActivity.this, buildVideoSource(videoMenuItems, showYoutubePlayer));
        bindClickListeners();
        getLifecycle().addObserver(findViewById(R.id.menu_container));
        subscribeToPlayer();
        startVideoAds();
        slikePlayerView.setVisibility(View.VISIBLE);
        seekToResumePosition();
    }

    /**
     * Disposing ends all current player subscriptions; the next addDisposable replaces the
     * container.
     */
    private void clearDisposables() {
        disposables.dispose();
    }

    public boolean isTouchEnabled() {
        return !touchBlocked;
    }

    @Override
    protected ViewGroup getAdContainer() {
        return contentLayout;
    }

    @Override
    public void onPlaybackLocked() {
        playbackLocked = true;
        autoPlay = false;
        fullScreen = false;
    }

    /**
     * While a load is in progress every touch is consumed and ignored; exceptions thrown by normal
     * dispatch are logged and the touch is still consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchBlocked) {
            return true;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            if (e.getMessage() != null)
                FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 511 is passed to the non-Slike player view.
            if (!useSlikePlayer && requestCode == 511)
                toiPlayerView.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception exp) {
            handleEvent(14, exp);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait and locks the orientation helper;
        // restoreOrientation lets onConfigurationChanged turn it back on once portrait is reached.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            restoreOrientation = true;
            orientationHelper.lockOrientation(true);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
            // With LAUNCH_HOME the home activity is opened with CLEAR_TOP after the normal back
            // handling.
            if (onBackPressBehavior == DeailOnBackPressEnum.LAUNCH_HOME) {
                Intent homeActivityIntent = new Intent(this, HomeActivity.class);
                homeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeActivityIntent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the list and top container and shows the placeholder while the player
        // fills the screen; portrait reverses this and scrolls the list to the top.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyPortraitLayout();
            contentContainer.setVisibility(View.INVISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
            if (contentLayout != null)
                contentLayout.setVisibility(View.INVISIBLE);
        } else {
            applyNormalLayout();
            contentContainer.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            recyclerManager.scrollToTop();
            if (restoreOrientation) {
                restoreOrientation = false;
                orientationHelper.enable();
            }
            if (contentLayout != null)
                contentLayout.setVisibility(View.VISIBLE);
        }
        // The overlay only gets the new configuration while an ad has marked the screen
        // full-screen.
        if (fullScreen)
            upNextOverlay.updateForConfiguration(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the player choice, and bindViews must run before readIntentExtras
        // and the first request.
        if (useSlikePlayer)
            setContentView(R.layout.activity_message_show_play_slike);
        else
            setContentView(R.layout.activity_movie_show_info);
        bindViews();
        readIntentExtras();
        loadVideoDetails(playlist.getCurrent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null)
            disposables.dispose();
    }

    @Override
    protected void onPause() {
        // Set before anything else so feed responses arriving during the pause are held back for
        // handlePendingResume.
        wasPaused = true;
        try {
            super.onPause();
        } catch (Exception exp) {
            handleEvent(14, exp);
        }
        // Resets the Slike player view's controls when the activity leaves the foreground.
        if (useSlikePlayer && slikePlayerView != null)
            hidePlayerControls();
    }

    /**
     * Overlay callback for the user's play tap; it advances the queue at once.
     */
    @Override
    public void onPlay() {
        advanceQueue();
    }

    /**
     * Overlay callback when the countdown ends; it advances the queue the same way.
     */
    @Override
    public void onWaitingEnd() {
        advanceQueue();
    }

    /**
     * Handles a tap on a related row whose view tag holds the ListItem. It clears playbackLocked
     * and switches the analytics path to "relatedvideos", even when the network check then stops
     * the load.
     */
    public void onRelatedItemClick(View view) {
        playbackLocked = false;
        analyticsText = "relatedvideos";
        if (!NetworkUtils.isNetworkConnected(context)) {
            StatusViewUtils.showSnackbar(
                    contentContainer, getResources().getString(R.string.error_network));
            return;
        }
        dismissUpNext();
        // The playlist's current item is replaced before the full load so retry and later next
        // calls start from the tapped video.
        playlist.setCurrent((ListItem) view.getTag());
        if (useSlikePlayer) {
            slikePlayerView.setVisibility(View.INVISIBLE);
            hidePlayerControls();
            resetResumePosition();
            stopVideoAds();
        } else {
            toiPlayerView.setVisibility(View.INVISIBLE);
            toiPlayerView.stopPlayback();
        }
        adapter.notifyDataChanged();
        loadVideoDetails(playlist.getCurrent());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception exp) {
            handleEvent(14, exp);
        }
    }

    /**
     * Plays a response held back during the pause, then resumes the Slike player only if its last
     * reported state was PAUSE.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            handlePendingResume();
        } catch (Exception exp) {
            handleEvent(14, exp);
        }
        try {
            if (useSlikePlayer) {
                if (slikePlayerView != null && videoMenuItems != null && playerPaused) {
                    slikePlayerView.resumePlayback();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception in handleOnResume Slike");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception exp) {
            handleEvent(14, exp);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 3: player error, 4: share, 8/9: next video, 11: start, 12: complete, 13: full screen, 14: error log
    @Override
    public void handleEvent(int eventId, Object data) {
        // Events 8 and 9 both load the playlist's next item with a full load.
        switch (eventId) {
            case 8:
                loadVideoDetails(playlist.getNext());
                break;
            case 9:
                loadVideoDetails(playlist.getNext());
                break;
            case 4:
                String shareURL;
                // The share link is the detail URL filled with this video's id and domain.
                shareURL = DomainUtils.applyDomainAndReplace(TaltaTecUrls.VIDEO_DETAIL_URL, "<msid>", videoMenuItems.getId(), videoMenuItems.getDomain());
                AnalyticsManager.sendEvent("share", videoMenuItems.getTemplet(), videoMenuItems.getTemplet() + "/" + videoMenuItems.getHeadline());
                ShareUtil.shareWithExtras(context, buildPathPrefix(), videoMenuItems.getHeadline(), null, videoMenuItems.getWeburl(), "detail", shareURL, "");
                break;
            case 11:
                // Removing the id on start lets a replayed video report completion again.
                completedIds.remove(videoMenuItems.getId());
                // A movie-trailer source tracks the channel's language and genre once, then clears
                // the source so later starts track the video path instead; channelItem must be a
                // ShowListItem here.
                if ("movie_trailer".equals(source)) {
                    source = "";
                    DmpUtils.trackUserAction(AnalyticsConstants.DMP_USER_ACTION_TYPE.MOVIE_LANGUAGE, ((ShowListItem) channelItem).getLanguage());
                    DmpUtils.trackUserAction(AnalyticsConstants.DMP_USER_ACTION_TYPE.GENRE, channelItem.getGenere());
                } else {
                    String pathPrefix = buildPathPrefix();
                    // For "/home/relatedvideos/" the tracked value is "home/relatedvideos".
                    DmpUtils.trackUserAction(AnalyticsConstants.DMP_USER_ACTION_TYPE.VIDEO, trimPathSegments(pathPrefix, "/"));
                }
                // The view event is sent one second after the start, using whatever autoPlay and
                // videoMenuItems hold at that time.
                new Handler().postDelayed(this::trackVideoView, 1000L);
                break;
            case 12:
                String id = videoMenuItems.getId();
                // Only the first completion per id sends VideoComplete and starts the up-next
                // flow.
                if (!completedIds.contains(id)) {
                    completedIds.add(id);
                    AnalyticsManager.sendEvent("VideoComplete", videoMenuItems.getHeadline(), autoPlay ? "videoshow_autoplay" : "videoshow");
                    startAutoPlayNext();
                }
                break;
            case 3:
                String errorDetails = data != null ? data.toString() : "";
                FirebaseCrashlytics.getInstance().log("E/YoutubePlayer: " + errorDetails);
                break;
            case 13:
                // data must be a Boolean here, as sent by onFullScreenChanged.
                upNextOverlay.setFullScreen((Boolean) data);
                break;
            case 14:
                // data must be non-null; the lifecycle catch blocks pass the caught exception.
                FirebaseCrashlytics.getInstance().log(data.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdStarted() {
        // Marks the screen as full-screen while an ad plays so configuration changes reach the
        // overlay.
        fullScreen = true;
    }

    @Override
    public void onAdFinished() {
        // After an ad ends the full-screen mark is cleared and the queue moves on to the next
        // video.
        fullScreen = false;
        advanceQueue();
    }

    /**
     * Pairs a stream URL with its resolution label; the non-Slike path reads both to choose
     * between HLS and MP4.
     */
    public static class ResolutionOption implements ResolutionEntry {

        String url;
        String resolution;

        public ResolutionOption(String url, String resolution) {
            this.url = url;
            this.resolution = resolution;
        }

        @Override
        public String getResolution() {
            return resolution;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
