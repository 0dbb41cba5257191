/*
 * Exposes a stream of strings wrapped in observable results.
 */
package app.analytics

import app.model.detail.ObservableResult
import io.reactivex.Observable

interface StringStreamProvider {
  fun getStringStream(): Observable<ObservableResult<String>>
}
