/*
 * Fills the progress bar from 0 to 100 at a constant rate over a caller-chosen time, using one
 * ObjectAnimator created in the constructor and reused by every call. startAnimation sets the
 * duration, adds a listener and starts it. cancel, pause, resume and clearListeners act on that
 * same animator. Listeners pile up across starts until clearListeners removes them.
 */
package com.ixvevel.etimes.feature.videoview.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class WaitingCircularProgressBar extends ProgressBar {
    private Interpolator interpolator;
    private ObjectAnimator animator;

    public WaitingCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    private void initAnimator() {
        // The "progress" property is driven through ProgressBar's setProgress; the 0 to 100 range
        // fills the bar fully only at the default max of 100.
        animator = ObjectAnimator.ofInt(this, "progress", 0, 100);
        interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        // Starting another ObjectAnimator on this view's progress property cancels this one rather
        // than letting both drive the bar.
        animator.setAutoCancel(true);
    }

    public void startAnimation(long duration, Animator.AnimatorListener animatorListener) {
        animator.setDuration(duration);
        // Each call adds a listener, so without clearListeners an earlier listener is called again
        // on later runs.
        animator.addListener(animatorListener);
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public void clearListeners() {
        animator.removeAllListeners();
    }

    public void pauseAnimation() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.pause();
            }
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            if (animator.isPaused()) {
                animator.resume();
            }
        }
    }
}
