/*
 * Starts the Mobile Ads SDK and exposes its readiness as a stream; the subject starts at false,
 * the init callback pushes true, and new subscribers get the latest value at once.
 */
package ads.dfp

import android.app.Application
import io.reactivex.Observable
import com.google.android.gms.ads.MobileAds
import io.reactivex.subjects.BehaviorSubject

class AdsInitializer(private val application: Application) {

    // Emits true once MobileAds has finished initializing.
    private val initializedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun observeInitialized(): Observable<Boolean> = initializedSubject

    fun initializeAds() = MobileAds.initialize(application) { initializedSubject.onNext(true) }
}
