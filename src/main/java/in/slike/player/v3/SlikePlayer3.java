/*
 * Runs media playback inside an Android Service that owns one CorePlayer and a playback
 * notification, and exposes it through static entry points as well as instance methods. A
 * playMedia call checks the notification permission, starts the service if it is not running and
 * parks a one-shot Callback. onCreate then calls initPlayer, which builds the player and
 * notification and, once the player reports its status, fires that Callback. On success,
 * setupVideo waits for ConfigLoader to resolve the media before setupVideoAfterInt attaches the
 * listener, media session token and aspect ratio and loads the list. The static playerService and
 * callback fields carry this state between the static and instance sides, and nearly every
 * instance method forwards to corePlayer behind a null guard.
 */
package in.slike.player.v3;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.Player;

import in.slike.player.v3.player.CorePlayer;
import in.slike.player.v3.player.MediaSessionHandler;
import in.slike.player.v3.player.NotifDescriptionHelper;
import in.slike.player.v3.player.NotifImgLoader;
import in.slike.player.v3.player.PlayerNotificationManager;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.IStreamListener;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.StreamListenerNotifier;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;
import java.util.List;

public final class SlikePlayer3 extends Service {
    public static final String SA_PLAYER_ACTION = "sapaction";
    /**
     * The placeholder foreground notification and the PlayerNotificationManager both use this ID,
     * so the real playback notification is posted under the same ID as the placeholder.
     */
    public static final int PLAYBACK_NOTIFICATION_ID = 902;
    /**
     * The manager's builder and the placeholder notification both post to this one channel.
     */
    public static final String PLAYBACK_CHANNEL_ID = "PLAYBACK_CHANNEL_ID";
    /**
     * onBind returns this binder, and LocalBinder hands bound clients this service instance
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private CorePlayer corePlayer = null;
    /**
     * Holds the listener most recently passed to addListener or setupVideoAfterInt; removeListener
     * sets it to null. The content intent and the stream lookups in addAll, addToQueue and
     * addAtIndex read it.
     */
    private IMediaStatus mediaStatus = null;
    private NotifImgLoader notifImgLoader = null;
    /**
     * A one-shot start callback shared across the static API. setCallBack stores it while the
     * player is not ready, and initPlayer's status handler clears it after one call. Only one can
     * be pending, so a second registration before init finishes replaces the first.
     */
    private static Callback callback = null;
    private PlayerNotificationManager notificationManager;
    /**
     * The running instance, published by initPlayer and set back to null only in stopService.
     * Every static accessor reads through it and returns null until onCreate has run.
     */
    private static SlikePlayer3 playerService = null;

    /**
     * Builds the playback notification manager, whose adapter reads title, description, intent and
     * icon from corePlayer's current MediaConfig, and moves the service into the foreground with a
     * placeholder. The player itself is attached to the manager later, in initPlayer's status
     * handler.
     */
    private void createNotification(){
        // Created before the builder because the adapter's getCurrentLargeIcon calls into this
        // loader.
        notifImgLoader = new NotifImgLoader();
        PlayerNotificationManager.Builder notificationBuilder =
                new PlayerNotificationManager.Builder(
                        getApplicationContext(), PLAYBACK_NOTIFICATION_ID, PLAYBACK_CHANNEL_ID);
        notificationManager =
                notificationBuilder
                        .setChannelNameResourceId(ResourceIds.string.playback_channel_name)
                        .setChannelDescriptionResourceId(ResourceIds.string.playback_channel_name)
                        .setMediaDescriptionAdapter(
                                new PlayerNotificationManager.MediaDescriptionAdapter() {
                                    @Override
                                    public String getCurrentSubText(Player player) {
                                        return NotifDescriptionHelper.getDefaultDescription(this, player);
                                    }

                                    @Override
                                    public PendingIntent createCurrentContentIntent(Player player) {
                                        // Each adapter method returns null while no CorePlayer
                                        // exists, so that notification field stays empty.
                                        if (corePlayer == null) return null;

                                        // The tap intent comes from the registered listener for
                                        // the media playing now; with no listener there is no
                                        // content intent.
                                        if (mediaStatus != null)
                                            return mediaStatus.onPendingIntent(corePlayer.getCurrentPlaying());
                                        return null;
                                    }

                                    @Override
                                    public String getCurrentContentText(Player player) {
                                        if (corePlayer == null) return null;
                                        return ConfigResolver.get().getMediaDesc(corePlayer.getCurrentPlaying());
                                    }

                                    @Override
                                    public String getCurrentContentTitle(Player player) {
                                        if (corePlayer == null) return null;
                                        return ConfigResolver.get().getMediaTitle(corePlayer.getCurrentPlaying());
                                    }

                                    @Override
                                    public Bitmap getCurrentLargeIcon(
                                            Player player, PlayerNotificationManager.BitmapCallback callback) {
                                        if (corePlayer == null) return null;

                                        // The icon always follows the current MediaConfig, so a
                                        // new item in the list gets a new image request.
                                        MediaConfig mediaConfig = corePlayer.getCurrentPlaying();

                                        // The loader receives the manager, the current media and
                                        // the manager's bitmap callback, and its return value
                                        // becomes the large icon.
                                        return notifImgLoader.getImageBmp(notificationManager, mediaConfig, callback);
                                    }
                                })
                        .setNotificationListener(
                                new PlayerNotificationManager.NotificationListener() {
                                    @Override
                                    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                                        // Only a dismissal by the user stops the service, and not
                                        // during a live event; programmatic cancellations leave
                                        // the service running.
                                        if (!ConfigResolver.get().isLiveEvent() && dismissedByUser) {
                                            stopSelf();
                                        }
                                    }

                                    @Override
                                    public void onNotificationPosted(
                                            int notificationId, Notification notification, boolean ongoing) {
                                        // Each posted notification re-promotes the service to the
                                        // foreground, but only while the app is not in the
                                        // background. On Android 10 and higher the media playback
                                        // service type is declared.
                                        if(!CoreUtilsBase.isInBackground()) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                SlikePlayer3.this.startForeground(notificationId, notification,
                                                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                                            } else {
                                                SlikePlayer3.this.startForeground(notificationId, notification);
                                            }
                                        }
                                    }
                                })
                        .build();

        // Enables the stop control in the notification.
        notificationManager.setUseStopAction(true);

        // Placeholder notification so the service can enter the foreground right away
        Notification notification = new NotificationCompat.Builder(this, PLAYBACK_CHANNEL_ID)
                .setContentTitle("").build();

        // Foreground start is skipped when the app is in the background, because Android 12 and
        // higher can refuse starting a foreground service from the background.
        if(!CoreUtilsBase.isInBackground()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.startForeground(PLAYBACK_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                this.startForeground(PLAYBACK_NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Turns resolved streams into MediaConfigs carrying only each stream's id, in the same order.
     * For example, three streams give a three-element array, and an empty list gives an empty
     * array.
     */
    private MediaConfig[] getConfigsFromStreams(ArrayList<Stream> streams) {
        int size = streams.size();
        MediaConfig[] mediaConfigs = new MediaConfig[size];

        for (int i = 0; i < size; i++) {
            mediaConfigs[i] = new MediaConfig(streams.get(i).getId());
        }
        return mediaConfigs;
    }

    /**
     * Returns null when no service instance exists; otherwise returns the last listener that was
     * stored.
     */
    public static IMediaStatus getLastMediaStatus() {
        if (playerService == null) return null;
        return playerService.mediaStatus;
    }

    /**
     * Null when the service is absent; otherwise returns corePlayer, which is also null after
     * onDestroy.
     */
    public static CorePlayer getPlayer() {
        if(playerService!=null){
            return playerService.getCurrentPlayer();
        }
        return null;
    }

    public static SlikePlayer3 getPlayerService() {
        return playerService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
    }

    /**
     * The intent is ignored and all setup happens in onCreate. START_STICKY asks the system to
     * recreate the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    /**
     * Publishes this instance first, so static callers can see the service while init is pending.
     * Each call creates a new CorePlayer and notification manager; it runs from onCreate and again
     * from setupVideoInt when the player is missing.
     */
    private void initPlayer() {
        SlikePlayer3.playerService = this;
        // The player is built on the context returned by CoreUtilsBase, not on the service itself.
        corePlayer = new CorePlayer(CoreUtilsBase.getLastContextUsingReflection());
        createNotification();
        corePlayer.initPlayer(
                CoreUtilsBase.getLastContextUsingReflection(),
                status -> {
                    // The status is acted on only while a start callback is pending; with none
                    // pending, nothing here runs, including attaching the player to the
                    // notification.
                    if (callback != null) {

                        // 200: player is ready
                        if (status == 200){
                            // Attaching the player lets the notification mirror playback. If
                            // either object is missing, the start is reported as failed and the
                            // service stops itself.
                            if(notificationManager !=null && corePlayer!=null) {
                                notificationManager.setPlayer(corePlayer.getPlayer());
                                if(callback!=null) {
                                    callback.onStarted(true);
                                }
                            } else {
                                if(callback!=null) {
                                    callback.onStarted(false);
                                }
                                stopSelf();
                            }
                        } else {
                            if(callback!=null) {
                                callback.onStarted(false);
                            }
                            stopSelf();
                        }
                        // Cleared after one report so the callback never fires twice.
                        callback = null;
                    }
                });
    }

    /**
     * Returns false when no CorePlayer exists, and setupVideoAfterInt then reports error code 408.
     */
    private boolean loadVideo(MediaConfig[] mediaConfigs, RenderingObjects renderingObjects, Pair<Integer, Long> idx, IMediaStatus status) {
        if (corePlayer != null) {
            corePlayer.playMedia(mediaConfigs, renderingObjects, idx, status);
        }
        return corePlayer != null;
    }

    /**
     * The static entry point for playback. It reuses a running service, or starts one and waits
     * for its Callback; either path ends in setupVideo.
     */
    public static void playMedia(
            RenderingObjects renderingObjects,
            @NonNull MediaConfig[] mediaConfigs,
            @NonNull Pair<Integer, Long> idx,
            IMediaStatus status) {

        Context context = CoreUtilsBase.getLastContextUsingReflection();

        // On Android 13 and higher, a missing POST_NOTIFICATIONS grant makes this return silently,
        // and status receives no callback at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permGranted = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
            );

            if(permGranted != PackageManager.PERMISSION_GRANTED)
                return;
        }

        // The fast path needs both a foreground-running service and a published instance.
        if (CoreUtilsBase.isServiceRunningInF(context, SlikePlayer3.class) && SlikePlayer3.getPlayerService() != null) {
            setupVideo(renderingObjects, mediaConfigs, idx, status);
        } else {
            // Starts the service, then registers the callback. If the player already exists,
            // setCallBack calls it at once, so it does not depend on init happening later.
            warmupPlayer(context);
            SlikePlayer3.setCallBack(started -> {
                        if (started) {
                            setupVideo(renderingObjects, mediaConfigs, idx, status);
                        } else {
                            // A failed start is reported to the listener as error code 408.
                            if (status != null) status.onError(new SAException("Player is not initialized.", 408));
                        }
                    }
            );
        }
    }

    /**
     * Writes the shared player config, so it affects later loads, not only the current item.
     */
    public static void setAutoPlay(boolean value) {
        ConfigLoader.get().getPlayerConfig().setAutoPlay(value);
    }

    /**
     * If the player already exists, the callback runs at once with true and the pending slot is
     * cleared. Otherwise it is stored, and passing null clears any pending callback.
     */
    private static void setCallBack(Callback callback) {
        if (playerService != null && playerService.getCurrentPlayer() != null && callback != null) {
            callback.onStarted(true);
            SlikePlayer3.callback = null;
        } else
            SlikePlayer3.callback = callback;
    }

    /**
     * Defers playback until ConfigLoader confirms the media is loaded. Success on the list
     * continues to setupVideoInt, and a list error goes to status. The single-stream overload only
     * forwards to StreamListenerNotifier.
     */
    private static void setupVideo(RenderingObjects renderingObjects, MediaConfig[] mediaConfigs, Pair<Integer, Long> idx, IMediaStatus status) {
        ConfigLoader.get().checkMediaLoaded(mediaConfigs, status,
                new IStreamListener() {
                    @Override
                    public void onStreamLoaded(ArrayList<Stream> streams, SAException error) {
                        if (error == null) {
                            setupVideoInt(renderingObjects, mediaConfigs, idx, status);
                        } else {
                            if (status != null) status.onError(error);
                        }
                    }

                    @Override
                    public void onStreamLoaded(Stream stream, SAException error) {
                        StreamListenerNotifier.notifyStreamError(this, stream, error);
                    }
                });
    }

    /**
     * Covers a service that exists without a CorePlayer, for example after onDestroy. It parks a
     * callback and reruns initPlayer; otherwise it goes straight to setupVideoAfterInt.
     */
    private static void setupVideoInt(RenderingObjects renderingObjects, MediaConfig[] mediaConfigs, Pair<Integer, Long> idx, IMediaStatus status) {
        if (SlikePlayer3.getPlayer() == null) {
            if (SlikePlayer3.getPlayerService() == null) {
                // With no service at all nothing can be initialized here, so the listener gets
                // error code 408.
                if (status != null) status.onError(new SAException("Player is not initialized.", 408));
                return;
            }
            // The callback must be stored before initPlayer runs, because initPlayer's status
            // handler only acts when a callback is pending.
            SlikePlayer3.setCallBack(started -> {
                if (started) {
                    setupVideoAfterInt(renderingObjects, mediaConfigs, idx, status);
                } else {
                    if (status != null) status.onError(new SAException("Player is not initialized.", 408));
                }
            });
            SlikePlayer3.getPlayerService().initPlayer();
        } else {
            setupVideoAfterInt(renderingObjects, mediaConfigs, idx, status);
        }
    }

    /**
     * Asks the system to stop the service, then calls stopSelf and onDestroy directly on the
     * instance to release the player and notification now. It then sets the static instance to
     * null so static getters return null. A null context does nothing.
     */
    public static void stopService(Context context) {
        if(context==null) return;

        Intent intent = new Intent(context, (Class<?>) SlikePlayer3.class);
        context.stopService(intent);
        if (SlikePlayer3.getPlayerService() != null) {
            SlikePlayer3.getPlayerService().stopSelf();
            SlikePlayer3.getPlayerService().onDestroy();
        }
        SlikePlayer3.playerService = null;
    }

    /**
     * Final playback setup: reports readiness, wires the media session and aspect ratio, registers
     * the listener, then loads the list.
     */
    private static void setupVideoAfterInt(RenderingObjects renderingObjects,
                                        MediaConfig[] mediaConfigs,
                                        Pair<Integer, Long> idx,
                                        IMediaStatus status) {
        // The listener hears onPlayerReady before any media loads and becomes the service's
        // mediaStatus.
        if (status != null) {
            status.onPlayerReady(true);
            SlikePlayer3.getPlayerService().mediaStatus = status;
        }

        // The session token reaches the notification only when the config enables media sessions
        // and the session object exists.
        if (ConfigResolver.get().useMediaSession() && SlikePlayer3.getPlayerService() != null && SlikePlayer3.getPlayer() != null && SlikePlayer3.getPlayer().getMediaSessionHandler() != null) {
            MediaSessionHandler mediaSessionHandler = SlikePlayer3.getPlayer().getMediaSessionHandler();
            if (mediaSessionHandler.getMediaSession() != null)
                SlikePlayer3.getPlayerService().notificationManager.setMediaSessionToken(mediaSessionHandler.getMediaSession().getSessionToken());
        }

        // Sizes the frame from the last known video dimensions. For example, 1920 by 1080 gives
        // about 1.778; a zero width or height is skipped so no ratio is set.
        if (renderingObjects != null && renderingObjects.aspectRatioFrameLayout != null) {
            Status playerStatus = SlikePlayer3.getPlayer().getLastStatus();
            if (playerStatus != null) {
                int width = playerStatus.width;
                int height = playerStatus.height;
                if (width > 0 && height > 0) {
                    renderingObjects.aspectRatioFrameLayout.setAspectRatio((float) width / height);  //for setting  aspect ratio = original will fill view
                }
            }
        }

        // addListener also overwrites mediaStatus with the same listener.
        SlikePlayer3.getPlayerService().addListener(status);
        // A null or empty list yields error code 403. A load refused because CorePlayer is gone
        // yields error code 408.
        if (mediaConfigs != null && mediaConfigs.length != 0) {
            if (!SlikePlayer3.getPlayerService().loadVideo(mediaConfigs, renderingObjects, idx, status)) {
                if (status != null) status.onError(new SAException("Player is not initialized.", 408));
            }
        } else {
            if (status != null) status.onError(new SAException("Empty media descriptions list", 403));
        }
    }

    /**
     * Returns false without doing anything when the service already runs in the foreground with a
     * published instance. On Android 8 and higher it uses startForegroundService and skips it in
     * the background, but still returns true.
     */
    private static boolean warmupPlayer(Context context) {
        if (CoreUtilsBase.isServiceRunningInF(context, SlikePlayer3.class) && SlikePlayer3.getPlayerService() != null) {
            return false;
        }
        Intent intent = new Intent(context, (Class<?>) SlikePlayer3.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!CoreUtilsBase.isInBackground()) {
                context.startForegroundService(intent);
            }
        } else {
            context.startService(intent);
        }
        return true;
    }

    /**
     * Passes the current item's index and playback position along with the new configs, and
     * returns CorePlayer's result or false without a player.
     */
    public boolean addAll(@NonNull MediaConfig[] mediaConfigs) {
        if (corePlayer != null) {
            return corePlayer.addAll(mediaConfigs,
                    SlikePlayer3.getPlayer().getCurrentPlayingIndex(),
                    SlikePlayer3.getPlayer().getPlayer().getCurrentPosition());
        }
        return false;
    }

    public void addAtIndex(@NonNull MediaConfig[] mediaConfigs, int index) {
        if (corePlayer != null) {
            corePlayer.addAtIndex(mediaConfigs, index);
        }
    }

    /**
     * Stores the listener as mediaStatus even when no CorePlayer exists, and then returns false.
     */
    public boolean addListener(IMediaStatus iMediaStatus) {
        mediaStatus = iMediaStatus;
        if (corePlayer != null) {
            return corePlayer.addListener(iMediaStatus);
        }
        return false;
    }

    public void addToQueue(@NonNull MediaConfig[] mediaConfigs) {
        if (corePlayer != null) {
            corePlayer.addToQueue(mediaConfigs);
        }
    }

    public void clearQueue() {
        if (corePlayer != null) {
            corePlayer.clearQueue();
        }
    }

    public void fastForward() {
        if (corePlayer != null) {
            corePlayer.fastForward();
        }
    }

    /**
     * Returns the raw CorePlayer, which is null before init and after onDestroy.
     */
    @Deprecated
    public CorePlayer getCurrentPlayer() {
        return corePlayer;
    }

    public MediaConfig getCurrentPlaying() {
        return corePlayer != null ? corePlayer.getCurrentPlaying() : null;
    }

    public List<MediaConfig> getMediaList() {
        return corePlayer != null ? corePlayer.getMediaList() : null;
    }

    public PlayerNotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Compares ids ignoring case; returns false when nothing is playing or no player exists.
     */
    public boolean isMediaIDPlaying(@NonNull String id) {
        if (corePlayer != null) {
            MediaConfig media = corePlayer.getCurrentPlaying();
            if (media != null) {
                return id.equalsIgnoreCase(media.getId());
            }
        }
        return false;
    }

    public boolean isPlaying() {
        return corePlayer != null ? corePlayer.isPlaying() : false;
    }

    /**
     * Treats no player, no next window (a next window index of -1) or any exception while asking
     * as being on the last item.
     */
    public boolean isPlayingLast() {
        CorePlayer currentPlayer = getCurrentPlayer();
        if (currentPlayer == null) return true;

        boolean result;
        try {
            result = getCurrentPlayer().getPlayer().getNextWindowIndex() == -1;
        } catch (Exception e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    public void next() {
        if (corePlayer != null) {
            corePlayer.next();
        }
    }

    /**
     * Detaches the player from the notification before destroying CorePlayer, then releases the
     * image loader. Nulling the fields turns every delegating method into a no-op; the static
     * instance is not cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager.setPlayer(null);
            notificationManager = null;
        }

        if (corePlayer != null) {
            corePlayer.destroyPlayer();
            corePlayer = null;
        }

        if (notifImgLoader != null) {
            notifImgLoader.clearData();
            notifImgLoader = null;
        }
    }

    public void pause() {
        if (corePlayer != null) {
            corePlayer.pausePlayer();
        }
    }

    public void play() {
        if (corePlayer != null) {
            corePlayer.playPlayer();
        }
    }

    public void playAt(int index) {
        if (corePlayer != null) {
            corePlayer.playAt(index);
        }
    }

    public void playNext() {
        if (corePlayer != null) {
            corePlayer.playNext();
        }
    }

    public void playPrevious() {
        if (corePlayer != null) {
            corePlayer.playPrevious();
        }
    }

    public void previous() {
        if (corePlayer != null) {
            corePlayer.previous();
        }
    }

    public void removeFromQueueAt(int index) {
        if (corePlayer != null) {
            corePlayer.removeFromQueueAt(index);
        }
    }

    public void removeFromQueueByID(@NonNull String id) {
        if (corePlayer != null) {
            corePlayer.removeFromQueueByID(id);
        }
    }

    /**
     * Clears mediaStatus no matter which listener is passed, while CorePlayer removes only the
     * given one.
     */
    public void removeListener(IMediaStatus iMediaStatus) {
        mediaStatus = null;
        if (corePlayer != null) {
            corePlayer.removeListener(iMediaStatus);
        }
    }

    /**
     * Runs the same CorePlayer.restart as restart().
     */
    public void replay() {
        if (corePlayer != null) {
            corePlayer.restart();
        }
    }

    public void restart() {
        if (corePlayer != null) {
            corePlayer.restart();
        }
    }

    /**
     * Writes straight to the shared player config rather than to this instance.
     */
    public void retainCurrentMedia(boolean yes){
        ConfigLoader.get().getPlayerConfig().retainCurrentMedia = yes;
    }

    public void rewind() {
        if (corePlayer != null) {
            corePlayer.rewind();
        }
    }

    public void seekTo(long ms) {
        if (corePlayer != null) {
            corePlayer.seekTo(ms);
        }
    }

    public void seekToEdge() {
        if (corePlayer != null) {
            corePlayer.seekToEdge();
        }
    }

    /**
     * Has no effect until createNotification has created the image loader.
     */
    public void setNotifDefaultColor(int color){
        if (notifImgLoader != null) {
            notifImgLoader.setDefaultColor(color);
        }
    }

    public void setRenderingObject(RenderingObjects renderingObjects) {
        if (corePlayer != null) {
            corePlayer.setRenderingObject(renderingObjects);
        }
    }

    public void setSurface(Object surface) {
        if (corePlayer != null) {
            corePlayer.setSurface(surface);
        }
    }

    public void stop() {
        if (corePlayer != null) {
            corePlayer.stopPlayer();
        }
    }

    /**
     * Resolves streams through ConfigLoader, using mediaStatus, then inserts configs rebuilt from
     * the stream ids at index. The listener gets the streams, or null plus the error when none
     * come back.
     */
    private void addAtIndex(@NonNull MediaConfig[] mediaConfigs, int index, IGenericListener iGenericListener) {
        ConfigLoader.get().getStream(mediaConfigs, mediaStatus,
                new IStreamListener() {
                    @Override
                    public void onStreamLoaded(ArrayList<Stream> streams, SAException error) {
                        if (streams != null) {
                            addAtIndex(getConfigsFromStreams(streams), index);
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(streams, null);
                        } else {
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(null, error);
                        }
                    }

                    @Override
                    public void onStreamLoaded(Stream stream, SAException error) {
                        StreamListenerNotifier.notifyStreamError(this, stream, error);
                    }
                });
    }

    /**
     * Resolves streams first, then appends configs rebuilt from their ids through the synchronous
     * addAll, whose boolean result is dropped. The listener gets the streams, or null plus the
     * error.
     */
    public void addAll(@NonNull MediaConfig[] mediaConfigs, IGenericListener iGenericListener) {
        ConfigLoader.get().getStream(mediaConfigs, mediaStatus,
                new IStreamListener() {
                    @Override
                    public void onStreamLoaded(ArrayList<Stream> streams, SAException error) {
                        if (streams != null) {
                            addAll(getConfigsFromStreams(streams));
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(streams, null);
                        } else {
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(null, error);
                        }
                    }

                    @Override
                    public void onStreamLoaded(Stream stream, SAException error) {
                        StreamListenerNotifier.notifyStreamError(this, stream, error);
                    }
                });
    }

    /**
     * Resolves streams, then queues configs rebuilt from their ids; the listener gets the streams,
     * or null plus the error.
     */
    public void addToQueue(@NonNull MediaConfig[] mediaConfigs, IGenericListener iGenericListener) {
        ConfigLoader.get().getStream(mediaConfigs, mediaStatus,
                new IStreamListener() {
                    @Override
                    public void onStreamLoaded(ArrayList<Stream> streams, SAException error) {
                        if (streams != null) {
                            addToQueue(getConfigsFromStreams(streams));
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(streams, null);
                        } else {
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(null, error);
                        }
                    }

                    @Override
                    public void onStreamLoaded(Stream stream, SAException error) {
                        StreamListenerNotifier.notifyStreamError(this, stream, error);
                    }
                });

    }

    public void addAtIndex(@NonNull MediaConfig mediaConfig, int index) {
        if (corePlayer != null) {
            corePlayer.addAtIndex(mediaConfig, index);
        }
    }

    public void addToQueue(@NonNull MediaConfig mediaConfig) {
        if (corePlayer != null) {
            corePlayer.addToQueue(mediaConfig);
        }
    }

    /**
     * Looks up a single stream by id, with no media listener, and inserts a config built from the
     * returned stream's id. List results only go to StreamListenerNotifier.
     */
    public void addAtIndex(@NonNull String mediaID, int index, IGenericListener iGenericListener) {
        ConfigLoader.get().getStream(mediaID, null,
                new IStreamListener() {
                    @Override
                    public void onStreamLoaded(ArrayList<Stream> streams, SAException error) {
                        StreamListenerNotifier.notifyStreamsError(this, streams, error);
                    }

                    @Override
                    public void onStreamLoaded(Stream stream, SAException error) {
                        if (stream != null) {
                            addAtIndex(new MediaConfig(stream.getId()), index);
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(stream, null);
                        } else {
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(null, error);
                        }
                    }
                });
    }

    /**
     * Looks up one stream, and on success queues a config built from the requested mediaID rather
     * than from the returned stream's id.
     */
    public void addToQueue(@NonNull String mediaID, IGenericListener iGenericListener) {
        ConfigLoader.get().getStream(mediaID, null,
                new IStreamListener() {
                    @Override
                    public void onStreamLoaded(ArrayList<Stream> streams, SAException error) {
                        StreamListenerNotifier.notifyStreamsError(this, streams, error);
                    }

                    @Override
                    public void onStreamLoaded(Stream stream, SAException error) {
                        if (stream != null) {
                            addToQueue(new MediaConfig(mediaID));
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(stream, null);
                        } else {
                            if (iGenericListener != null)
                                iGenericListener.onLoaded(null, error);
                        }
                    }
                });
     }

    /**
     * Receives true once the player is ready after init, and false when init fails or the player
     * or notification is missing.
     */
    public interface Callback {
        void onStarted(boolean status);
    }

    /**
     * Lets a bound client get the running SlikePlayer3 instance directly.
     */
    public class LocalBinder extends Binder {
        public SlikePlayer3 getService() {
            return SlikePlayer3.this;
        }
    }
}
