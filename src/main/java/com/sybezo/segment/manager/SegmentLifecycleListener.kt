/*
 * Contract for segments that receive lifecycle callbacks and report whether they are active.
 */
package com.sybezo.segment.manager

import android.os.Bundle

interface SegmentLifecycleListener {

    val isActive: Boolean
    fun onCreate(savedInstance: Bundle?)
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
    fun onDestroy()
}
