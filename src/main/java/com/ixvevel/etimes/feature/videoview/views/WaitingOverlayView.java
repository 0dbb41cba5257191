/*
 * Shows a countdown overlay over the video player before the next item plays. show inflates the
 * layout once, adds it to the container and calls bind. bind sizes the thumbnail and fade views to
 * the player, loads the thumbnail and starts the progress animation for timeoutMillis. When the
 * animation ends, the overlay is removed and onTimerFinished is reported unless the cancelled flag
 * is up. The cancel and play buttons raise that flag while they stop the animation. The host
 * context must be a LifecycleOwner, whose pause and resume also pause and resume the countdown.
 */
package com.ixvevel.etimes.feature.videoview.views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecConfig;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ImageUrlBuilder;
import com.sybezo.imageloader.imageview.TOIImageView;
import com.video.controls.video.videoad.ScreenUtils;

import utils.UrlUtils;

import videoplayer.WaitingListener;

import in.til.popkorn.R;

public class WaitingOverlayView implements View.OnClickListener, Animator.AnimatorListener, LifecycleObserver {

    private TOIImageView thumbView;
    private View thumbFadeView;
    private TextView titleView;
    private WaitingCircularProgressBar progressBar;
    private Button cancelButton;
    private ImageView playButton;
    private View rootView;
    private LayoutInflater inflater;
    private Context context;
    private WaitingListener listener;
    private boolean cancelled;
    /**
     * The default countdown is 10 seconds; setTimeout changes it for the next bind.
     */
    private long timeoutMillis = 10 * 1000;
    private ViewGroup container;
    private boolean fullScreen;

    public WaitingOverlayView(Context context, ViewGroup container, WaitingListener listener2) {
        this.context = context;
        this.container = container;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener2;
    }

    /**
     * Stops observing when the host is destroyed; the context is cast to LifecycleOwner here and
     * in inflateView.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void clearListeners() {
        ((LifecycleOwner) this.context).getLifecycle().removeObserver(this);
    }

    private void inflateView() {
        // Inflated without attaching, because show adds the root to the container itself.
        this.rootView = this.inflater.inflate(R.layout.waiting_video_overlay_layout, this.container, false);
        this.thumbView = (TOIImageView) this.rootView.findViewById(R.id.waitingVideoThumb);
        this.thumbFadeView = this.rootView.findViewById(R.id.waitingVideoThumbFade);
        this.titleView = (TextView) this.rootView.findViewById(R.id.waitingVideoTitle);
        this.progressBar = (WaitingCircularProgressBar) this.rootView.findViewById(R.id.circularProgressBar);
        this.cancelButton = (Button) this.rootView.findViewById(R.id.cancelWaitingBtn);
        this.playButton = (ImageView) this.rootView.findViewById(R.id.playBtn);
        this.cancelButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        ((LifecycleOwner) this.context).getLifecycle().addObserver(this);
    }

    private Point applyLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        // -1 is MATCH_PARENT. Full screen fills the container; otherwise the height is the player
        // height, so a player height of 600 returns Point(-1, 600).
        int height = -1;
        if (!this.fullScreen) {
            height = ScreenUtils.getPlayerHeight(this.context);
        }
        layoutParams.height = height;
        layoutParams.width = -1;
        this.rootView.setLayoutParams(layoutParams);
        return new Point(-1, height);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void pauseAnimation() {
        // The progress bar is null until the layout is inflated, so earlier lifecycle events are
        // ignored.
        if (this.progressBar != null) {
            this.progressBar.pauseAnimation();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void resumeAnimation() {
        if (this.progressBar != null) {
            this.progressBar.resumeAnimation();
        }
    }

    /**
     * The flag is raised only while stopping, so an onAnimationEnd triggered by the cancel skips
     * onTimerFinished. It is then cleared so the next countdown reports normally.
     */
    public void resetProgress() {
        if (this.progressBar != null) {
            this.cancelled = true;
            this.progressBar.clearAnimation();
            this.progressBar.cancelAnimation();
            this.cancelled = false;
        }
    }

    public void removeOverlayView() {
        // At most one child is removed: the first with the overlay's id in the current container.
        for (int i = 0; i < this.container.getChildCount(); i++) {
            if (this.container.getChildAt(i).getId() == R.id.overlay_top_layout_id) {
                this.container.removeViewAt(i);
                return;
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Requires that show has already inflated rootView; otherwise getLayoutParams is called on
        // null.
        applyLayoutParams((RelativeLayout.LayoutParams) this.rootView.getLayoutParams());
    }

    public void setTimeout(long timeoutMillis2) {
        this.timeoutMillis = timeoutMillis2;
    }

    public void setFullScreen(boolean fullScreen2) {
        this.fullScreen = fullScreen2;
    }

    public void show(ViewGroup container2, ListItem curItem) {
        if (this.rootView == null) {
            inflateView();
        }
        // The new container is kept, so removeOverlayView searches the one the overlay was last
        // added to.
        this.container = container2;
        // The root must not still have a parent, or addView throws IllegalStateException.
        container2.addView(this.rootView);
        bind(curItem);
    }

    public void bind(ListItem curItem) {
        // The flag is cleared so this countdown's end reports onTimerFinished.
        this.cancelled = false;
        Point measure = applyLayoutParams((RelativeLayout.LayoutParams) this.rootView.getLayoutParams());
        int width = measure.x;
        int height = measure.y;
        // Brought to the front so the overlay draws above the player.
        this.rootView.bringToFront();
        this.rootView.setVisibility(View.VISIBLE);
        this.titleView.setText(curItem.getHeadline());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.thumbView.getLayoutParams();
        params.height = height;
        params.width = width;
        this.thumbView.setLayoutParams(params);
        RelativeLayout.LayoutParams thumnFadeLayoutParams = (RelativeLayout.LayoutParams) this.thumbFadeView.getLayoutParams();
        thumnFadeLayoutParams.height = height;
        thumnFadeLayoutParams.width = width;
        this.thumbFadeView.setLayoutParams(thumnFadeLayoutParams);
        // The item's id is put into the thumbnail url template, and the url is resized using the
        // screen width and the item's resize mode.
        this.thumbView.loadImage(ImageUrlBuilder.buildResizedUrl(ETimesApplication.getInstance().getScreenWidth(), 134, 74, UrlUtils.replaceParam(TaltaTecConfig.thumbUrlTemplate, "<photoid>", curItem.getId()), curItem.getResizemode()));
        // Passing this routes the animation's start to onTimerStarted and its end to
        // onAnimationEnd.
        this.progressBar.startAnimation(this.timeoutMillis, this);
    }

    public void onAnimationCancel(Animator animation) {
    }

    /**
     * The overlay is removed on every end, but onTimerFinished is reported only when the cancelled
     * flag is not up.
     */
    public void onAnimationEnd(Animator animation) {
        removeOverlayView();
        if (!this.cancelled && this.listener != null) {
            this.listener.onTimerFinished();
        }
        // Listeners are cleared after each end; the next bind passes this again through
        // startAnimation.
        this.progressBar.clearListeners();
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
        if (this.listener != null) {
            this.listener.onTimerStarted();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Cancel stops the countdown with the flag up and then calls onCancel. Unlike the
        // animation callbacks, the listener is not null-checked here.
        if (id == R.id.cancelWaitingBtn) {
            this.cancelled = true;
            this.progressBar.clearAnimation();
            this.progressBar.cancelAnimation();
            this.listener.onCancel();
            this.cancelled = false;
        } else if (id == R.id.playBtn) {
            // Play stops the countdown the same way, then asks the listener to start playback
            // through onPlayClicked.
            this.cancelled = true;
            this.progressBar.clearAnimation();
            this.progressBar.cancelAnimation();
            this.listener.onPlayClicked();
            this.cancelled = false;
        }
    }
}
