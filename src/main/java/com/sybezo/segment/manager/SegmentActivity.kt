/*
 * Base Activity that passes lifecycle, activity-result, permission, configuration and back-press
 * callbacks on to a SegmentManager built in onCreate. The manager is created before
 * super.onCreate, with this activity passed as two of its arguments, and every later override
 * dereferences it with !!. onStart, results, permissions and configuration changes run the
 * platform first; pause, stop, destroy, resume and state saving run the manager first.
 */
package com.sybezo.segment.manager

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.sybezo.segment.controller.SegmentInfo

abstract class SegmentActivity<SI : SegmentInfo> : Activity(), SegmentManager.SegmentHost {
    private var delegate: SegmentManager<*>? = null

    /**
     * Sets the current segment view directly
     */
    abstract override fun setSegmentView(view: View)


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        delegate!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The default back handling runs only when the manager reports that it did not handle the
        // press.
        if (!delegate!!.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate!!.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The null check keeps an existing manager if onCreate runs again on the same instance.
        if (delegate == null) {
            val inflater: LayoutInflater = layoutInflater
            delegate = SegmentManager<SI>(null, this, this, inflater)
        }
        super.onCreate(savedInstanceState)
        delegate!!.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        delegate!!.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        delegate!!.onPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        delegate!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        delegate!!.onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        delegate!!.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        delegate!!.onStart()
    }

    override fun onStop() {
        delegate!!.onStop()
        super.onStop()
    }
}
