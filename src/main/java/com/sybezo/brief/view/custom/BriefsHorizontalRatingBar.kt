package com.sybezo.brief.view.custom

import brief.BriefsRatingResources
import brief.RatingBarStyleable
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A row of star ImageViews. The rating is kept as integer progress out of maxProgress.
 */
class BriefsHorizontalRatingBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        private val defaultDrawableRes = BriefsRatingResources.ratingStar
    }

    private var progressDrawable: Drawable? = null
    private var backgroundDrawable: Drawable? = null
    private var secondaryDrawable: Drawable? = null
    private var customDrawable: Drawable? = null

    /** If secondary progress is large enough, draw a partially-filled sector drawable. otherwise draw an empty sector drawable **/
    private var partialStarThreshold = 0
    /** out of this many progress */
    private var maxProgress = 0
    private var progress = 0
    private var starWidth = 0
    private var touchStartX = 0f
    private var numOfStars = 5
    private var starSize = 0
    private var starMarginEnd = 0
    /** Is indicator or not. i.e touch events are accepted or not */
    private var isIndicator = true

    init {
        initAttributes(attrs)
    }

    /**
     * A null drawable leaves the star empty. Stars are created lazily in position order, and
     * starWidth comes from the first drawable set.
     */
    private fun setStarDrawable(pos: Int, drawable: Drawable?) {
        val imageView: ImageView? = getChildAt(pos) as ImageView?
        if (imageView == null) {
            val child = ImageView(context)
            child.setImageDrawable(drawable)
            addView(child)

            // addView gives the child LinearLayout params, so the cast holds.
            val params = child.layoutParams as LayoutParams
            params.height = starSize
            params.width = starSize
            params.marginEnd = starMarginEnd
            child.layoutParams = params
        } else {
            imageView.setImageDrawable(drawable)
        }
        if (starWidth == 0 && drawable != null) {
            starWidth = drawable.intrinsicWidth
        }
    }

    /** needs to be improved, or even better, util functions are needed to calculate which star was touched
     * on basis of touch position */
    private fun ratingAtX(posX: Float): Float {
        var ratingAt = 0f
        var posXModified = posX
        // Integer step. With width 100 and 5 stars the step is 20, and x = 45 gives 2 + 5/20 =
        // 2.25.
        val starStep = width / numOfStars
        while (posXModified >= starStep && posXModified > 0) {
            posXModified -= starStep
            ratingAt++
        }
        return ratingAt + posXModified / starStep
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Star size is a fixed 12dp, whatever the attributes say.
        starSize = dpToPx(12, context)
        var stepSize = 1f
        var defaultRating = 0f
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, RatingBarStyleable.ratingBar, 0, 0)
            numOfStars = ta.getInteger(RatingBarStyleable.numStars, 5)
            stepSize = ta.getFloat(RatingBarStyleable.stepSize, 1f)
            defaultRating = ta.getFloat(RatingBarStyleable.rating, 0f)
            customDrawable = ta.getDrawable(RatingBarStyleable.progressDrawable)
            isIndicator = ta.getBoolean(RatingBarStyleable.isIndicator, false)
            starMarginEnd = ta.getDimensionPixelSize(RatingBarStyleable.starMarginEnd, 0)
            ta.recycle()
        }
        // pick the appropriate drawable
        customDrawable?.let {
            // Layers are matched by the standard background, progress and secondaryProgress ids.
            // Other layers are ignored.
            if (it is LayerDrawable) {
                for (index in 0 until it.numberOfLayers) {
                    when (it.getId(index)) {
                        android.R.id.background -> backgroundDrawable = it.getDrawable(index)
                        android.R.id.progress -> progressDrawable = it.getDrawable(index)
                        android.R.id.secondaryProgress -> secondaryDrawable = it.getDrawable(index)
                    }
                }
            } else {
                progressDrawable = it
            }
        } ?: run {
            // Only progressDrawable is set here, so stars needing background or secondary
            // drawables are left empty.
            progressDrawable = context.getDrawable(defaultDrawableRes)
        }
        // A negative step from XML falls back to 0.5. This must run before setRating so
        // maxProgress is set.
        setStepSize(stepSize.takeIf { it >= 0 } ?: 0.5f)
        setRating(defaultRating)
    }

    // Progress units that make up one full star.
    private val progressPerStar: Float
        get() {
            val num = numOfStars
            // With maxProgress 10 and 5 stars, each star is 2 progress units.
            return if (num > 0) maxProgress * 1f / num else 1f
        }

    private fun updateStars() {
        var modifiedProgress = progress.toFloat()
        var currentStar = 0
        // With progress 7 and 2 per star, this fills 3 full stars and 1 partial star, leaving 1
        // background star.
        while (modifiedProgress >= progressPerStar && currentStar < numOfStars) {
            setStarDrawable(currentStar, progressDrawable)
            currentStar++
            modifiedProgress -= progressPerStar
        }
        if (modifiedProgress > partialStarThreshold && currentStar < numOfStars) {
            setStarDrawable(currentStar, secondaryDrawable)
            currentStar++
        }
        while (currentStar < numOfStars) {
            setStarDrawable(currentStar, backgroundDrawable)
            currentStar++
        }
    }

    fun dpToPx(dps: Int, context: Context): Int {
        val r: Resources = context.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps.toFloat(), r.displayMetrics).toInt()
    }

    /**
     * Returns number of stars set up in the rating bar
     */
    fun getNumOfStars(): Int = numOfStars


    fun getRating(): Float = progress / progressPerStar

    fun setRating(rating: Float) {
        // Rounded and clamped to maxProgress. With 2 per star, a rating of 2.3 gives round(4.6) =
        // 5.
        progress = Math.round(rating * progressPerStar)
        if (progress > maxProgress) {
            progress = maxProgress
        }
        updateStars()
    }

    /**
     * With 5 stars and maxProgress 10, the step is 0.5.
     */
    fun getStepSize(): Float = numOfStars.toFloat() / maxProgress

    fun setStepSize(value: Float) {
        // Sanity check
        if (value <= 0) return
        // With 5 stars and a step of 0.5, maxProgress is 10. Progress is rescaled to the new
        // maximum.
        val numStars = numOfStars / value
        val newProgress = (numStars / maxProgress.toFloat() * progress.toFloat()).toInt()
        maxProgress = numStars.toInt()
        // update the progress value to not interfere with the visual position
        progress = newProgress
    }

    /**
     * Set number of starts in the rating bar
     */
    fun setNumOfStars(mNumOfStars: Int) {
        // The step is captured before the star count changes so it carries over.
        val currentStep = getStepSize()
        numOfStars = mNumOfStars
        setStepSize(currentStep)
        setRating(getRating())
    }

    /**
     * Changes the used progress drawable.
     */
    fun setProgressDrawable(drawable: Drawable?) {
        // Stars show the new drawable on the next setRating.
        customDrawable = drawable
        progressDrawable = drawable
    }

    fun setIsIndicator(mIsIndicator: Boolean) {
        isIndicator = mIsIndicator
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Indicator mode consumes touches without changing the rating.
        if (isIndicator) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
                setRating(ratingAtX(event.x.coerceAtLeast(0f)))
            }
            // While dragging, the rating follows the finger's x position.
            MotionEvent.ACTION_MOVE -> setRating(ratingAtX(event.x.coerceAtLeast(0f)))
        }
        return true
    }
}
