/*
 * Loads ads through a map of per-type gateways that holds only a DFP banner gateway, built from
 * the config, Nimbus pricing and APS gateways. loadAd waits for the ad-support state to settle. It
 * then either initializes ads and delegates to the mapped gateway, or emits a failure response
 * carrying ADS_DISABLED. onDestroy destroys every mapped gateway.
 */
package com.sybezo.adsdk.gateway.dfp

import adresponse.AdResponse
import android.content.Context
import aps.ApsAdGateway
import com.sybezo.adsdk.AdsConfig
import com.sybezo.adsdk.core.gateway.AdGateway
import com.sybezo.adsdk.core.model.AdFailureReason
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdRequestType
import io.reactivex.Observable
import nimbus.NimbusDynamicPricingGateway

internal class DfpAdGateway(
    private val context: Context,
    private val adsConfig: AdsConfig,
    private val adsInitializer: AdsInitializer,
    private val nimbusDynamicPricingGateway: NimbusDynamicPricingGateway,
    private val apsAdGateway: ApsAdGateway
) : AdGateway {
    private val adGateways: Map<AdRequestType, AdTypeGateway> = mapOf(
        AdRequestType.DFP_BANNER to DfpBanner(
            context,
            adsConfig,
            nimbusDynamicPricingGateway,
            apsAdGateway
        )
    )

    override fun loadAd(adModel: AdModel): Observable<AdResponse> =
        adsConfig.adSupport.observeSupportChanges()
            .filter { !it.isWaiting }.take(1).flatMap {
                if (it.isEnabled) {
                    adsInitializer.initialize()
                    loadAdForType(adModel)
                } else {
                    // DFP_BANNER is the only key, so any other request type makes the !! throw
                    // here and in loadAdForType.
                    val adType = adGateways[adModel.adRequestType]!!
                    Observable.just(adType.createFailure(adModel, AdFailureReason.ADS_DISABLED.name))
                }
            }

    private fun loadAdForType(adModel: AdModel): Observable<AdResponse> {
        val adType = adGateways[adModel.adRequestType]!!
        return adType.loadAd(adModel)
    }

    override fun onDestroy() {
        // The catch lets super.onDestroy still run if a gateway's destroy throws, but gateways
        // after the failing one are not destroyed.
        try {
            adGateways.forEach {
                it.value.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super<AdGateway>.onDestroy()
    }
}
