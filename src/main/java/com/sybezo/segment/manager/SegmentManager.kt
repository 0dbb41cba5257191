package com.sybezo.segment.manager

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.sybezo.segment.controller.SegmentInfo

/**
 * Runs a host activity's segment: shows its view through the host and passes the activity's
 * lifecycle on to it.
 */
class SegmentManager<SI : SegmentInfo>(
    private val segment: Segment?,
    private val activity: Activity,
    private val host: SegmentHost,
    private val inflater: LayoutInflater
) {

    interface SegmentHost {
        fun setSegmentView(view: View)
    }

    fun onCreate(savedInstanceState: Bundle?) {
        segment ?: return
        segment.onCreate()
        host.setSegmentView(segment.createView(null))
    }

    fun onStart() {
        segment?.onStart()
    }

    fun onResume() {
        segment?.onResume()
    }

    fun onPause() {
        segment?.onPause()
    }

    fun onStop() {
        segment?.onStop()
    }

    fun onDestroy() {
        segment?.onDestroy()
    }

    fun onSaveInstanceState(outState: Bundle) {
    }

    /** No segment takes the back press here, so the activity handles it. */
    fun onBackPressed(): Boolean = false

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun onConfigurationChanged(newConfig: Configuration?) {
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray?) {
    }
}
