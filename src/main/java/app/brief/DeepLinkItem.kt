/*
 * Wraps a single deep-link URL so it can be passed as one value.
 */
package app.brief

data class DeepLinkItem(
    val url: String,
)
