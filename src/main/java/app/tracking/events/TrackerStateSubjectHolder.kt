/*
 * Holds a BehaviorSubject of TrackerState, so new subscribers receive the latest state.
 */
package app.tracking.events

import com.seldelix.entity.keys.TrackerState
import io.reactivex.subjects.BehaviorSubject

class TrackerStateSubjectHolder {
    val trackerStates: BehaviorSubject<TrackerState> = BehaviorSubject.create()
}
