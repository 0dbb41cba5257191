package design.util

/**
 * Debug switches of the design kit; logging is off unless a debug build turns it on.
 */
object DebugFlags {
    @JvmField
    var isDebug: Boolean = false
}
