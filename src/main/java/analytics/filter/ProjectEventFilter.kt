/*
 * Rebuilds a project event so that its base event carries only properties that survive
 * ProfilePropertiesFilter, stored as builder-supported types. filter hands off to
 * filterProjectEvent, which copies type and project id and sends the base event through
 * filterEvent; filterEvent copies flags, name and user id, then addFilteredProperties writes each
 * surviving entry by its runtime type.
 */
package analytics.filter

import app.seldelix.SeldeLixEvent
import app.seldelix.SeldeLixEventData
import app.seldelix.SeldeLixProjectEvent

class ProjectEventFilter(
    gdprProfilePropertiesFilterInteractor: ProfilePropertiesFilter
) {
    private val profilePropertiesFilter: ProfilePropertiesFilter =
        gdprProfilePropertiesFilterInteractor

    private fun addListProperty(
        key: String,
        seldeLixEventBuilder: SeldeLixEvent.Builder,
        list: List<*>
    ) {
        // Only lists made up entirely of strings are kept; anything else is cleared
        val stringList = list.filterIsInstance(String::class.java).takeIf {
            // Equal sizes mean nothing was discarded, e.g. ["a", 1] filters to one item out of
            // two, so the key is written as a null string.
            it.size == list.size
        }
        if (stringList != null) {
            seldeLixEventBuilder.putStringList(key, stringList)
        } else {
            seldeLixEventBuilder.putString(key, null)
        }
    }

    private fun filterProjectEvent(seldeLixProjectEvent: SeldeLixProjectEvent): SeldeLixProjectEvent {
        return SeldeLixProjectEvent.builder()
            .setEventType(seldeLixProjectEvent.eventType)
            .setProjectId(seldeLixProjectEvent.projectId)
            .setSeldeLixBaseEvent(filterEvent(seldeLixProjectEvent.seldeLixBaseEvent as SeldeLixEvent))
            .build()
    }

    private fun addFilteredProperties(
        filteredSeldeLixEvent: SeldeLixEvent.Builder,
        properties: MutableMap<String, Any>
    ) {
        for ((key, value) in profilePropertiesFilter.filterProperties(properties)) {
            // Only Boolean, Int, String and List values keep their content; Long, Double, maps and
            // any other type are stored as a null string under the same key.
            when (value) {
                is Boolean -> filteredSeldeLixEvent.putBoolean(key, value)
                is Int -> filteredSeldeLixEvent.putInt(key, value)
                is String -> filteredSeldeLixEvent.putString(key, value)
                is List<*> -> addListProperty(key, filteredSeldeLixEvent, value)
                else -> filteredSeldeLixEvent.putString(key, null)
            }
        }
    }

    private fun filterEvent(seldeLixEvent: SeldeLixEvent): SeldeLixEventData {
        val filteredSeldeLixEvent = SeldeLixEvent.builder()
            .setAutoCollectedEvent(seldeLixEvent.isAutoCollectedEvent)
            .setBackgroundEvent(seldeLixEvent.isBackgroundEvent)
            .setEventName(seldeLixEvent.eventName)
            .setUserId(seldeLixEvent.userId)
        // With null properties no keys are added, and the result holds only the copied fields.
        seldeLixEvent.properties?.let {
            addFilteredProperties(filteredSeldeLixEvent, it)
        }
        return filteredSeldeLixEvent.build()
    }

    fun filter(seldeLixProjectEvent: SeldeLixProjectEvent): SeldeLixProjectEvent {
        return filterProjectEvent(seldeLixProjectEvent)
    }
}
