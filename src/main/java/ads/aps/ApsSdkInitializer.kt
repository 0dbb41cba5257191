package ads.aps

import android.app.Application
import com.amazon.device.ads.AdRegistration
import com.sybezo.adsdk.AdsConfig

class ApsSdkInitializer(private val context: Application, private val adsConfig: AdsConfig) : ApsInitializer {

    /**
     * Called before every bid, so initializeAps runs only while isInitialized() is false.
     */
    override fun initialize() {
        if (!AdRegistration.isInitialized()) {
            adsConfig.initializeAps()
        }
    }
}
