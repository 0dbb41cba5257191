/*
 * Applies a font to a FontTextView; instances come from Builder.build.
 */
package app.di.providers

import app.widget.FontTextView

interface CustomFontApplier {
    fun applyFont(customFontTextView: FontTextView)

    interface Builder {
        fun build(): CustomFontApplier
    }
}
