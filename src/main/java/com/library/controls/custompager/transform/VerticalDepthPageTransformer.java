package com.library.controls.custompager.transform;

import android.view.View;

public class VerticalDepthPageTransformer extends VerticalBaseTransformer {

    @Override
    protected boolean isPagingEnabled()
    {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        // position is [-1,1], with 0 for center, -1 for the top most
        // and 1 for the bottom most

        if (position <= -1) {
            // [-Infinity, -1] : off screen to the top
            view.setAlpha(0);
        } else if (position >= 1) {
            // ( 1, +Infinity] : off screen to the bottom
            view.setAlpha(0);
        } else if (position <= 0) {
            // [-1, 0] : from current to next

            view.setAlpha(1f);
            // Views are reused, so this clears scale and offset left over from an earlier (0, 1]
            // pass.
            view.setTranslationY(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1) {
            // ( 0, 1] : from previous to current

            view.setAlpha(1 - position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // At position 0.5 the page has alpha 0.5 and scale 0.85 + 0.15 * 0.5 = 0.925. A
            // centred X pivot shrinks it evenly from both sides.
            view.setPivotX(view.getWidth() * .5f);
            // Counteract default slide transition.
            view.setTranslationY(-position * view.getHeight());
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    @Override
    protected boolean hideOffscreenPages() {
        return true;
    }

    private static final float MIN_SCALE = 0.85f;
}
