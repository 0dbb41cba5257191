/*
 * Log tag for the storage-not-low tracker, prefixed by WorkManager's Logger.
 */
package app.constraints

import androidx.work.Logger

val TAG = Logger.tagWithPrefix("StorageNotLowTracker")
