/*
 * Two states a tracker can be in: started or stopped.
 */
package com.seldelix.entity.keys

enum class TrackerState {
    STARTED,
    STOPPED
}
