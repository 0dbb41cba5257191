/*
 * Shows a row of star ImageViews whose look is driven by an integer progress value. The rating is
 * stored as progress out of maxProgress, where maxProgress is the star count divided by the step
 * size, so each star is worth maxProgress / numOfStars units. setRating turns a rating into
 * progress and calls updateStars, which fills whole stars, then at most one partial star, then
 * empty stars. Unless the bar is an indicator, touches turn an x position into a rating through
 * ratingFromX and go through the same setRating path. Star views are created on the first update;
 * after that only their drawables are swapped.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.resources.StyleableIds;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.CommonUtils;

public class CustomRatingBar extends LinearLayout {

    private int numOfStars = 5;
    private int progress;
    private int maxProgress;
    private Drawable progressDrawable; // progress drawable for total number of stars
    private Drawable backgroundDrawable; // star drawable to indicate not selected
    private Drawable starDrawable; // star drawable to indicate selected
    private Drawable secondaryDrawable; // star drawable to indicate not fully selected
    private int partialStarThreshold; // remaining progress above this limit shows the secondary drawable
    private float touchX; // x coordinate of touched point on rating bar
    private int starWidth;
    private int starSize;

    /**
     * Defaults to true, but when XML attributes are present the attribute default of false
     * replaces it.
     */
    private boolean isIndicator = true;
    private Context context;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * A null drawable leaves that slot empty. A star view is created only when no child exists
     * at the position, so stars are appended in index order.
     */
    private void setStarDrawable(int position, Drawable drawable) {
        ImageView starView = (ImageView) getChildAt(position);

        if (starView == null) {
            starView = new ImageView(context);
            starView.setImageDrawable(drawable);
            addView(starView);

            // Width and height are set after addView, which is when the view receives its
            // LinearLayout params; each star is a starSize square of 10 dp.
            LayoutParams layoutParams = (LayoutParams) starView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = starSize;
                layoutParams.height = starSize;
                starView.setLayoutParams(layoutParams);
            }
        } else {
            starView.setImageDrawable(drawable);
        }

        if (starWidth == 0 && drawable != null) {
            starWidth = drawable.getIntrinsicWidth();
        }
    }

    /**
     * Walks the touch x across equal star slots. A width of 500 with 5 stars gives 100 px per
     * slot, so x = 250 counts two whole stars and adds 50 / 100, giving 2.5.
     */
    private float ratingFromX(float touchX) {
        float rating = 0;

        int totalWidth = getWidth();
        // Integer division, so any leftover pixels of the width do not belong to a slot.
        int single = totalWidth / numOfStars;

        while (touchX >= single && touchX > 0) {
            touchX -= single;
            rating++;
        }
        rating += touchX / (float) single;

        return rating;
    }

    private void initAttributes(AttributeSet attributeSet) {
        float rating = 0;
        starSize = CommonUtils.dpToPx(10,context);
        float stepSize;

        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableIds.customRatingBarAttrs, 0, 0);

            // Attribute indexes follow StyleableIds.customRatingBarAttrs: 0 indicator, 1 star
            // count, 2 drawable, 3 rating, 4 step size.
            numOfStars = typedArray.getInteger(1, 5);
            stepSize = typedArray.getFloat(4, 1);
            rating = typedArray.getFloat(3, 0);
            this.progressDrawable = typedArray.getDrawable(2);
            isIndicator = typedArray.getBoolean(0, false);
            typedArray.recycle();
        } else {
            stepSize = 1;
        }

        if (this.progressDrawable != null) {
            // Layers are matched by the platform ids background, secondaryProgress and progress. A
            // plain drawable only fills selected stars, which leaves empty and partial slots with
            // no image.
            if (this.progressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) this.progressDrawable;
                int count = layerDrawable.getNumberOfLayers();

                for (int i = 0; i < count; i++) {
                    int id = layerDrawable.getId(i);
                    if (id == android.R.id.background) {
                        backgroundDrawable = layerDrawable.getDrawable(i);
                    } else if (id == android.R.id.secondaryProgress) {
                        secondaryDrawable = layerDrawable.getDrawable(i);
                    } else if (id == android.R.id.progress) {
                        starDrawable = layerDrawable.getDrawable(i);
                    }
                }
            } else {
                starDrawable = this.progressDrawable;
            }

        } else {
            Drawable drawable = context.getDrawable(R.drawable.ic_article_star);
            starDrawable = drawable;
        }

        // A negative step falls back to 0.5. The step must be set before the rating, because
        // setRating depends on maxProgress.
        if(stepSize >= 0){
            setStepSize(stepSize);
        }else{
            setStepSize(0.5f);
        }
        setRating(rating);
    }

    private void updateStars() {
        float temProgress = progress;
        int index = 0;

        // Example with 5 stars and step 0.5: maxProgress is 10 and each star is worth 2, so
        // progress 7 fills three stars and leaves 1, which gives one secondary star and one
        // background star.
        while (temProgress >= getProgressPerStar() && index < numOfStars) {

            setStarDrawable(index, starDrawable);
            index++;
            temProgress -= getProgressPerStar();
        }

        // partialStarThreshold stays at its default of 0 because nothing in this class assigns it,
        // so any leftover progress shows the secondary drawable.
        if (temProgress > partialStarThreshold && index < numOfStars) {
            setStarDrawable(index, secondaryDrawable);
            index++;
        }

        while (index < numOfStars) {
            setStarDrawable(index, backgroundDrawable);
            index++;
        }
    }

    private float getProgressPerStar() {
        // Falls back to 1 when there are no stars, which avoids dividing by zero.
        return numOfStars > 0 ? 1f * this.maxProgress / this.numOfStars : 1;
    }

    public int getNumOfStars() {
        return numOfStars;
    }

    public float getRating() {
        return (float) this.progress / getProgressPerStar();
    }

    public float getStepSize() {
        return (float) this.numOfStars / (float) this.maxProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An indicator still consumes every touch, so touches do not reach views beneath it, but
        // the rating does not change.
        if (isIndicator) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            // A tap sets the rating at the touched point, and a drag follows the finger.
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                // Negative x values from touches left of the bar are clamped to 0, which gives a
                // rating of 0.
                setRating(ratingFromX(Math.max(touchX, 0f)));
                break;
            case MotionEvent.ACTION_MOVE:
                float curTouchX = Math.max(event.getX(), 0f);
                float rating = ratingFromX(curTouchX);
                setRating(rating);
                break;
        }

        return true;
    }

    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setNumOfStars(int numOfStars) {
        // Keeps the step size across the change and keeps the filled share of the bar. For
        // example, 3.5 of 5 stars at step 0.5 becomes progress 14 of 20, which reads back as 7 of
        // 10.
        float temp = getStepSize();
        this.numOfStars = numOfStars;
        setStepSize(temp);
        setRating(getRating());
    }

    public void setProgressDrawable(Drawable drawable) {
        this.progressDrawable = drawable;
        // Only replaces the selected-star drawable and does not redraw; the change shows on the
        // next setRating.
        this.starDrawable = progressDrawable;
    }

    public void setRating(float rating) {
        // Rounds to the nearest whole progress unit, which snaps the rating to the step: with step
        // 0.5, a rating of 3.3 becomes round(6.6) = 7, shown as 3.5. Only the upper end is
        // clamped.
        int temProgress = Math.round(rating * getProgressPerStar());
        this.progress = temProgress;

        if (this.progress > this.maxProgress) {
            this.progress = this.maxProgress;
        }

        updateStars();
    }

    public void setStepSize(float stepSize) {
        if (stepSize <= 0) {
            return;
        }
        // Rescales progress so the rating is kept: going from step 1 to 0.5 with 5 stars turns
        // maxProgress 5 into 10 and progress 3 into 6, both truncated to int. On the first call
        // maxProgress is 0, so the multiplier is infinite and the product with progress 0 is NaN,
        // which the int cast turns into 0.
        float newMaxProgress = this.numOfStars / stepSize;
        float multiplier = newMaxProgress / this.maxProgress;

        this.maxProgress = (int) newMaxProgress;
        this.progress = (int) (multiplier * this.progress);
    }
}
