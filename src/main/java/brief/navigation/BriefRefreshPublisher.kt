/*
 * Exposes two independent refresh streams, one for brief sections and one for a specific section,
 * each fed only by its own publish method. Both are PublishSubjects, so a subscriber gets only
 * values published after it subscribes and nothing is replayed.
 */
package brief.navigation

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class BriefRefreshPublisher {
    private val briefSectionRefreshSubject = PublishSubject.create<Boolean>()
    private val briefSpecificSectionRefreshSubject = PublishSubject.create<Boolean>()

    fun getBriefSectionRefreshPublisher(): Observable<Boolean> = briefSectionRefreshSubject
    fun getBriefSpecificSectionRefreshPublisher(): Observable<Boolean> = briefSpecificSectionRefreshSubject

    fun publishSectionRefresh(isRefresh: Boolean) {
        briefSectionRefreshSubject.onNext(isRefresh)
    }

    fun publishSpecificSectionRefresh(isRefresh: Boolean) {
        briefSpecificSectionRefreshSubject.onNext(isRefresh)
    }
}
