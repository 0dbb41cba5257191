/*
 * Mutable record for one notification in AudioNotification.players: its MediaPlayer, the player's
 * preparation state, whether the notification has been posted yet, and the message it plays.
 */
package com.seldelix.library.notifications;

import android.media.MediaPlayer;

import com.seldelix.entity.notifications.GrxRichPushMessage;

class AudioPlayerEntry {

    MediaPlayer player;
    PLAYER_STATE playerState;

    NotificationState notificationState = NotificationState.NOT_CREATED;

    GrxRichPushMessage message;

    public AudioPlayerEntry(MediaPlayer player, PLAYER_STATE playerState, GrxRichPushMessage message) {
        this.player = player;
        this.playerState = playerState;
        this.message = message;
    }

}
