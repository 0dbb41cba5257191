package app.ads2

import android.app.Application
import com.valtator.a_2
import com.sybezo.adsdk.AdsConfig

class NimbusInitializer2(
    private val application: Application,
    private val adsConfig: AdsConfig,
) : NimbusInitializer {
    override fun initialize() {
        // initNimbus is skipped whenever a_2.a.d() is true, so initialize can be called
        // repeatedly.
        if (!a_2.a.d()) {
            adsConfig.initNimbus()
        }
    }
}
