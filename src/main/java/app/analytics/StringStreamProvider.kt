package app.analytics

import app.model.detail.ObservableResult
import b8.l_2

interface StringStreamProvider {
  /**
   * Each emission wraps a string that may be null in ObservableResult.
   */
  fun getStringStream(): l_2<ObservableResult<String?>>
}
