/*
 * Builds and drives the on-screen playback controls that sit over a player view: a poster image, a
 * big play icon, and a live or on-demand control layout with play, mute, fullscreen, share, close
 * and settings buttons plus a seek bar. setControl binds a MediaConfig and SLPlayer, inflates the
 * layout for the stream and wires an SLSeekBar whose callback reaches back into this view and the
 * player. After that, player events arrive through onStatus and onAdStatus, and user taps arrive
 * through onClick; both map numeric state codes onto icon changes, control visibility and poster
 * fades. A single Handler holds at most one pending auto-hide Runnable. destroyControl tears down
 * the view and the handler, and a later setControl rebuilds them.
 */
package in.slike.player.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.image.ImageManager;
import in.slike.player.ui.views.settings.ISettingsCallback;
import in.slike.player.ui.views.settings.SettingsHelper;
import in.slike.player.v3.ControlStateHelper;
import in.slike.player.v3.SLControl;
import in.slike.player.v3.SLControlListener;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.SlikePlayer2;
import in.slike.player.v3.ads.AdWrapper;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.SAException;

import java.util.Formatter;
import java.util.Locale;

public class PlayerControl extends FrameLayout implements View.OnClickListener, LifecycleObserver, SLControl {

    private static final String TAG_CONTROL = "slike-control";
    /**
     * Last icon code applied that matters for replay handling: it is set to 3 when the replay icon
     * is shown and to 2 or 4 when playback reaches state 5, so the state-12 branch of onStatus
     * runs its replay setup once per ending.
     */
    private int lastButtonStatus = -1;
    private MediaConfig config = null;

    private View controlView;
    private FrameLayout controlContainer;
    private SLPlayer player = null;

    private SLSeekBar slSeekBar;
    /**
     * The one pending auto-hide task, or null; hideAfterTimeout replaces it and cancelControlTimer
     * clears it.
     */
    private Runnable mRunnable = null;
    private Handler mHandler = new Handler();

    private boolean isLive = false;
    private boolean isSettingShowing = false;

    boolean isFullScreen = false;

    private ImageView play, next, prev, share, ivMute, crossButton, imgSetting, bigPlayICon;
    ImageView fullscreen;

    TextView mediaTitle;
    private TextView timeCurrent;
    private TextView time;

    private AppCompatImageView posterImage;
    /**
     * Set by ad state 22 and cleared by ad state 23; while it is set, other ad states leave the
     * poster alone.
     */
    private boolean showProgressForceful = false;
    /**
     * True after the play button paused playback, false after it resumed; only onClick's play
     * branch writes it.
     */
    private boolean isPausedByUser = false;
    private ConfigResolver resolver = ConfigResolver.get();

    private ThumbnailView thumbnailView;

    private FrameLayout containerSetting;
    private ConstraintLayout rootControlLayout;


    public PlayerControl(Context context) {
        this(context, null);
    }

    public PlayerControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The base layout is inflated into this view at once, so the poster and big play icon
        // exist before any player is bound; the per-stream controls are added to controlContainer
        // later.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.base_layout, this);
        controlContainer = v.findViewById(R.id.controlContainer);
        initBaseUI(v);
    }

    @Override
    public void setControl(MediaConfig config, SLPlayer slikePlayer, SLControlListener controlListener) {
        ControlStateHelper.bindControl(this, config, slikePlayer, controlListener);
    }

    @Override
    public void setControl(MediaConfig mediaConfig, SLPlayer slikePlayer) {
        // Only a player whose type code is 6 is bound. Any other player clears config and player,
        // and every click and lifecycle path that checks for a null player then does nothing.
        if (slikePlayer.getPlayerType() != 6) {
            this.config = null;
            this.player = null;
            return;

        } else {
            this.config = mediaConfig;
            this.player = slikePlayer;
        }

        // destroyControl nulls the handler, so binding again after a teardown needs a fresh one
        // for auto-hide to work.
        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (mediaConfig == null) {
            return;
        }

        final String uid = mediaConfig.getId();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // With no stream for the id, the config and player stay bound but no control layout is
        // inflated, so the fields built below remain as they were.
        Stream stream = ConfigLoader.get().getStream(mediaConfig.getId());
        if (stream == null) {
            return;
        }

        // A live stream gets its own layout and, in initControlUI, a "live" label in place of the
        // time and no seek bar.
        isLive = stream.getIsLive() == 1;
        controlView = inflater.inflate(isLive ? R.layout.slk_cntrl_live_view : R.layout.slk_cntrl_vod_view, null);



        controlContainer.removeAllViews();
        controlContainer.addView(controlView);

        thumbnailView = new ThumbnailView(getContext());

        // The seek bar is created before initControlUI because that method hands the views to
        // slSeekBar only when it is non-null. Its callback routes timer, visibility and play/pause
        // updates back to this control and sends seeks to the player.
        slSeekBar = new SLSeekBar(isLive, new SeekBarCallback() {
            @Override
            public void cancelControlTimer() {
                PlayerControl.this.cancelControlTimer();
            }

            @Override
            public long getDuration() {
                // Returns the field that onStatus keeps in step with the player's reported
                // duration.
                return duration;
            }

            @Override
            public int getState() {
                return slikePlayer.getState();
            }

            @Override
            public void hideAfterTimeout() {
                PlayerControl.this.hideAfterTimeout();
            }

            @Override
            public void seekTo(int progress) {
                slikePlayer.seekTo(progress);
            }

            @Override
            public void setVisibility(View v, boolean isVisible) {
                PlayerControl.this.setVisibility(v, isVisible);
            }

            @Override
            public void showControl() {
                PlayerControl.this.showControl();
            }

            @Override
            public void showHidePreview(int progress) {
                if (PlayerControl.this.thumbnailView != null) {
                    PlayerControl.this.thumbnailView.showHidePreview(progress);
                }
            }

            @Override
            public void updatePlayPauseButton(int state) {
                PlayerControl.this.updatePlayPauseButton(state);
            }

            @Override
            public void updatePreview(int progress) {
                if (PlayerControl.this.thumbnailView != null) {
                    PlayerControl.this.thumbnailView.updatePreview(progress);
                }
            }
        });


        initControlUI(controlView, stream);

        // Hides without force, so the controls stay up when there is no player or its state is -10
        // or 12.
        hideControl(false);

        if (thumbnailView != null) {
            thumbnailView.init(stream, uid);
        }
    }


    /**
     * Fades the image from full to zero alpha over 200 ms with an accelerating curve, then sets it
     * to GONE once the animation ends so it stops taking layout space.
     */
    private void fadeOutAndHideImage(final ImageView img) {

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);
    }


    private View topView;
    private View bottomView;
    private View midView;

    private void initBaseUI(View v) {
        bigPlayICon = v.findViewById(R.id.bigPlayICon);
        posterImage = v.findViewById(R.id.img_video_poster);

        bigPlayICon.setOnClickListener(this);

        // With autoplay off the big play icon stays visible, and while it is visible
        // showControl(boolean) refuses to show the controls until the icon is tapped.
        boolean isAutoPlay = ConfigLoader.get().getPlayerConfig().isAutoPlay();
        bigPlayICon.setVisibility(isAutoPlay ? View.GONE : View.VISIBLE);
    }

    private void initControlUI(View v, Stream stream) {
        rootControlLayout = v.findViewById(R.id.rootControlLayout);

        topView = v.findViewById(R.id.header_view);
        bottomView = v.findViewById(R.id.centerControl);
        midView = v.findViewById(R.id.bottom_holder);

        play = v.findViewById(R.id.play);
        play.setOnClickListener(this);

        next = v.findViewById(R.id.next);
        next.setOnClickListener(this);
        setVisibility(next, false);

        prev = v.findViewById(R.id.prev);
        prev.setOnClickListener(this);
        setVisibility(prev, false);

        fullscreen = v.findViewById(R.id.fullscreen);
        fullscreen.setOnClickListener(this);
        setVisibility(fullscreen, true);

        share = v.findViewById(R.id.share);
        share.setOnClickListener(this);
        setVisibility(share, true);

        ivMute = v.findViewById(R.id.mute);
        if (ivMute != null) {
            ivMute.setOnClickListener(this);
            setVisibility(ivMute, true);
            updateMuteIcon(SlikePlayer2.get().isMuted());
        }

        crossButton = v.findViewById(R.id.crossButton);
        crossButton.setOnClickListener(this);
        setVisibility(crossButton, false);

        imgSetting = v.findViewById(R.id.imgSetting);
        imgSetting.setOnClickListener(this);

        setVisibility(imgSetting, true);

        timeCurrent = v.findViewById(R.id.tv_video_time);
        time = v.findViewById(R.id.time);
        mediaTitle = v.findViewById(R.id.tv_media_title);
        // Reads the config field, so setControl must assign config before calling this method. The
        // title stays invisible until updateFullscreenButton(2) reveals it.
        String mediaTitleText = resolver.getMediaTitle(config);
        mediaTitle.setText(Html.fromHtml(mediaTitleText));
        mediaTitle.setVisibility(INVISIBLE);

        SeekBar seekBar = v.findViewById(R.id.mediacontroller_progress);

        if (stream.getIsLive() == 1) {//If is live then don't use these controls
            timeCurrent.setText(R.string.live);
            if (time != null) {
                time.setText("");
            }
            seekBar.setVisibility(View.GONE);
        }

        // Looked up on this view rather than on v, so the settings container comes from the whole
        // hierarchy, base layout included.
        containerSetting = findViewById(R.id.containerSetting);
        containerSetting.setVisibility(GONE);

        // loadPosterImage goes through showPoster with rrootLayout false, which also sets the
        // control root to GONE.
        loadPosterImage(stream.getImage());

        if (slSeekBar != null) {
            slSeekBar.initUI(seekBar, timeCurrent, time);
        }
    }


    /**
     * An empty or null URL leaves the poster as it is. Otherwise the image loads with a default
     * placeholder and the poster is made visible.
     */
    private void loadPosterImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (posterImage != null) {
            ImageManager.INSTANCE.with(getContext()).load(url).into(posterImage, R.drawable.bg_image_default);
        }
        showPoster(View.VISIBLE, false);
    }

    private boolean isAdInProgress() {
        return AdWrapper.get().isAdInProgress();
    }


    /**
     * The control root is shown only when visibility is VISIBLE and rrootLayout is true; every
     * other call hides it. During an ad the poster is hidden at once. Otherwise the poster changes
     * only if its visibility differs: showing is immediate, and hiding uses the 200 ms fade.
     */
    private void showPoster(int visibility, boolean rrootLayout) {

        if (rootControlLayout != null) {//show control
            int vis = (visibility == View.VISIBLE && rrootLayout) ? View.VISIBLE
                    : View.GONE;

            rootControlLayout.setVisibility(vis);
        }

        if (posterImage == null) {
            return;
        }

        if (isAdInProgress()) {
            posterImage.setVisibility(View.GONE);
            return;
        }

        if (posterImage != null && posterImage.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                posterImage.setVisibility(visibility);
            } else {
                fadeOutAndHideImage(posterImage);
            }
        }
    }

    @Override
    public boolean isControlShowing() {
        return rootControlLayout != null && rootControlLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void toggleControlVisibility(boolean show) {
        // The argument only matters when the controls are hidden, where it decides whether the
        // auto-hide timer starts.
        if (isControlShowing()) {
            hideControl();
        } else {
            showControl(show);
        }
    }


    /**
     * Shows the controls unconditionally and cancels any pending auto-hide, so they stay up until
     * something hides them. Seek-bar touches, the end-of-playback state and pause() use this
     * variant.
     */
    public void showControl() {
        if (rootControlLayout == null) {
            return;
        }
        cancelControlTimer();
        rootControlLayout.setVisibility(View.VISIBLE);
    }

    private void hideControl() {
        hideControl(false);
    }


    @Override
    public void showControl(boolean restartTimer) {
        // Unlike the no-argument variant, this one refuses during an ad, while the big play icon
        // is showing, or while the settings panel is open.
        if (isAdInProgress()) {
            return;
        }

        if (rootControlLayout == null || bigPlayICon.getVisibility() == View.VISIBLE
                || isSettingShowing) {
            return;
        }

        rootControlLayout.setVisibility(View.VISIBLE);

        if (restartTimer) hideAfterTimeout();
    }


    @Override
    public void hideControl(boolean force) {

        if (rootControlLayout == null) {
            return;
        }

        // A forced hide falls through to the check below, which can only hide again.
        if (force) {
            rootControlLayout.setVisibility(GONE);
        }

        // A non-forced hide is skipped when no player is bound or the player state is -10 or 12,
        // leaving the controls visible in those cases.
        if (player != null && player.getState() != -10 && player.getState() != 12) {
            rootControlLayout.setVisibility(GONE);
        }
    }

    /**
     * 1 switches to the non-fullscreen icon and hides the title, 2 switches to the exit icon and
     * shows it; other values change nothing. The isFullScreen flag set here decides what the close
     * button does.
     */
    void updateFullscreenButton(int isFullscreen) {
        if (fullscreen == null) return;

        if (isFullscreen == 1) {
            isFullScreen = false;
            fullscreen.setImageResource(R.drawable.ic_slike_fullscreen);
            if (mediaTitle != null && mediaTitle.getVisibility() == View.VISIBLE) {
                mediaTitle.setVisibility(INVISIBLE);
            }
        } else if (isFullscreen == 2) {
            isFullScreen = true;
            fullscreen.setImageResource(R.drawable.ic_slike_fullscreen_exit);
            if (mediaTitle != null && mediaTitle.getVisibility() == View.INVISIBLE) {
                mediaTitle.setVisibility(VISIBLE);
            }
        }
    }

    public void setVisibility(final View view, boolean visibility) {
        // During an ad every call is ignored, so views set in initControlUI while an ad runs keep
        // their inflated visibility.
        if (view == null || isAdInProgress()) {
            return;
        }

        if (visibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    public void updatePlayPauseButton(int state) {
        if (play == null) return;

        // Codes 2 and 4 both show the pause icon; onStatus passes 4 for live streams and 2
        // otherwise. Only code 3, the replay icon, is recorded in lastButtonStatus.
        if (state == 1) {
            play.setImageResource(R.drawable.ic_slike_player_play);
        } else if (state == 2) {
            play.setImageResource(R.drawable.ic_slike_player_pause);
        } else if (state == 3) {
            play.setImageResource(R.drawable.ic_slike_player_replay);
            lastButtonStatus = state;
        } else if (state == 4) {
            play.setImageResource(R.drawable.ic_slike_player_pause);
        }
    }

    @Override
    public void showPipButton() {
        ControlStateHelper.releaseControl(this);
    }

    @Override
    public void hidePipButton() {
        ControlStateHelper.startControl(this);
    }

    @Override
    public void showNextButton() {
        ControlStateHelper.refreshControl(this);
    }

    @Override
    public void hideNextButton() {
        ControlStateHelper.resetControl(this);
    }

    @Override
    public void showPrevButton() {
        ControlStateHelper.initControl(this);
    }

    @Override
    public void hidePrevButton() {
        ControlStateHelper.stopControl(this);
    }

    @Override
    public void enableFastSeek() {
        ControlStateHelper.attachControl(this);
    }

    @Override
    public void showTitle() {
        ControlStateHelper.clearControl(this);
    }

    @Override
    public void hideFullScreenButton() {
        if (fullscreen != null) {
            fullscreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMuteButton() {
        ControlStateHelper.hideControl(this);
    }

    @Override
    public void hideSettingButton() {
        if (imgSetting != null) {
            imgSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideShareButton() {
        if (share != null) {
            share.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCloseButton() {
        if (crossButton != null) {
            crossButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateMute(boolean isMute) {
        // Uses the bound player without a null check, so a player of type 6 must have been bound
        // through setControl first.
        player.mute(isMute);
        updateMuteIcon(isMute);
    }

    public void updateMuteIcon(boolean isMute) {
        if (ivMute != null) {
            ivMute.setImageResource(isMute
                    ? R.drawable.ic_slike_player_mute
                    : R.drawable.ic_slike_player_unmute);
        }
    }

    @Override
    public void destroyControl() {
        // Removing the handler's callbacks and then nulling it stops any pending auto-hide; later
        // hideAfterTimeout calls post nothing until setControl creates a new handler.
        controlContainer.removeView(controlView);
        controlView = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if (thumbnailView != null) thumbnailView.resetPreviewParams();
        if (posterImage != null) posterImage.setImageDrawable(null);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bigPlayICon) {
            setVisibility(bigPlayICon, false);
            if (player != null) player.play();
        } else if (id == R.id.play) {
            // In states 14 or 15 the tap only resets the time labels to zero and the full
            // duration, tags the current-time view "replay" and hides the poster and controls,
            // without calling the player.
            if (player != null && (player.getState() == 14 || player.getState() == 15)) {
                timeCurrent.setTag("replay");
                timeCurrent.setText("00:00");
                time.setText(stringForTime(duration));
                showPoster(View.GONE, false);
                hideControl();
                return;

            } else if (player != null && player.getState() == 12) {
                player.restart();
                showPoster(View.GONE, false);
                hideControl(true);
                return;
            }

            showControl(true);

            // Pausing cancels the timer just started by showControl(true), so the controls stay on
            // screen while paused; any other state calls play and lets them auto-hide.
            if (player != null && player.getState() == 5) {
                player.pause();
                cancelControlTimer();
                isPausedByUser = true;
            } else if (player != null) {
                player.play();
                isPausedByUser = false;
            }
        } else if (id == R.id.next) {
            next.setVisibility(View.GONE);
            prev.setVisibility(View.GONE);
            hideControl();
        } else if (id == R.id.prev) {
            next.setVisibility(View.GONE);
            prev.setVisibility(View.GONE);
            hideControl();
        } else if (id == R.id.fullscreen) {
            if (player != null) player.showFullscreen();
        } else if (id == R.id.share) {
            if (player != null) player.share();
        } else if (id == R.id.mute) {
            // Mute state is toggled on the SlikePlayer2 singleton, not on the bound player, and
            // the icon is read back from it afterwards.
            SlikePlayer2.get().mute(!SlikePlayer2.get().isMuted());
            updateMuteIcon(SlikePlayer2.get().isMuted());
        } else if (id == R.id.crossButton) {
            // When not fullscreen the host Activity is finished, which requires the view's context
            // to be an Activity.
            if (isFullScreen) {
                if (player != null) {
                    player.close();
                }
            } else {
                ((Activity) getContext()).finish();
            }
        } else if (id == R.id.imgSetting) {
            if (player == null) return;
            // Opening settings hides the three control groups, pauses playback, stops auto-hide
            // and sets isSettingShowing, which blocks showControl(boolean) until the panel is
            // dismissed.
            hideControlItem( View.GONE);
            player.pause();
            containerSetting.setVisibility(View.VISIBLE);
            cancelControlTimer();
            isSettingShowing = true;
            SettingsHelper settingsHelper = new SettingsHelper(getContext(), containerSetting, isLive);
            // A new SettingsHelper is built on each tap from the player's current bitrates.
            // Dismissing reverses each step above and resumes playback.
            settingsHelper.build(player.getAvailableBitrates(), new ISettingsCallback() {

                @Override
                public void onSettingDismiss() {
                    containerSetting.setVisibility(View.GONE);
                    isSettingShowing = false;
                    hideControlItem( View.VISIBLE);
                    PlayerControl.this.hideAfterTimeout();
                    if (PlayerControl.this.player != null)
                        PlayerControl.this.player.play();
                }

                @Override
                public void onSpeedControlChanged(String speed) {
                    if (PlayerControl.this.player != null)
                        PlayerControl.this.player.setSpeed(speed);
                }

                @Override
                public void setBitrateQuality(String quality) {
                    if (PlayerControl.this.player != null)
                        PlayerControl.this.player.setBitrate(quality);
                }
            });
        }
    }

    private void hideControlItem( int visibility) {
        if (topView != null) topView.setVisibility(visibility);

        if (bottomView != null) bottomView.setVisibility(visibility);

        if (midView != null) midView.setVisibility(visibility);

    }


    @Override
    public void onAdStatus(AdsStatus adsStatus) {
        // Every ad status force-hides the controls before the state is examined.
        hideControl(true);
        if (adsStatus.currentState == 22) {
            showProgressForceful = true;

        } else if (adsStatus.currentState == 23) {
            showProgressForceful = false;
            showPoster(View.GONE, false);
        } else if (showProgressForceful == false) {
            showProgressForceful = false;
            showPoster(View.GONE, false);
        }
    }

    private long duration;
    private StringBuilder formatBuilder;
    private Formatter formatter;

    @Override
    public void onStatus(Status status) {
        if (ConfigLoader.showLogs) {
            Log.d(TAG_CONTROL, " status :: " + status);
        }

        if (status == null) {
            return;
        }

        // The seek bar callback's getDuration returns this field, so it is assigned before setMax
        // runs; setMax is called only when the reported duration changes.
        if (duration != status.duration) {
            duration = status.duration;
            if (slSeekBar != null) {
                slSeekBar.setMax();
            }
        }

        if (slSeekBar != null) {
            slSeekBar.updatePlaybackProgress(status);
        }

        if (status.currentState == 8) {
            hideControl();
        } else if (status.currentState == 5) {
            setVisibility(imgSetting, true);
            updatePlayPauseButton(isLive ? 4 : 2);
            lastButtonStatus = isLive ? 4 : 2;

        } else if (status.currentState == 7) {
            // Controls appear without the auto-hide timer and the icon switches to play.
            showControl(false);
            updatePlayPauseButton(1);

        } else if (status.currentState == 14) {
            hideControl();
            posterImage.setVisibility(GONE);

        } else if (status.currentState == 12) {
            // State 12 can be reported repeatedly; the lastButtonStatus check means the settings
            // icon is hidden, the replay icon set and the controls shown only the first time.
            if (lastButtonStatus != 3) {
                if (imgSetting != null) {
                    imgSetting.setVisibility(GONE);
                }
                updatePlayPauseButton(3);
                showControl();
            }

        } else if (status.currentState == 18) {
            updateFullscreenButton(2);

        } else if (status.currentState == 19) {
            updateFullscreenButton(1);

        } else if (status.currentState == 3) {
            showPoster(View.GONE, false);
            hideControl(false);
        }

        // Checked outside the chain above so it runs for state 6 regardless. It hides the poster
        // and closes an open settings panel without resuming playback.
        if (status.currentState == 6) {
            showPoster(View.GONE, false);

            if (isSettingShowing) {
                containerSetting.setVisibility(View.GONE);
                isSettingShowing = false;
                hideControlItem( View.VISIBLE);
            }

        }

        long bufferValue = 0;
        // Each status refreshes the thumbnail view with the player's buffered position, or 0 when
        // no player is bound.
        if (player != null) bufferValue = player.getBufferedPosition();

        if (thumbnailView != null) {
            thumbnailView.getImage(bufferValue);
        }
    }

    public void cancelControlTimer() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss from one hour up, rounding to the nearest second
     * and treating negatives as 0. For 3,725,400 ms, (3,725,400 + 500) / 1000 = 3725 s, giving 5
     * s, 2 min and 1 h, so "1:02:05"; 59,600 ms rounds to 60 s and gives "01:00".
     */
    private String stringForTime(long timeMs) {
        if (formatBuilder == null) {
            formatBuilder = new StringBuilder();
        } else {
            // The formatter appends to this shared builder, so it is emptied first or the previous
            // result would be prefixed to the new one.
            formatBuilder.setLength(0);
        }
        if (formatter == null) {
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        }

        if (timeMs < 0) {
            timeMs = 0;
        }

        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void hideAfterTimeout() {
        cancelControlTimer();
        // Any earlier task is cancelled first, so only one hide is ever pending. The delay comes
        // from the player config, and the task hides without force.
        mRunnable = () -> hideControl();
        if (mHandler != null) {
            mHandler.postDelayed(mRunnable, ConfigLoader.get().getPlayerConfig().getControlTimeout());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (player == null) return;
        // When the host pauses in state 12 outside an ad, the poster is shown together with the
        // control root.
        if (!AdWrapper.get().isAdInProgress() && player.getState() == 12) {
            showPoster(View.VISIBLE, true);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (player == null) {
            return;
        }
        // On resume in state 7 outside an ad, the controls come back without starting the
        // auto-hide timer.
        if (!isAdInProgress() && player.getState() == 7) {
            showControl(false);
        }
    }

    @Override
    public void onError(SAException e) {

    }

    public void pause() {
        if (player != null) {
            player.pause();
            // The no-argument showControl cancels the auto-hide timer, so the controls remain
            // visible while paused.
            showControl();
        }
    }

    public boolean isPausedByUser() {
        return isPausedByUser;
    }

    public void resume() {
        if (player != null) {
            player.play();
            // Hides without force, so in player states -10 or 12 the controls stay visible.
            hideControl();
        }
    }

}
