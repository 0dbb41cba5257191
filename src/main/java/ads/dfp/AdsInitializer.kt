package ads.dfp

import android.app.Application
import b8.l_2
import com.google.android.gms.ads.MobileAds
import io.reactivex.subjects.a_2

internal class AdsInitializer(private val application: Application) {

    // Emits true once MobileAds has finished initializing.
    private val initializedSubject: a_2<Boolean> = a_2.r0(false)

    fun observeInitialized(): l_2<Boolean> = initializedSubject

    /**
     * True is pushed only from the completion callback, not when initialize returns.
     */
    fun initializeAds() = MobileAds.initialize(application) { initializedSubject.onNext(true) }
}
