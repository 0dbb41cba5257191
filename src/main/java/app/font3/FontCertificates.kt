package app.font3

/**
 * The signing certificates a downloadable-fonts provider must match before FontRequestManager
 * accepts its fonts. None is pinned, so no provider is trusted and fonts come from the app's
 * assets and cache.
 */
object FontCertificates {
    @JvmField
    val certificates: List<List<ByteArray>> = emptyList()
}
