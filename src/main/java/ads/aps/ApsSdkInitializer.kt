package ads.aps

import android.app.Application
import com.amazon.device.ads.AdRegistration
import com.sybezo.adsdk.AdsConfig

internal class ApsSdkInitializer(private val context: Application, private val adsConfig: AdsConfig) : ApsInitializer {

    /**
     * Called before every bid, so initializeAps runs only while o() is false.
     */
    override fun initialize() {
        if (!AdRegistration.o()) {
            adsConfig.initializeAps()
        }
    }
}
