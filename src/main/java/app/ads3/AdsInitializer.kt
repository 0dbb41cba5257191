/*
 * Supplies the ad stack's initialization step: initialize emits a single true value, which the
 * loader waits on before fetching an ad.
 */
package app.ads3

import android.app.Application
import com.sybezo.adsdk.AdsConfig
import io.reactivex.Observable

class AdsInitializer(
    private val app: Application,
    private val adsConfig: AdsConfig
) {

    private var initialized = false

    fun prepare(){
    }

    fun initialize(): Observable<Boolean> {
        if (!initialized) {
            adsConfig.getAdStateListener().apply {

            }
        }
        return Observable.just(true)
    }
}
