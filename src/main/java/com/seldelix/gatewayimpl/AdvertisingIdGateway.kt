package com.seldelix.gatewayimpl

import android.content.Context
import app.analytics.StringStreamProvider
import model.ResponseModel
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Publishes the advertising id, or the error from looking it up, as a ResponseModel on
 * advertisingIdSubject.
 */
class AdvertisingIdGateway(
    private val context: Context,
    private val backgroundThreadScheduler: b8.q_2
) : StringStreamProvider {

    private val advertisingIdSubject: io.reactivex.subjects.a_2<ResponseModel<String>> =
        io.reactivex.subjects.a_2.q0()

    override fun getStringStream(): b8.l_2<ResponseModel<String>> {
        return advertisingIdSubject
            .s { fetchOnSubscribe(it) }
            .V(backgroundThreadScheduler)
    }

    private fun fetchOnSubscribe(disposable: io.reactivex.disposables.b_2) {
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
            // Failures are sent as an unsuccessful ResponseModel through onNext, so the stream is
            // not ended by an error.
            emitError(exception)
        }
    }

    private fun emitError(exception: Exception) {
        advertisingIdSubject.onNext(ResponseModel.createResponse(false, null, exception))
    }

    private fun emitAdvertisingId(advertisementID: String) {
        advertisingIdSubject.onNext(ResponseModel.createResponse(true, advertisementID, null))
    }
}
