/*
 * Loads ads through an AdProxy as Rx streams and ties each delivered ad to this loader's
 * lifecycle. load either starts loadSingle at once or, while paused, queues the request with a
 * PublishSubject that sendBulkRequests feeds on resume. loadSingle waits until the loader is not
 * destroyed, loads, may auto-refresh on a timer, restarts on refresh requests, and holds each
 * response until the loader is active. Shared subjects carry started state, ad-view visibility,
 * refresh, reset and destroyed state; destroy completes them and destroys the collected ads.
 */
package com.sybezo.adsdk.core.controller

import ads.AdRequest2
import adresponse.AdResponse
import com.sybezo.adsdk.core.model.AdModel
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class AdLoaderImpl(private val proxy: AdProxy, private val lifecycleObserveOn: Scheduler) : AdLoader2 {

    private val refreshSubject = PublishSubject.create<Unit>()
    private val resetSubject = PublishSubject.create<Unit>()
    private val visibilitySubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Starts false: loadSingle waits for false before loading, and forwardDestroy reacts to true.
     */
    private val destroyedSubject = BehaviorSubject.createDefault(false)
    /**
     * Fed by visibilitySubject; loadSingle delivers a response only once this holds true and the
     * loader is not destroyed.
     */
    private val activeSubject = BehaviorSubject.createDefault(false)
    private var isRunning = false
    private var isPaused = false
    /**
     * Each queued request is paired with the subject that load returned to its caller;
     * sendBulkRequests later subscribes that subject to the real load.
     */
    private val pendingRequests: MutableList<Pair<AdRequest2, PublishSubject<AdResponse>>> = LinkedList()
    private val disposables = CompositeDisposable()
    private val adViewVisibleSubject = BehaviorSubject.createDefault(false)
    /**
     * Every response emitted by load or a bulk request is kept here so destroy can destroy it.
     */
    private val loadedAds = mutableListOf<AdResponse>()

    init {
        // Subscribing the subject itself forwards each onStarted/onStopped value into
        // activeSubject.
        visibilitySubject.subscribe(activeSubject)
        visibilitySubject.subscribe { isRunning = it }.addTo(disposables)
        // The default false replays on subscribe, so proxy.onPause runs once at construction;
        // distinctUntilChanged stops repeated onAdViewVisible calls from resuming twice.
        adViewVisibleSubject.distinctUntilChanged().observeOn(lifecycleObserveOn).subscribe {
            if (it)
                proxy.onResume()
            else
                proxy.onPause()
        }.addTo(disposables)
    }

    /**
     * Schedules at most one refresh per wrapper: the current response is emitted first, then after
     * autoRefreshInterval seconds (e.g. 30) proxy.refreshAd is subscribed, and its stream ends
     * after the first response that is not marked refreshed.
     */
    private fun autoRefresh(response: Pair<AdRequestWrapper, AdResponse>): Observable<AdResponse> {
        return if (!response.first.isAutoRefreshScheduled && response.second.adRequest.isAutoRefreshEnabled) {
            response.first.isAutoRefreshScheduled = true
            Observable.timer(response.second.adRequest.autoRefreshInterval, TimeUnit.SECONDS).flatMap {
                // A null adModel throws here inside the stream, which reaches subscribers as
                // onError.
                val adModel: AdModel = response.second.adRequest.adModel!!
                proxy.refreshAd(adModel)
            }.takeUntil(Predicate<AdResponse> { !it.isRefreshed })
                .doOnNext {
                    // the refreshed ad replaces the previous one
                    response.first.isRefreshed = true
                    // Destroys the response captured in the pair, the one that was emitted first.
                    response.second.destroy()
                }.startWith(response.second)
        } else {
            Observable.just(response.second)
        }
    }

    private fun isResponseValid(response: Pair<AdRequestWrapper, AdResponse>): Boolean {
        // Once the wrapper is marked refreshed, only responses that are themselves refreshed pass;
        // a cancelled wrapper drops everything.
        return (!response.first.isRefreshed || response.second.isRefreshed) && !response.first.isCancelled
    }

    private fun isActive(isResumed: Boolean): Boolean {
        return isResumed && !destroyedSubject.value!!
    }

    private fun isLoadComplete(response: Pair<AdRequestWrapper, AdResponse>): Boolean {
        // Used with takeUntil, so the deciding item is still emitted: a refreshed response keeps
        // the stream open while the loader is active, anything else ends it.
        if (response.first.isRefreshed || response.second.isRefreshed) {
            if (isActive(activeSubject.value!!)) {
                return false
            }
        }
        return true
    }

    private fun forwardDestroy(adReference: WeakReference<AdResponse>) {
        // The BehaviorSubject replays its latest value, so an ad attached after destroy is
        // destroyed at once.
        destroyedSubject.observeOn(lifecycleObserveOn).filter { it }.subscribe(DestroyObserver(adReference))
    }

    private fun disposeLoadedAds() {
        // Exceptions from an ad's destroy are printed, not rethrown, so destroy() still goes on to
        // the proxy and subjects.
        try {
            loadedAds.forEach { it.destroy() }
            loadedAds.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun attachLifecycle(adResponse: AdResponse): AdResponse {
        // Observers hold the ad only weakly, so these subscriptions do not keep it alive.
        val adReference = WeakReference(adResponse)
        forwardPauseResume(adReference)
        forwardDestroy(adReference)
        return adResponse
    }

    private fun forwardPauseResume(adReference: WeakReference<AdResponse>) {
        // The current view visibility replays on subscribe, so a new ad is paused or resumed right
        // away.
        adViewVisibleSubject.observeOn(lifecycleObserveOn).distinctUntilChanged().subscribe(LoadingObserver(adReference))
    }

    private fun addLoadedAd(adResponse: AdResponse?) {
        if (adResponse != null) {
            try {
                loadedAds.add(adResponse)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadAd(request: AdRequestWrapper): Observable<Pair<AdRequestWrapper, AdResponse>> {
        // Keeps the wrapper next to each response so later steps can read and set its flags.
        return proxy.loadAd(request.adRequest).map { Pair(request, it) }
    }

    private fun loadSingle(request: AdRequest2): Observable<AdResponse> {
        // A request already cancelled yields a stream that completes without emitting.
        if (request.isCancelled) {
            return Observable.empty()
        }
        val requestWrapper = AdRequestWrapper(request)
        // Runs on every subscription, so each repeat or reset starts from a freshly reset wrapper.
        return Observable.fromCallable {
            requestWrapper.reset()
            requestWrapper
        }.flatMap { adRequest ->
            // wait until the loader is not destroyed
            destroyedSubject.filter { !it }.map { adRequest }.take(1)
        }.flatMap {
            // Each proxy stream ends after its first response not marked refreshed; repeatUntil
            // then loads again while the wrapper is marked refreshed.
            loadAd(it).takeUntil(Predicate<Pair<AdRequestWrapper, AdResponse>> { pair -> !pair.second.isRefreshed })
        }.repeatUntil { !requestWrapper.isRefreshed }
            .takeUntil(Predicate<Pair<AdRequestWrapper, AdResponse>> { isLoadComplete(it) })
            .filter { isResponseValid(it) }
            .flatMap { autoRefresh(it) }
            .takeUntil(refreshSubject)
            .repeatWhen {
                // onRefreshRequested ends the current chain through refreshSubject, then this
                // emission marks the wrapper via onRefresh and subscribes the chain again;
                // completing resetSubject in destroy ends the stream.
                resetSubject.doOnNext {
                    requestWrapper.onRefresh()
                }
            }
            .map { attachLifecycle(it) }
            .concatMap { adResponse ->
                // deliver only while the loader is resumed and not destroyed
                activeSubject.filter { isActive(it) }.map { adResponse }.take(1)
            }
    }

    private fun sendBulkRequests() {
        // All queued requests are subscribed between startBulkLoad and endBulkLoad.
        proxy.startBulkLoad()
        pendingRequests.forEach { pair ->
            loadSingle(pair.first).doOnNext {
                addLoadedAd(it)
            }.subscribe(pair.second)
        }
        proxy.endBulkLoad()
        // Clearing afterwards sends each queued request only once.
        pendingRequests.clear()
    }

    override fun resume() {
        // Does nothing unless pause was called first.
        if (isPaused) {
            isPaused = false
            sendBulkRequests()
        }
    }

    override fun pause() {
        if (!isPaused) {
            isPaused = true
        }
    }

    override fun load(request: AdRequest2): Observable<AdResponse> {
        // The subject is returned before the load is subscribed, so the caller can subscribe
        // before any response arrives.
        if (isPaused) {
            val responseSubject = PublishSubject.create<AdResponse>()
            pendingRequests.add(Pair(request, responseSubject))
            return responseSubject
        }
        return loadSingle(request).doOnNext {
            addLoadedAd(it)
        }
    }

    override fun onStarted() {
        // isRunning is kept in step by the subscription in init, so repeated calls emit once.
        if (!isRunning)
            visibilitySubject.onNext(true)
    }

    override fun onStopped() {
        if (isRunning)
            visibilitySubject.onNext(false)
    }

    override fun onRefreshRequested() {
        // refreshSubject must fire before resetSubject so the running chain ends before it is
        // restarted.
        refreshSubject.onNext(Unit)
        resetSubject.onNext(Unit)
    }

    override fun onAdViewVisible() {
        onStarted()
        adViewVisibleSubject.onNext(true)
    }

    override fun onAdViewHidden() {
        adViewVisibleSubject.onNext(false)
    }

    override fun destroy() {
        // Ads are destroyed before destroyedSubject emits true, which also sends the
        // DestroyObservers' destroy calls.
        disposeLoadedAds()
        proxy.onDestroy()
        destroyedSubject.run {
            onNext(true)
            onComplete()
        }
        activeSubject.onComplete()
        visibilitySubject.onComplete()
        refreshSubject.onComplete()
        resetSubject.onComplete()
    }

    class LoadingObserver(private val adResponseReference: WeakReference<AdResponse>) : DisposableObserver<Boolean>() {
        override fun onNext(isVisible: Boolean) {
            // Once the ad has been collected, the observer disposes itself.
            adResponseReference.get()?.run {
                if (isVisible)
                    resume()
                else
                    pause()
            } ?: dispose()
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }

    class DestroyObserver(private val adResponseReference: WeakReference<AdResponse>) : DisposableObserver<Boolean>() {
        override fun onNext(t: Boolean) {
            adResponseReference.get()?.run {
                destroy()
            }
            // Disposes after the first value whether or not the ad still exists.
            dispose()
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }
}
