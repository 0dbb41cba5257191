/*
 * Hosts the brief tabs segment: onCreate inflates the layout, injects dependencies, reads intent
 * extras into BriefArguments and hands them to the segment before attaching it to the view. Each
 * lifecycle callback is forwarded to the segment. A non-exported broadcast receiver is registered
 * in onCreate and unregistered in onDestroy, and it publishes a section refresh whenever the
 * refresh action arrives. Back press can first relaunch the home activity, depending on an intent
 * extra.
 */
package com.ixvevel.etimes.common.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import deeplink.BriefArguments
import com.ixvevel.etimes.common.model.ListSectionItem
import com.ixvevel.etimes.feature.showpage.core.interfaces.DeailOnBackPressEnum
import com.sybezo.segment.controller.SegmentInfo
import brief.navigation.BriefRefreshPublisher
import dagger.android.AndroidInjection
import app.login.binding.BriefBinding
import javax.inject.Inject
import brief.segment.BriefTabsSegment

class BriefActivity : BaseActivity() {
    /**
     * Turns any refresh broadcast into a refresh request with true. It uses the injected
     * publisher, and it is registered only after injection in onCreate.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            briefSectionRefreshCommunicator.publishSectionRefresh(true)
        }
    }

    companion object {
        private const val KEY_URL: String = "KEY_URL"
        private const val KEY_SOURCE: String = "KEY_SOURCE"
    }

    private lateinit var binding: BriefBinding
    private var onBackPressAction: DeailOnBackPressEnum? = null

    @Inject
    lateinit var briefSectionRefreshCommunicator: BriefRefreshPublisher

    @Inject
    lateinit var briefSegment: BriefTabsSegment

    lateinit var briefArguments: BriefArguments
    private fun parseIntentExtras() {
        val itemData = intent?.extras?.getParcelable<ListSectionItem>("sectionData")
        val deeplinkUrl = intent?.extras?.getString(KEY_URL)
        val source = intent?.extras?.getString(KEY_SOURCE) ?: ""
        val pos = intent?.extras?.getInt("onbackpress", DeailOnBackPressEnum.DEFAULT.value)
            ?: DeailOnBackPressEnum.DEFAULT.value
        // The stored integer is used as an index into the enum's values. DEFAULT's value is the
        // fallback when the extra or the intent is missing.
        onBackPressAction = DeailOnBackPressEnum.values()[pos]
        val defaultUrl = itemData?.defaultUrl ?: ""
        briefArguments = BriefArguments(deeplinkUrl, source, defaultUrl)
    }

    override fun onBackPressed() {
        // With LAUNCH_HOME, HomeActivity is started with CLEAR_TOP, and the default back handling
        // still runs afterwards.
        if (onBackPressAction == DeailOnBackPressEnum.LAUNCH_HOME) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BriefBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AndroidInjection.inject(this)
        // This must run before the segment calls below, because they read briefArguments.
        parseIntentExtras()
        briefSegment.bind(SegmentInfo(1, null))
        briefSegment.setBriefArguments(briefArguments)
        briefSegment.onCreate()
        binding.segmentView.setSegment(briefSegment)
        registerReceiver(refreshReceiver, IntentFilter("Brief_Refresh_Action"), Context.RECEIVER_NOT_EXPORTED)

    }

    override fun onDestroy() {
        briefSegment.onDestroy()
        super.onDestroy()
        unregisterReceiver(refreshReceiver)
    }

    override fun onPause() {
        super.onPause()
        briefSegment.onPause()
    }

    override fun onResume() {
        super.onResume()
        briefSegment.onResume()
    }

    override fun onStart() {
        super.onStart()
        briefSegment.onStart()
    }

    override fun onStop() {
        briefSegment.onStop()
        super.onStop()
    }
}
