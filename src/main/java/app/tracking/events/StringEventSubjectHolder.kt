/*
 * Holds one PublishSubject of String, which replays nothing to late subscribers.
 */
package app.tracking.events

import io.reactivex.subjects.PublishSubject

class StringEventSubjectHolder {
    val values: PublishSubject<String> = PublishSubject.create()
}
