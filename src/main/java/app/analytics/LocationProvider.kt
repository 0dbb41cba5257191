package app.analytics

import app.model.detail.Location3
import app.model.detail.ObservableResult
import b8.l_2

interface LocationProvider {
  /**
   * Both the emitted result and the location inside it may be null.
   */
  val location: l_2<ObservableResult<Location3?>?>
}
