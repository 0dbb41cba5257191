package util

import app.home.section.PlaceholderUtils

/**
 * This URL with the placeholder replaced by value (an empty value drops the placeholder and its
 * key), as PlaceholderUtils.replaceUrlParam does.
 */
fun String.replaceUrlParam(placeholder: String, value: String?): String? =
    PlaceholderUtils.replaceUrlParam(this, placeholder, value)
