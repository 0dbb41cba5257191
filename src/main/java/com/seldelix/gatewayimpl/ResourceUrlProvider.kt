package com.seldelix.gatewayimpl

import android.content.Context
import app.analytics.ResourceGateway

/**
 * Open, so each getter can be overridden. The URLs are paths (string resources) under the
 * collector base URL, which a setting can point elsewhere.
 */
open class ResourceUrlProvider(private val context: Context) :
    ResourceGateway {

    /**
     * The collector's base URL: the system property "seldelix.base.url" when set, else
     * R.string.seldelix_base_url. The other URLs are paths under it.
     */
    private fun url(pathId: Int): String {
        val base = System.getProperty(BASE_URL_PROPERTY) ?: context.resources.getString(R.string.seldelix_base_url)
        return base.trimEnd('/') + "/" + context.resources.getString(pathId)
    }

    override fun getUploadUrl(): String {
        return url(R.string.upload_url)
    }

    override fun getNotificationCentreUrl(): String {
        return url(R.string.notification_centre_url)
    }

    override fun getNotificationPopupUrl(): String {
        return url(R.string.notification_popup_url)
    }

    /**
     * Used as a String.format template that receives the registration token.
     */
    override fun getCampaignListUrl(): String {
        return url(R.string.campaign_list_url)
    }

    override fun getCampaignValidationUrl(): String {
        return url(R.string.campaign_validation_url)
    }

    override fun getTextShare(): String {
        return context.getString(R.string.text_share)
    }

    companion object {
        const val BASE_URL_PROPERTY = "seldelix.base.url"
    }
}
