/*
 * Shows a countdown overlay over the player with a thumbnail, a headline, a circular progress bar,
 * a play button and an action button. show inflates the layout once, attaches it to the given
 * parent and starts a countdown of autoHideDelay milliseconds. The progress bar's animator
 * callbacks report onWaitingStart. When the countdown ends, the overlay is removed and
 * onWaitingEnd is reported. A tap on play or action cancels the countdown with suppressCallbacks
 * set, then calls onPlay or onActionClick. The context must be a LifecycleOwner; the overlay
 * observes it to pause and resume the animation.
 */
package videodetail;

import app.home.section.PlaceholderUtils;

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

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.feature.videoview.views.WaitingCircularProgressBar;
import com.sybezo.imageloader.imageview.TOIImageView;
import com.video.controls.video.videoad.AdLayoutUtils;
import video.callbacks.VideoPlayerListener;

public class WaitingOverlay implements View.OnClickListener, Animator.AnimatorListener, LifecycleObserver {

    private ViewGroup parent;
    private VideoPlayerListener listener;
    private LayoutInflater inflater;
    private View rootView;
    private TOIImageView thumbnail;
    private View thumbnailContainer;
    private TextView headlineText;
    private WaitingCircularProgressBar progressBar;
    private Button actionButton;
    /**
     * Chooses MATCH_PARENT height or the player's pixel height; it takes effect at the next
     * applyLayoutParams call.
     */
    private boolean fullScreen;
    private ImageView playButton;
    /**
     * Countdown length in milliseconds, read when bindItem starts the animation.
     */
    private long autoHideDelay = 10000;
    private Context context;
    /**
     * While true, onAnimationEnd still removes the overlay but does not report onWaitingEnd.
     */
    private boolean suppressCallbacks;

    public WaitingOverlay(Context context, ViewGroup parent, VideoPlayerListener listener) {
        this.context = context;
        this.parent = parent;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    /**
     * Unregisters on destroy so the lifecycle no longer holds this observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void clearListeners() {
        ((LifecycleOwner) context).getLifecycle().removeObserver(this);
    }

    /**
     * Inflates without attaching, using parent only for layout params; show adds the view later.
     * Runs once per instance because show checks rootView first, so the observer is added once.
     */
    private void inflateView() {
        rootView = inflater.inflate(R.layout.activity_waiting_overlay, parent, false);
        thumbnail = rootView.findViewById(R.id.thumbnail);
        thumbnailContainer = rootView.findViewById(R.id.thumbnail_container);
        headlineText = rootView.findViewById(R.id.waiting_headline_text);
        progressBar = rootView.findViewById(R.id.shortVideoWaitingAnimation);
        actionButton = rootView.findViewById(R.id.video_action_button);
        playButton = rootView.findViewById(R.id.video_play_button);
        actionButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }


    /**
     * Width is always MATCH_PARENT (-1). In full screen the returned Point is (-1, -1), and
     * bindItem copies these constants straight into the child params.
     */
    private Point applyLayoutParams(RelativeLayout.LayoutParams viewParams) {
        int height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : AdLayoutUtils.getPlayerHeight(context);
        viewParams.height = height;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewParams.width = width;
        rootView.setLayoutParams(viewParams);

        return new Point(width, height);
    }

    /**
     * The null check covers lifecycle events that arrive before the first show has inflated the
     * view.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void pauseAnimation() {
        if (progressBar != null) {
            progressBar.pauseAnimation();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void resumeAnimation() {
        if (progressBar != null) {
            progressBar.resumeAnimation();
        }
    }

    /**
     * Cancels a running countdown quietly: if cancelling fires onAnimationEnd during the call, the
     * flag keeps onWaitingEnd from being reported.
     */
    public void resetProgress() {
        if (progressBar == null) {
            return;
        }
        suppressCallbacks = true;
        progressBar.clearAnimation();
        progressBar.cancelAnimation();
        suppressCallbacks = false;
    }

    /**
     * Searches the parent from the latest show for a child with the waiting_overlay id and removes
     * only the first match.
     */
    public void removeOverlay() {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == R.id.waiting_overlay) {
                parent.removeViewAt(i);
                return;
            }
        }

    }

    /**
     * Needs a prior show, since rootView must exist. It reapplies the size from the current
     * fullScreen value, so setFullScreen should come first.
     */
    public void updateForConfiguration(Configuration newConfig) {
        RelativeLayout.LayoutParams viewParams = ((RelativeLayout.LayoutParams) rootView.getLayoutParams());
        applyLayoutParams(viewParams);
    }

    public void setAutoHideDelay(long delay) {
        this.autoHideDelay = delay;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * An overlay still shown (a clip that ends again before its countdown is over) is taken down
     * from the parent it is in first, without reporting onWaitingEnd, so it is added once and
     * counts down anew.
     */
    public void show(ViewGroup parent, ListItem item) {

        // Later calls reuse the same root view, child references and click listeners.
        if (rootView == null) {
            inflateView();
        }
        resetProgress();
        // Stored so removeOverlay searches this parent when the countdown ends.
        this.parent = parent;
        parent.addView(rootView);
        bindItem(item);
    }

    /**
     * Clears suppressCallbacks before the new countdown, so its end is reported. The root,
     * thumbnail and thumbnail container all get the same width and height.
     */
    public void bindItem(ListItem item) {
        suppressCallbacks = false;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        Point viewSize = applyLayoutParams(lp);
        int width = viewSize.x;
        int height = viewSize.y;

        // Brings the overlay in front of views added to the parent after it.
        rootView.bringToFront();
        rootView.setVisibility(View.VISIBLE);

        headlineText.setText(item.getHeadline());
        RelativeLayout.LayoutParams thumbnailParams = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
        thumbnailParams.height = height;
        thumbnailParams.width = width;

        thumbnail.setLayoutParams(thumbnailParams);
        RelativeLayout.LayoutParams thumbnailContainerParams = (RelativeLayout.LayoutParams) thumbnailContainer.getLayoutParams();
        thumbnailContainerParams.height = height;
        thumbnailContainerParams.width = width;

        thumbnailContainer.setLayoutParams(thumbnailContainerParams);
        // Same thumbnail scheme as the related-items list: the id fills the "<photoid>"
        // placeholder, scaled to 134 by 74.
        String url = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.thumbUrl, "<photoid>", item.getId());
        thumbnail.loadUrl(ImageUrlUtils.buildScaledUrl(ETimesApplication.getInstance().getDensity(), 134, 74, url, item.getResizemode()));
        // Passes this as the animator listener, which drives onWaitingStart and the countdown end.
        progressBar.startAnimation(autoHideDelay, this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (listener != null) {
            listener.onWaitingStart();
        }
    }

    /**
     * Removes the overlay whether or not callbacks are suppressed. It then detaches the bar's
     * listeners, so this object hears nothing more until bindItem starts another countdown.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        removeOverlay();
        if (!suppressCallbacks) {
            if (listener != null) {
                listener.onWaitingEnd();
            }
        }
        progressBar.clearListeners();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }


    /**
     * The flag is set before cancelling and cleared only after the listener call, so a
     * cancel-triggered end reports neither onWaitingEnd nor a second action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_play_button) {
            suppressCallbacks = true;
            progressBar.clearAnimation();
            progressBar.cancelAnimation();
            listener.onPlay();
            suppressCallbacks = false;
        } else if (id == R.id.video_action_button) {
            suppressCallbacks = true;
            progressBar.clearAnimation();
            progressBar.cancelAnimation();
            listener.onActionClick();
            suppressCallbacks = false;
        }
    }
}
