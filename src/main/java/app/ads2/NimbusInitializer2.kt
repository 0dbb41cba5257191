package app.ads2

import android.app.Application
import com.adsbynimbus.Nimbus
import com.sybezo.adsdk.AdsConfig

class NimbusInitializer2(
    private val application: Application,
    private val adsConfig: AdsConfig,
) : NimbusInitializer {
    override fun initialize() {
        // initNimbus is skipped whenever Nimbus.isInitialized() is true, so initialize can be called
        // repeatedly.
        if (!Nimbus.isInitialized()) {
            adsConfig.initNimbus()
        }
    }
}
