/*
 * Gives a PublishSubject of session responses and deletes stored entries between two Long bounds.
 */
package app.analytics

import app.model.detail.NetworkResponse2
import io.reactivex.subjects.PublishSubject

interface SessionRangeSource {
  fun getSessionSubject(): PublishSubject<NetworkResponse2>

  fun deleteRange(from: Long, to: Long)
}
