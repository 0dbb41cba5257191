package app.tracking

import app.tracker.SeldeLixTracker

interface TrackerCallback {
    /**
     * Implementers receive the SeldeLixTracker through this setter, not through their constructor.
     */
    fun setTracker(tracker: SeldeLixTracker)
}
