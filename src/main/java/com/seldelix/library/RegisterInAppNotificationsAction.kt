/*
 * Action that starts the in-app campaign controller listening, which needs initialisation to have
 * set the controller.
 */
package com.seldelix.library

import app.callback.InAppNotificationListener

internal class RegisterInAppNotificationsAction(private val grxInappNotificationListener: InAppNotificationListener?) :
    () -> Unit {

    override fun invoke() {
        SeldeLix.selsaRaHelper.startListening(null)
    }

}
