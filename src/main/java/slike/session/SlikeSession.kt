package slike.session

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The app's state of the Slike SDK: whether it is initialized (as an observable too, for play
 * requests made before it is) and which media the app last started.
 */
object SlikeSession {
    private val initialized = BehaviorSubject.createDefault(false)

    @Volatile
    private var currentMediaId: String? = null

    @JvmStatic
    fun isInitialized(): Boolean = initialized.value == true

    @JvmStatic
    fun initializedObservable(): Observable<Boolean> = initialized

    /** Same as [isInitialized]. */
    @JvmStatic
    fun isReady(): Boolean = isInitialized()

    /** Same as [initializedObservable]. */
    @JvmStatic
    fun readyEvents(): Observable<Boolean> = initializedObservable()

    @JvmStatic
    fun setInitialized(isInitialized: Boolean) = initialized.onNext(isInitialized)

    @JvmStatic
    fun setCurrentMediaId(id: String?) {
        currentMediaId = id
    }

    @JvmStatic
    fun currentMediaId(): String? = currentMediaId
}
