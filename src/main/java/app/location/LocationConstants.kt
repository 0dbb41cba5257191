/*
 * Declares an empty constants interface with a single object implementing it.
 */
package app.location

interface LocationConstants {
    object Instance : LocationConstants
}
