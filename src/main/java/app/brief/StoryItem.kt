/*
 * Holds a headline, an optional story body and a language code.
 */
package app.brief

data class StoryItem(
    val headLine: String,

    val story: String?,

    val langCode: Int
) {
}
