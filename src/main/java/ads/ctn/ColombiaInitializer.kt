/*
 * Initializes the Colombia SDK at most once and shares the outcome through a BehaviorSubject, so
 * late subscribers still receive the latest result. observeInit starts the asynchronous init and
 * forwards the listener's true or false into the subject, while initialize runs the synchronous
 * call and pushes true itself.
 */
package ads.ctn

import android.app.Application
import app.ads.sdk.AdSdkLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.ixvevel.colombia.android.service.CmInitListener
import com.ixvevel.colombia.android.service.Colombia
import io.reactivex.subjects.BehaviorSubject

class ColombiaInitializer(private val application: Application) {
    private val initSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Set by whichever of observeInit or initialize runs first. The other then skips init, and
     * observeInit only hands back the subject.
     */
    private var initialized = false

    private fun startColombiaInit(emitter: ObservableEmitter<Boolean>) {
        Colombia.initAsync(application, ColombiaInitListener(emitter))
    }

    fun observeInit(): Observable<Boolean> {
        if (initialized.not()) {
            initialized = true
            Observable.create<Boolean> {
                startColombiaInit(it)
            }.subscribe(initSubject)
        }
        return initSubject
    }

    fun initialize() {
        if (!initialized) {
            initialized = true
            Colombia.initialize(application)
            initSubject.onNext(true)
        }
    }

    class ColombiaInitListener(
        private val emitter: ObservableEmitter<Boolean>
    ) :
        CmInitListener() {
        override fun onFailed() {
            super.onFailed()
            emitter.onNext(false)
        }

        override fun onSuccess() {
            AdSdkLogger.info(message = " Colombia init Success")
            emitter.onNext(true)
        }
    }
}
