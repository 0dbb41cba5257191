/*
 * Passes the project id, optional sub-domain id and rich-push options to the shared push
 * processor, which initialisation must already have set.
 */
package com.seldelix.library

import config.RichPushConfigOptions

internal class RichPushConfigAction(
    private val projectId: String,
    private val subDomainId: String?,
    private val grxPushConfigOptions: RichPushConfigOptions
) : () -> Unit {

    override fun invoke() {
        SeldeLix.grxPushProcessor.registerRichPushConfig(projectId, subDomainId, grxPushConfigOptions)
    }
}
