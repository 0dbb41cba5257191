/*
 * Animates a view's height by rewriting its layout params and requesting a layout on every frame.
 * collapse and expand use a view Animation whose duration is the height in pixels divided by the
 * screen density, about one millisecond per dp. collapse ends by hiding the view, and expand ends
 * at WRAP_CONTENT. animateHeight instead runs a linear ValueAnimator between two pixel heights.
 * Each method needs the view to already have layout params.
 */
package com.ixvevel.etimes.common.utils;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ViewAnimationUtil {

    /**
     * Animation for Views
     * Shrinks the view's height to zero and then hides it.
     *
     * @param v Input view
     */
    public static void collapse(final View v) {
        // Uses the last measured height, so the view must have been measured before this call.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                {
                    if (interpolatedTime == 1) {
                        v.setVisibility(View.GONE);
                    } else {
                        // Height shrinks linearly; for example, 200px at interpolatedTime 0.25
                        // gives 200 - 50 = 150px.
                        v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                        v.requestLayout();
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * from and to are pixel heights, and duration is in milliseconds; each frame writes the
     * animated value into the layout params.
     */
    public static void animateHeight(final View view, int from, int to, int duration) {
        ValueAnimator anim = ValueAnimator.ofInt(from, to).setDuration(duration);
        anim.addUpdateListener(valueAnimator -> updateHeight(view, valueAnimator));
        anim.setInterpolator(new LinearInterpolator());

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim);
        animSet.start();
    }

    private static void updateHeight(View view, ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();

        // The animator was built with ofInt, so the animated value is always an Integer.
        view.getLayoutParams().height = value;
        view.requestLayout();

    }

    /**
     * Makes the view visible and grows its height up to its measured height.
     *
     * @param v  view to expand
     * @param al optional listener for the animation
     */
    public static void expand(final View v, Animation.AnimationListener al) {
        // Measures at the parent's exact width with no height limit to get the natural height; the
        // parent must be a View that has already been laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starts at 1px before becoming visible, so the view does not appear at its old height
        // before the first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT, so the view can follow later content
                // changes instead of staying fixed at the measured height.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (al != null)
            a.setAnimationListener(al);

        // For example, a target height of 450px at density 3 gives 150ms, and a zero target height
        // gives a zero duration.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

}
