/*
 * Declares the events a rich push listener is told about, each with the message: open, dismiss,
 * button click and button action by index, cancellation, and audio playback state changes.
 */
package com.seldelix.library.notifications

import com.seldelix.entity.notifications.GrxRichPushMessage

interface RichNotificationCallback : BaseCallback {
    fun onOpened(grxPushMessage: GrxRichPushMessage)

    fun onDismissed(grxPushMessage: GrxRichPushMessage)

    fun onButtonClicked(index: Int, grxPushMessage: GrxRichPushMessage)

    fun onButtonAction(index: Int, grxPushMessage: GrxRichPushMessage)

    fun onCancelled(grxPushMessage: GrxRichPushMessage)

    fun onPlaybackStateChanged(
        isPlaying: Boolean,
        grxPushMessage: GrxRichPushMessage
    )
}
