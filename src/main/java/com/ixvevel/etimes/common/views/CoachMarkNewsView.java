/*
 * Shows a coach-mark banner with a message and two animated images, then hides it on a timer.
 * show() looks up the child views, sets the text, plays the entry animation and schedules
 * hideRunnable. When the entry animation ends, the slide image starts a four-step cycle in which
 * each animation's end listener starts the next one. The fade and slide animations are built on
 * first use and reused on every turn of the cycle. The Handler is bound to the main looper, so the
 * hide timer runs on the UI thread, and detaching the view from its window cancels the pending
 * hide.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevel.etimes.R;

import app.config.AppConfig;

public class CoachMarkNewsView extends LinearLayout {

    /**
     * Bound to the main looper so hideRunnable runs on the UI thread, where view and animation
     * calls must be made.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Durations are in milliseconds; the slide-out is slower than the slide-in, and both fades
     * share fadeDuration.
     */
    private int slideOutDuration = 1000;
    private int slideInDuration = 500;
    private int fadeDuration = 200;
    /**
     * Used for both the entry animation and the animated hide, replacing whatever duration the XML
     * animations declare.
     */
    private int displayDuration = 1000;
    /**
     * A null or empty message makes show() fall back to its default text.
     */
    private String message = null;
    private ImageView fadeImage;
    private ImageView slideImage;
    private Context context;
    /**
     * Delay in milliseconds before the banner hides itself: one second per AppConfig.maxTagCount
     * plus one more, so a value of 3 gives 4000 ms.
     */
    private final int autoHideDelay = AppConfig.maxTagCount * 1000 + 1000;

    public CoachMarkNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each listener only forwards onAnimationEnd to the matching step handler, which starts the
     * next animation in the cycle.
     */
    private Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onFadeInEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener slideInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onSlideInEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    private Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onFadeOutEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener slideOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onSlideOutEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    // The four animations chain in a loop: slide out, fade out, slide in, fade in.
    private void onSlideInEnd() {
        startFadeIn();
    }

    private void onFadeInEnd() {
        startSlideOut();
    }

    private void onSlideOutEnd() {
        startFadeOut();
    }

    private void onFadeOutEnd() {
        startSlideIn();
    }

    private TranslateAnimation slideInAnim;

    private TranslateAnimation slideOutAnim;

    private Animation fadeInAnim;

    private Animation fadeOutAnim;

    /**
     * Moves the slide image from a third of its own height above its resting place back down to
     * it. Fill-after keeps the end position so the next step starts from there.
     */
    private void startSlideIn() {
        // Built once and reused; the listener is attached at creation, so every run of this
        // animation triggers the next step.
        if (slideInAnim == null) {
            slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -0.33f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideInAnim.setAnimationListener(slideInListener);
            slideInAnim.setFillAfter(true);
            slideInAnim.setDuration(slideInDuration);
        }

        slideImage.startAnimation(slideInAnim);
    }

    /**
     * Fades the fade image from transparent to opaque, and fill-after leaves it opaque until the
     * fade-out runs.
     */
    private void startFadeIn() {
        if (fadeInAnim == null) {
            fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(fadeDuration);
            fadeInAnim.setFillAfter(true);
            fadeInAnim.setAnimationListener(fadeInListener);
        }

        fadeImage.startAnimation(fadeInAnim);
    }

    private void startFadeOut() {
        if (fadeOutAnim == null) {
            fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnim.setDuration(fadeDuration);
            fadeOutAnim.setFillAfter(true);
            fadeOutAnim.setAnimationListener(fadeOutListener);
        }

        fadeImage.startAnimation(fadeOutAnim);
    }

    /**
     * Lifts the slide image by a third of its height over slideOutDuration. With fill-after it
     * stays raised while the fade-out plays, until the slide-in brings it back.
     */
    private void startSlideOut() {
        if (slideOutAnim == null) {
            slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.33f);
            slideOutAnim.setAnimationListener(slideOutListener);
            slideOutAnim.setFillAfter(true);
            slideOutAnim.setDuration(slideOutDuration);
        }

        slideImage.startAnimation(slideOutAnim);
    }


    /**
     * Plays the hide animation and sets the view GONE only when it ends, so the view keeps its
     * space in the layout while it animates.
     */
    public void hideAnimated() {
        Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_hide_bottom_to_top);
        hideAnim.setDuration(displayDuration);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CoachMarkNewsView.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(hideAnim);
    }

    /**
     * Hides at once with no animation. A hideRunnable that is still scheduled fires later but does
     * nothing, because the view is no longer VISIBLE.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * The image fields are assigned here, so the animation cycle depends on show() having run
     * after the children were inflated.
     */
    public void show() {
        fadeImage = findViewById(R.id.fade_iv);
        slideImage = findViewById(R.id.slide_iv);
        TextView coachMarkText = findViewById(R.id.coach_marks_tv);
        if (!TextUtils.isEmpty(message))
        coachMarkText.setText(message);
        else
            coachMarkText.setText("Swipe for next story");

        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.anim_show_top_bottom);
        showAnim.setDuration(displayDuration);
        showAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onSetScoreAnimEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(showAnim);
        // Each call posts another hideRunnable; earlier posts are not removed here.
        handler.postDelayed(hideRunnable, autoHideDelay);
    }

    /**
     * Starts the image cycle with the slide-out once the banner has fully shown.
     */
    private void onSetScoreAnimEnd() {
            startSlideOut();

    }

    public void setMessage(String text) {
        this.message = text;
    }
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            // Skips the animated hide if the view is already GONE or INVISIBLE.
            if (getVisibility() == View.VISIBLE) {
                hideAnimated();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Cancels the pending hide so hideAnimated does not run on a view that has left its
            // window.
            handler.removeCallbacks(hideRunnable);
        } catch (Exception ignore) {}
    }
}
