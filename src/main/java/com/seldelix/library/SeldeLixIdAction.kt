package com.seldelix.library

import app.tracking.SeldeLixCallback

internal class SeldeLixIdAction(
    private val projectId: String, private val callback: SeldeLixCallback
) : () -> Unit {

    override fun invoke() {
        // seldeLixUserIdInteractor is set only by a completed initialisation; before that this
        // access throws.
        SeldeLix.seldeLixUserIdInteractor.getOrCreateUserId(projectId)
        // Nothing is delivered to the callback; the action always ends in an exception.
        throw NullPointerException()
    }

}
