package app.tracking.events

import com.seldelix.entity.keys.TrackerState
import io.reactivex.subjects.a_2

/**
 * Created once per holder, so every reader of trackerStates gets the same instance.
 */
class TrackerStateSubjectHolder {
    val trackerStates: a_2<TrackerState> = a_2.create()
}
