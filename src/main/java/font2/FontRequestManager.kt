/*
 * Fetches fonts by name one at a time, from a cache gateway when possible and otherwise through
 * the Google Play services font provider. observeFont hands out one BehaviorSubject per pending
 * name and queues that name. A single lazily started Rx chain takes names on a background
 * scheduler and consults the gateway. On the main scheduler it then either reports the font or
 * sends a provider request. Provider results are posted to the main looper and end in
 * onFontLoaded, which caches real typefaces, notifies and drops the subject, and signals the chain
 * to continue.
 */
package font2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.font3.FontCertificates
import app.fonts2.FetchFontFromCache
import design.fonts.DebugLogger
import design.fonts.getDownloadName
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import java.util.concurrent.LinkedBlockingDeque

class FontRequestManager(private val context: Context, private val backgroundThreadScheduler: Scheduler, private val mainThreadScheduler: Scheduler, private val fontCacheGateway: FetchFontFromCache) {
    private val providerAuthority = "com.google.android.gms.fonts"
    private val providerPackage = "com.google.android.gms"

    /**
     * Handler that is lazily initialized.
     */
    private var fontHandler: Handler? = null

    /**
     * Handler that is lazily initialized.
     */
    private var mainHandler: Handler? = null

    /**
     * Pending subjects by font name. An entry lives from observeFont until onFontLoaded, so
     * repeated requests for one name share a subject.
     */
    private val fontObservers = hashMapOf<String, BehaviorSubject<app.font2.FontObject>>()
    private val pendingFontNames = LinkedBlockingDeque<String>()
    /**
     * Each emission resubscribes the pipeline, which lets it take the next queued name.
     */
    private val fontSubject = PublishSubject.create<Int>()
    /**
     * Set once the pipeline chain has been subscribed.
     */
    private var pipelineStarted = false

    init {
        // Nothing is queued at construction, so this call does not start the chain; the first
        // observeFont does.
        startPipeline()
    }

    /**
     * Handler is lazily initialized
     */
    private fun lazyFontHandler(): Handler {
        if (fontHandler == null) {
            // The thread is created on first use and reused afterwards, and provider callbacks run
            // on it.
            val thread = HandlerThread("fonts")
            thread.start()
            fontHandler = Handler(thread.looper)
        }
        return fontHandler as Handler
    }

    /**
     * Handler is lazily initialized
     */
    private fun lazyMainHandler(): Handler {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        return mainHandler as Handler
    }

    private fun requestFont(
        context: Context,
        fontName: String
    ): FontRequest {
        val request = FontRequest(
            providerAuthority, providerPackage,
            fontName.getDownloadName(), FontCertificates.certificates
        )
        FontsContractCompat.requestFont(
            context,
            request,
            FontRequestCallback(fontName), lazyFontHandler()
        )
        return request
    }

    @SuppressLint("CheckResult")
    private fun startPipeline() {
        // The first call made while names are queued subscribes the single chain.
        if (!pipelineStarted && !pendingFontNames.isEmpty()) {
            // The flag is set before subscribing and is never reset, so later observeFont calls
            // never build a second chain.
            pipelineStarted = true
            // Takes the next queued font name again each time a font finishes loading
            Observable.fromCallable { pendingFontNames.take() }
                    .subscribeOn(backgroundThreadScheduler)
                    .flatMap { fontName ->
                        fontCacheGateway.getFont(fontName)
                    }
                    .repeatWhen {
                        // Completion notifications are ignored, so resubscription is driven only
                        // by fontSubject. Each resubscription blocks in take() on the background
                        // scheduler until a name is queued.
                        fontSubject
                    }
                    .observeOn(mainThreadScheduler)
                    .subscribe { fontObject ->
                        if (fontObject.typefaceUnavailable) {
                            DebugLogger.log("Font request sent for ${fontObject.fontName}")
                            // The result comes back through FontRequestCallback, not through this
                            // chain.
                            requestFont(context, fontObject.fontName)
                        } else {
                            DebugLogger.log("Font returned from cache for ${fontObject.fontName}")
                            onFontLoaded(fontObject)
                        }
                    }
        }
    }

    fun observeFont(fontName: String): Observable<app.font2.FontObject> {
        return if (fontObservers.containsKey(fontName)) {
            DebugLogger.log(" font request already present -> $fontName")
            // Returns the subject of the still-pending request for this name without queueing the
            // name again.
            fontObservers[fontName]!!
        } else {
            val subject = BehaviorSubject.create<app.font2.FontObject>()
            fontObservers[fontName] = subject
            pendingFontNames.add(fontName)
            DebugLogger.log(" font request added -> $fontName")
            startPipeline()
            subject
        }
    }

    fun onFontLoaded(fontObject: app.font2.FontObject) {
        // Only real typefaces are cached, so a failed font is fetched again on a later request.
        if (fontObject.mTypeface != null) {
            FontCache.putFont(fontObject.fontName, fontObject)
            DebugLogger.log("Font added in cache for ${fontObject.fontName}")
        }
        fontObservers[fontObject.fontName]?.onNext(fontObject)
        // A later observeFont call for this name therefore starts a new request.
        fontObservers.remove(fontObject.fontName)
        fontSubject.onNext(0)
    }

    private inner class FontRequestCallback constructor(private val fontName: String) : FontsContractCompat.FontRequestCallback() {

        override fun onTypefaceRequestFailed(reason: Int) {
            super.onTypefaceRequestFailed(reason)
            // The failure reason is not kept; a failure is reported as a font object with no
            // typeface.
            lazyMainHandler().post(FailureRunnable())
        }

        override fun onTypefaceRetrieved(typeface: Typeface) {
            super.onTypefaceRetrieved(typeface)
            lazyMainHandler().post(SuccessRunnable(typeface))
        }

        private inner class SuccessRunnable constructor(private val typeface: Typeface) : Runnable {
            override fun run() {
                onFontLoaded(app.font2.FontObject(fontName, typeface, false))
                DebugLogger.log("Font Downloaded Success for $fontName")
            }
        }

        private inner class FailureRunnable : Runnable {
            override fun run() {
                onFontLoaded(app.font2.FontObject(fontName, null, true))
                DebugLogger.log("Font Downloaded Failure for $fontName")
            }

        }

    }

}
