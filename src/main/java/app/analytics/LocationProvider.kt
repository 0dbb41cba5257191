/*
 * Supplies the location as an RxJava Observable of wrapped results.
 */
package app.analytics

import app.model.detail.Location3
import app.model.detail.ObservableResult
import io.reactivex.Observable

interface LocationProvider {
  fun getLocation(): Observable<ObservableResult<Location3>>
}
