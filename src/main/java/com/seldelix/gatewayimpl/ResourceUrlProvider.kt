package com.seldelix.gatewayimpl

import android.content.Context
import app.analytics.ResourceGateway

/**
 * Open, so each getter can be overridden; all values come from string resources.
 */
open class ResourceUrlProvider(private val context: Context) :
    ResourceGateway {

    override fun getUploadUrl(): String {
        return context.resources.getString(R.string.upload_url)
    }

    override fun getNotificationCentreUrl(): String {
        return context.resources.getString(R.string.notification_centre_url)
    }

    override fun getNotificationPopupUrl(): String {
        return context.resources.getString(R.string.notification_popup_url)
    }

    /**
     * Used as a String.format template that receives the registration token.
     */
    override fun getCampaignListUrl(): String {
        return context.resources.getString(R.string.campaign_list_url)
    }

    override fun getCampaignValidationUrl(): String {
        return context.resources.getString(R.string.campaign_validation_url)
    }

    override fun getTextShare(): String {
        return context.getString(R.string.text_share)
    }
}
