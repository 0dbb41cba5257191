/*
 * Holds one PublishSubject of Int, which replays nothing to late subscribers.
 */
package app.tracking.events

import io.reactivex.subjects.PublishSubject

class IntEventSubjectHolder {
    val values: PublishSubject<Int> = PublishSubject.create()
}
