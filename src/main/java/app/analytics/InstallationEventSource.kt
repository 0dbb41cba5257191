package app.analytics

import com.seldelix.entity.keys.InstallationEventType

/**
 * Pairs an installation event type with the name it is reported under.
 */
interface InstallationEventSource {
  fun getEventType(): InstallationEventType

  fun getEventName(): String
}
