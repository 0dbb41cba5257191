/*
 * Text view that reads compound drawables and a font style from XML attributes at construction,
 * then applies typefaces that are resolved asynchronously. setFont cancels any pending resolution
 * and subscribes a new observer to the resolver with the language code, the style and the current
 * text size in sp. The observer sets each emitted typeface. mTextStyleProvider must be assigned
 * before setFont, and detaching from the window disposes the pending subscription.
 */
package app.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.design.DesignComponentHolder
import app.design.FontTextViewStyleable
import app.di.providers.CustomFontApplier
import app.font.FontResolver
import app.textstyle.TextStyleInfo
import app.textstyle.TextStyleProperty
import design.fonts.DebugLogger
import design.fonts.pxToSp
import rx.observers.LoggingObserver

open class FontTextView : AppCompatTextView {

    /**
     * Starts at 0 and is replaced in readAttributes by the FONT_STYLE attribute, which is also 0
     * when absent.
     */
    private var fontStyle: Int? = 0
    private var subscription: LoggingObserver<TextStyleProperty>? = null
    private val fontCache: CustomFontApplier
    lateinit var mTextStyleProvider: FontResolver

    /**
     * A zero defStyleAttr falls back to the platform textViewStyle, so the view keeps standard
     * TextView styling.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        if (defStyleAttr == 0) android.R.attr.textViewStyle else defStyleAttr
    ) {
        readAttributes(context, attrs)
        fontCache = DesignComponentHolder.getDesignComponent()
    }

    private fun cancelSubscription() {
        // The field is cleared only when the subscription was still active; an already disposed
        // one stays until the next loadTextStyle replaces it.
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
                subscription = null
            }
        }
    }

    private fun loadTextStyle(landCode: Int) {
        val startTime = System.currentTimeMillis()
        cancelSubscription()

        // The logged difference is the time from this request to each typeface emission.
        subscription = object : LoggingObserver<TextStyleProperty>() {
            override fun onNext(t: TextStyleProperty) {
                setTextStyling(t)
                DebugLogger.log("Diff time = " + (System.currentTimeMillis() - startTime) + " + " + this)
            }
        }

        mTextStyleProvider.run {
            resolveTypeface(
                TextStyleInfo(
                    landCode,
                    fontStyle!!,
                    textSize.pxToSp(resources)
                )
            )
        }.subscribe(subscription!!)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        var leftDrawable: Drawable?
        var rightDrawable: Drawable?
        var bottomDrawable: Drawable?
        var topDrawable: Drawable?

        with(
            context
                .theme
                .obtainStyledAttributes(
                    attrs,
                    FontTextViewStyleable.CUSTOM_FONT_TEXT_VIEW, 0, 0
                )
        ) {
            // Any failure while reading attributes is printed and skipped, and finally recycles
            // the TypedArray in every case.
            try {
                leftDrawable = getDrawable(FontTextViewStyleable.LEFT)
                topDrawable = getDrawable(FontTextViewStyleable.TOP)
                rightDrawable = getDrawable(FontTextViewStyleable.RIGHT)
                bottomDrawable = getDrawable(FontTextViewStyleable.BOTTOM)
                fontStyle = getInt(FontTextViewStyleable.FONT_STYLE, 0)
                // A side whose attribute is missing gets a null drawable and stays empty.
                setCompoundDrawablesWithIntrinsicBounds(
                    leftDrawable,
                    topDrawable,
                    rightDrawable,
                    bottomDrawable
                )
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                recycle()
            }
        }

    }

    private fun setTextStyling(textStyleProperty: TextStyleProperty) {
        // The cast throws if mTypeface is not a Typeface.
        typeface = textStyleProperty.mTypeface as Typeface
    }

    fun applyFontStyle() {
        fontCache.applyFont(this)
    }

    override fun onDetachedFromWindow() {
        // Disposing before super keeps a late emission from restyling a detached view.
        cancelSubscription()
        super.onDetachedFromWindow()
    }

    internal fun setFont(landCode: Int) {
        if (fontStyle != null) {
            loadTextStyle(landCode)
        }
    }
}
