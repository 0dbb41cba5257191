package app.analytics

import com.seldelix.entity.keys.InstallationEventType

/**
 * Whether this launch is a first install or an update, read from the app's package.
 */
interface InstallationEventSource {
  val eventType: InstallationEventType

  /**
   * The app's version name, empty when the package can't be read.
   */
  val eventName: String
}
