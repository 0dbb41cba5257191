package app.design

import com.ixvevel.etimes.R

/**
 * The attributes FontTextView reads from its layout (declare-styleable FontTextView): a drawable
 * for each side and the font style index.
 */
object FontTextViewStyleable {
    @JvmField
    val CUSTOM_FONT_TEXT_VIEW: IntArray = R.styleable.FontTextView
    const val LEFT = R.styleable.FontTextView_fontDrawableLeft
    const val TOP = R.styleable.FontTextView_fontDrawableTop
    const val RIGHT = R.styleable.FontTextView_fontDrawableRight
    const val BOTTOM = R.styleable.FontTextView_fontDrawableBottom
    const val FONT_STYLE = R.styleable.FontTextView_textFontStyle
}
