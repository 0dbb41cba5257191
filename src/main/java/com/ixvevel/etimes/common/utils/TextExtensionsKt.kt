package com.ixvevel.etimes.common.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Null or empty input returns null instead of an empty Spanned.
 */
fun String?.toHtmlSpanned(): Spanned? {
    return this?.takeIf { it.isNotEmpty() }?.let {
        // Both escaped "\n" sequences and real line breaks become HTML line breaks
        HtmlCompat.fromHtml(
            it.replace("\\n", "<br>").replace("\n", "<br>"),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    }
}

/**
 * True only for a non-null string with at least one non-whitespace character.
 */
fun String?.isNotBlankText(): Boolean {
    return this?.takeIf { it.isNotEmpty() && !it.isBlank() }?.let {
        return true
    } ?: return false
}
