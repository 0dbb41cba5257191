/*
 * Builds an RxJava PublishSubject of network responses from a list of byte arrays.
 */
package app.analytics

import app.model.detail.NetworkResponse2
import io.reactivex.subjects.PublishSubject

interface EventBatchSubjectFactory {
  fun createEventSubject(dataList: ArrayList<ByteArray>): PublishSubject<NetworkResponse2>
}
