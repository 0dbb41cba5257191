package com.seldelix.gatewayimpl

import android.content.Context
import app.analytics.StringStreamProvider
import app.model.detail.ObservableResult
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Publishes the advertising id, or the error from looking it up, as a ObservableResult on
 * advertisingIdSubject.
 */
class AdvertisingIdGateway(
    private val context: Context,
    private val backgroundThreadScheduler: io.reactivex.Scheduler
) : StringStreamProvider {

    private val advertisingIdSubject: io.reactivex.subjects.BehaviorSubject<ObservableResult<String>> =
        io.reactivex.subjects.BehaviorSubject.create()

    override fun getStringStream(): io.reactivex.Observable<ObservableResult<String>> {
        return advertisingIdSubject
            .doOnSubscribe { fetchOnSubscribe(it) }
            .subscribeOn(backgroundThreadScheduler)
    }

    private fun fetchOnSubscribe(disposable: io.reactivex.disposables.Disposable) {
        fetchAdvertisingId()
    }

    private fun fetchAdvertisingId() {
        try {
            // getAdvertisingIdInfo blocks and throws on the main thread, so this must run on a
            // background thread.
            val advertisingInfo: AdvertisingIdClient.Info =
                AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
            emitAdvertisingId(advertisingInfo.id)
        } catch (exception: Exception) {
            // Failures are sent as an unsuccessful ObservableResult through onNext, so the stream is
            // not ended by an error.
            emitError(exception)
        }
    }

    private fun emitError(exception: Exception) {
        advertisingIdSubject.onNext(ObservableResult.createResponse(false, null, exception))
    }

    private fun emitAdvertisingId(advertisementID: String?) {
        advertisingIdSubject.onNext(ObservableResult.createResponse<String>(true, advertisementID, null))
    }
}
