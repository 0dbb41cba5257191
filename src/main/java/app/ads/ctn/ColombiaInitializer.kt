package ads.ctn

import android.app.Application
import app.ads.sdk.AdSdkLogger
import b8.l_2
import b8.m_2
import com.ixvevel.colombia.android.service.CmInitListener
import com.ixvevel.colombia.android.service.Colombia
import io.reactivex.subjects.a_2

class ColombiaInitializer(private val application: Application) {
    private val initSubject: a_2<Boolean> = a_2.q0()
    private var initialized = false

    private fun startColombiaInit(emitter: m_2<Boolean>) {
        Colombia.initAsync(application, ColombiaInitListener(emitter))
    }

    fun observeInit(): l_2<Boolean> {
        // The flag is shared with initialize(), so whichever runs first starts Colombia once.
        // Later calls only get initSubject back.
        if (initialized.not()) {
            initialized = true
            l_2.g<Boolean> {
                startColombiaInit(it)
            }.subscribe(initSubject)
        }
        return initSubject
    }

    fun initialize() {
        if (!initialized) {
            initialized = true
            // This path has no failure value: true is emitted as soon as initialize returns.
            Colombia.initialize(application)
            initSubject.onNext(true)
        }
    }

    class ColombiaInitListener(
        private val emitter: m_2<Boolean>
    ) :
        CmInitListener() {
        override fun onFailed() {
            super.onFailed()
            // Failure is emitted as false, not as an error, so observers must check the value.
            emitter.onNext(false)
        }

        override fun onSuccess() {
            AdSdkLogger.info(message = " Colombia init Success")
            emitter.onNext(true)
        }
    }
}
