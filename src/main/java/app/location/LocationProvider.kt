/*
 * Contract for synchronously returning a non-null Android Location.
 */
package app.location

import android.location.Location

interface LocationProvider {
    fun getLocation(): Location
}
