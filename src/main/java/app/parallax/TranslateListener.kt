/*
 * Callback that recomputes and applies the parallax offset for item views.
 */
package app.parallax

interface TranslateListener {
    fun doTranslate(): Boolean
}
