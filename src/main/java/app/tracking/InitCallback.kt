package app.tracking

/**
 * Told once SeldeLix has built its component and is ready, before queued work runs.
 */
interface InitCallback {
    fun onInitialized()
}
