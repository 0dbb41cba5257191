/*
 * Groups four WorkManager constraint trackers for battery charging, battery not low, network state
 * and storage not low. By default each one is built from the application context and the shared
 * task executor, and a caller can pass its own tracker in place of any of them.
 */
package app.constraints

import android.content.Context

class ConstraintTrackers constructor(
  context: Context,
  taskExecutor: M0.c_2,
  val batteryChargingTracker: ConstraintTracker<Boolean?> = BatteryChargingTracker(
    context.applicationContext,
    taskExecutor
  ),
  val batteryNotLowTracker: BatteryNotLowTracker = BatteryNotLowTracker(
    context.applicationContext,
    taskExecutor
  ),
  val networkStateTracker: ConstraintTracker<androidx.work.impl.constraints.c_2> = createNetworkStateTracker(
    context.applicationContext,
    taskExecutor
  ),
  val storageNotLowTracker: ConstraintTracker<Boolean?> = StorageNotLowTracker(
    context.applicationContext,
    taskExecutor
  )
)
