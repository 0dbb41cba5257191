/*
 * Action that disposes the in-app campaign controller's subscriptions when invoked.
 */
package com.seldelix.library

internal object ClearCampaignsAction : () -> Unit {

    override fun invoke() {
        SeldeLix.selsaRaHelper.disposeSubscriptions()
    }

}
