/*
 * Extends FontTextView: applyFontStyle runs once during construction, setLanguageText passes the
 * language code to setFont before assigning the text, and setLanguage changes only the font.
 */
package com.fentatro.newspoint.npdesignlib.view

import android.content.Context
import android.util.AttributeSet
import app.widget.FontTextView

open class LanguageFontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FontTextView(context, attrs, defStyleAttr) {

    init {
        applyFontStyle()
    }

    fun setLanguageText(text: String, langCode: Int) {
        setFont(langCode)
        setText(text)
    }

    fun setLanguage(langCode: Int) {
        setFont(langCode)
    }
}
