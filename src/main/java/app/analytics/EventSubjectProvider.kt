/*
 * Hands out an RxJava PublishSubject that emits network responses.
 */
package app.analytics

import app.model.detail.NetworkResponse2
import io.reactivex.subjects.PublishSubject

interface EventSubjectProvider {
  fun getEventSubject(): PublishSubject<NetworkResponse2>
}
