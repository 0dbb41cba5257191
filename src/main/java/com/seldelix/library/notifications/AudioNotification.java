/*
 * Plays a push message's audio URL through a MediaPlayer and keeps a custom notification, with a
 * play/pause button and action buttons, in step with it. The static players map, keyed by
 * notification id, holds one AudioPlayerEntry per message and is shared by every method here. A
 * play/pause tap reaches AudioBroadcastReceiver, which calls playNotificationAudio; that ensures
 * an entry exists and calls preparePlayer, which on first use prepares the player asynchronously
 * and then calls updateNotification to post the notification. Later taps go from preparePlayer
 * straight to updateNotification, which toggles playback, and when playback completes the
 * notification is cancelled and releasePlayer drops the entry.
 */
package com.seldelix.library.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.logging.DebugLog;

import com.seldelix.entity.notifications.GrxRichPushMessage;
import com.seldelix.entity.notifications.response.Action_Buttons;
import com.seldelix.library.IconResources;
import resources.LayoutIds;
import resources.ViewIds;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AudioNotification extends NotificationUtils {

    /**
     * Entries are added by createPlayerEntry and removed by releasePlayer; every other method
     * looks its entry up by message.getNotificationIdInt().
     */
    static Map<Integer, AudioPlayerEntry> players = new HashMap<>();


    /**
     * Builds the tap target for the notification body: RichNotificationProxyActivity receives the
     * message with the event "open".
     */
    private static PendingIntent createOpenActivityIntent(Context context, GrxRichPushMessage message) {
        Intent intent = new Intent(context, RichNotificationProxyActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("event", "open");

        // A random int request code keeps PendingIntents for different messages apart,
        // so an existing one's extras are not reused.
        return PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Before handling this message, any other entry whose player is playing is passed to
     * preparePlayer; such a player is already INITIALIZED and its notification already CREATED, so
     * that call reaches updateNotification and pauses it, keeping at most one audio playing at a
     * time.
     */
    public static void playNotificationAudio(Context context, GrxRichPushMessage message) {

        // The field is not final, so it is rebuilt here if it was ever set to null.
        if (players == null) {
            players = new HashMap<>();
        }

        createPlayerEntry(message);


        // Only entries for other notification ids are checked; this message's own entry was just
        // ensured by createPlayerEntry.
        for (int key : players.keySet()) {

            if (message.getNotificationIdInt() != key) {

                if (players.containsKey(key)) {
                    if (players.get(key).player.isPlaying()) {
                        preparePlayer(context, players.get(key).message);
                    }
                }

            }
        }

        // For this message, an UNINITIALIZED player starts preparing, an INITIALIZED one toggles
        // play/pause, and one still INITIALIZING is left alone.
        preparePlayer(context, message);
    }

    /**
     * Stops and releases the MediaPlayer and drops the entry; an id with no entry returns at once,
     * so a second call for the same id does nothing.
     */
    public static void releasePlayer(GrxRichPushMessage message) {

        if (!players.containsKey(message.getNotificationIdInt())) {
            return;
        }

        AudioPlayerEntry playerEntry = players.get(message.getNotificationIdInt());

        if (playerEntry.player != null && playerEntry.player.isPlaying()) {
            playerEntry.player.stop();
        }

        if (playerEntry.player != null) {
            playerEntry.player.release();
        }

        playerEntry.player = null;
        playerEntry.playerState = PLAYER_STATE.UNINITIALIZED;
        players.remove(message.getNotificationIdInt());
    }

    /**
     * A new MediaPlayer is created only when the id has no entry, so repeated taps reuse the
     * existing player and state; the stored message stays the first one seen for that id.
     */
    static void createPlayerEntry(GrxRichPushMessage message) {
        if (!players.containsKey(message.getNotificationIdInt())) {
            players.put(message.getNotificationIdInt(), new AudioPlayerEntry(new MediaPlayer(), PLAYER_STATE.UNINITIALIZED, message));
        }
    }

    /**
     * The notification id serves as request code, so play intents of different notifications stay
     * distinct PendingIntents while repeated updates of one notification use the same one.
     */
    static PendingIntent createPlayIntent(Context context, GrxRichPushMessage message) {
        Intent intent = new Intent(context, AudioBroadcastReceiver.class);
        intent.putExtra("event", "audio");
        intent.putExtra("message", message);
        return PendingIntent.getBroadcast(context, message.getNotificationIdInt(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Set as the notification's delete intent, so it fires when the user dismisses the
     * notification.
     */
    static PendingIntent createDeleteIntent(Context context, GrxRichPushMessage message) {
        Intent intent = new Intent(context, AudioBroadcastReceiver.class);
        intent.putExtra("event", "delete");
        intent.putExtra("message", message);
        return PendingIntent.getBroadcast(context, new Random().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Rebuilds and reposts the custom notification and, once the notification has been posted
     * before, toggles the player between playing and paused. The message must already have an
     * entry in players, as it is read without a check.
     */
    public static void updateNotification(Context context, GrxRichPushMessage message) {

        AudioPlayerEntry playerEntry = players.get(message.getNotificationIdInt());

        PLAYER_STATE playerState = playerEntry.playerState;
        MediaPlayer player = playerEntry.player;
        NotificationState notificationState = playerEntry.notificationState;

        // When the notification already exists but the player is still preparing, nothing is
        // toggled or reposted.
        if (notificationState == NotificationState.CREATED && playerState == PLAYER_STATE.INITIALIZING) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(message, notificationManager);
        RemoteViews remoteViews;
        List<Action_Buttons> action_buttons = message.getAction_buttons();
        // The layout follows the action button count: none uses the plain audio layout, 1 and 2
        // use their own layouts, and 3 or more use the three-button layout, so with 5 buttons only
        // the first three labels are shown.
        if (action_buttons != null && !action_buttons.isEmpty()) {
            if (action_buttons.size() == 1) {
                remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.audioNotificationOneButton);
                remoteViews.setTextViewText(ViewIds.buttonOne, action_buttons.get(0).getBtnText());
            } else if (action_buttons.size() == 2) {
                remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.audioNotificationTwoButtons);
                remoteViews.setTextViewText(ViewIds.buttonOne, action_buttons.get(0).getBtnText());
                remoteViews.setTextViewText(ViewIds.buttonTwo, action_buttons.get(1).getBtnText());
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.audioNotificationThreeButtons);
                remoteViews.setTextViewText(ViewIds.buttonOne, action_buttons.get(0).getBtnText());
                remoteViews.setTextViewText(ViewIds.buttonTwo, action_buttons.get(1).getBtnText());
                remoteViews.setTextViewText(ViewIds.buttonThree, action_buttons.get(2).getBtnText());
            }
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.audioNotification);
        }

        NotificationUtils.Companion.setActionButtons(context, message, remoteViews, action_buttons);

        remoteViews.setOnClickPendingIntent(ViewIds.contentRoot, createOpenActivityIntent(context, message));

        // Once the notification exists, each update toggles playback
        if (notificationState == NotificationState.NOT_CREATED) {
            // First post, reached from onPrepared: the player is prepared but not started, so
            // playback waits for a tap, which comes back through preparePlayer with INITIALIZED
            // and lands in the else branch below.
            remoteViews.setImageViewResource(ViewIds.playPauseButton, IconResources.defaultIcon);
        } else {
            // A playing player is paused and shows defaultIcon, a paused one is started and shows
            // playIcon; NotificationEvents is told the new state (false for paused, true for
            // playing) before the player changes.
            if (player.isPlaying()) {
                NotificationEvents notificationEvents = new NotificationEvents();
                notificationEvents.sendPlayPauseEvent(false, message);
                player.pause();
                remoteViews.setImageViewResource(ViewIds.playPauseButton, IconResources.defaultIcon);
            } else {
                NotificationEvents notificationEvents = new NotificationEvents();
                notificationEvents.sendPlayPauseEvent(true, message);
                player.start();
                remoteViews.setImageViewResource(ViewIds.playPauseButton, IconResources.playIcon);
            }
        }

        remoteViews.setTextViewText(ViewIds.title, message.getContentTitle());
        remoteViews.setTextViewText(ViewIds.text, message.getContentText());
        remoteViews.setTextViewText(ViewIds.appName, getAppName(context));
        remoteViews.setImageViewResource(ViewIds.smallIcon, message.getSmallIconId());
        // The play/pause button fires createPlayIntent, which leads back to playNotificationAudio
        // through AudioBroadcastReceiver.
        remoteViews.setOnClickPendingIntent(ViewIds.playPauseButton, createPlayIntent(context, message));


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, message.getChannelId());
        builder.setSmallIcon(message.getSmallIconId());
        builder.setContentTitle(message.getContentTitle());
        builder.setContentText(message.getContentText());
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setAutoCancel(true);
        // Reposts are silent, so each toggle does not repeat the DEFAULT_ALL sound and vibration
        // that the first post uses.
        builder.setSilent(notificationState == NotificationState.CREATED);
        // Read after the toggle above, so the notification is ongoing, and cannot be swiped away,
        // only while audio is playing.
        builder.setOngoing(player.isPlaying());
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setCustomBigContentView(remoteViews);
        builder.setDeleteIntent(createDeleteIntent(context, message));

        Notification notification = builder.build();

        // A non-null binding id replaces the int notification id; onCompletion cancels with the
        // same choice, so the two places must stay in step.
        if (message.getNotificationbindingid() != null) {
            notificationManager.notify(message.getNotificationbindingid(), notification);
        } else {
            notificationManager.notify(message.getNotificationIdInt(), notification);
        }

        // From here on, updates toggle playback and post silently.
        playerEntry.notificationState = NotificationState.CREATED;

    }

    /**
     * Drives the entry's state: UNINITIALIZED moves to INITIALIZING and starts preparing,
     * onPrepared moves it to INITIALIZED, INITIALIZED goes straight to updateNotification, and
     * INITIALIZING does nothing. The message must already have an entry in players.
     */
    public static void preparePlayer(Context context, GrxRichPushMessage message) {

        AudioPlayerEntry playerEntry = players.get(message.getNotificationIdInt());

        PLAYER_STATE playerState = playerEntry.playerState;
        MediaPlayer player = playerEntry.player;

        DebugLog.debug("SeldeLixPush", "AudioNotificationImpl:> initialized " + playerState);
        DebugLog.debug("SeldeLixPush", "AudioNotificationImpl:> url " + message.getAudioUrl());

        if (playerState == PLAYER_STATE.UNINITIALIZED) {
            try {
                // Set before setDataSource, so a second tap during preparation matches no branch
                // and does not set a data source again on the same player.
                playerEntry.playerState = PLAYER_STATE.INITIALIZING;
                player.setDataSource(context, Uri.parse(message.getAudioUrl()));
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        // Reads the entry from the map when the callback runs, then calls
                        // updateNotification, whose NOT_CREATED branch posts the notification
                        // without starting playback.
                        AudioPlayerEntry entry = players.get(message.getNotificationIdInt());
                        entry.playerState = PLAYER_STATE.INITIALIZED;
                        DebugLog.debug("SeldeLixPush", "onPrepared: " + entry.playerState);
                        updateNotification(context, message);
                    }
                });
                // prepareAsync returns at once; preparation of the URL continues in the background
                // and ends in onPrepared.
                player.prepareAsync();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        DebugLog.debug("SeldeLixPush", "onCompletion");
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (message != null) {
                            // Removes the notification and releases its player when playback ends.
                            if (message.getNotificationbindingid() != null) {
                                notificationManager.cancel(message.getNotificationbindingid());
                            } else {
                                notificationManager.cancel(message.getNotificationIdInt());
                            }
                            releasePlayer(message);
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // A failed setDataSource puts the state back to UNINITIALIZED, so the next call
                // tries setDataSource again on the same player.
                playerEntry.playerState = PLAYER_STATE.UNINITIALIZED;
                DebugLog.debug("SeldeLixPush", "IOException " + e);
            }
        } else if (playerState == PLAYER_STATE.INITIALIZED) {
            // Already prepared: updateNotification toggles playback and reposts the notification.
            updateNotification(context, message);
        }
    }


}
