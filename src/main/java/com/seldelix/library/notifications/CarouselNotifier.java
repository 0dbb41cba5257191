/*
 * Shows a rich push message as a notification with a custom expanded view, one slide at a time,
 * with left and right arrows. loadBitmapsAsync downloads each slide's image on a background thread
 * into bitmapCache, using a placeholder when a download fails, and fills carousels. It then posts
 * to a main-looper handler, which renders the slide at currentIndex + direction and calls the
 * listener. showPrevious and showNext either start that reload when the cache is empty or step
 * straight to a neighbouring slide through showCarouselAt. One static instance holds the cache,
 * the slide list and the current message for all callers.
 */
package com.seldelix.library.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.logging.DebugLog;

import com.seldelix.entity.notifications.GrxRichPushMessage;
import com.seldelix.entity.notifications.response.Action_Buttons;
import com.seldelix.entity.notifications.response.RichCarousal;
import com.seldelix.library.IconResources;
import resources.LayoutIds;
import resources.ViewIds;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarouselNotifier extends NotificationUtils {

    /**
     * Shared by every getInstance caller. The context kept is the one passed on the first call,
     * because later calls only replace the message.
     */
    @SuppressLint("StaticFieldLeak")
    static CarouselNotifier instance;
    /**
     * Slide index from the latest showPrevious or showNext call. The handler adds direction to it
     * to pick the slide shown after a reload.
     */
    int currentIndex = 0;
    /**
     * Keyed by image URL, so slides with the same URL share one entry. showPrevious and showNext
     * treat an empty map as the signal to download again.
     */
    ConcurrentHashMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    /**
     * Slides in download order. Every item is added whether or not its image loads, so after a
     * full load its size equals the input list size. Its size drives arrow visibility and the
     * upper bound in showNext.
     */
    List<RichCarousal> carousels = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper so that the background download thread hands rendering back to the
     * main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @NonNull
        @Override
        public String getMessageName(@NonNull Message message) {
            DebugLog.debug("SeldeLixPush", "getMessageName " + message.what);
            return super.getMessageName(message);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DebugLog.debug("SeldeLixPush",
                    "handleMessage map " + bitmapCache.size());
            DebugLog.debug("SeldeLixPush", "handleMessage " + msg.what);
            // For example, currentIndex 2 with direction -1 renders slide 1. The slide itself is
            // read from message.getCarousals(), not from carousels.
            showCarouselAt(currentIndex + direction, false);
            // Cleared only after the slide has been posted, so it is true for the whole download.
            loading = false;
            if (listener != null) {
                listener.onFinished();
            }
        }
    };
    /**
     * Set to -1 by showPrevious and to 1 by showNext just before a reload, and never reset. It
     * starts at 0, so a reload not started through those methods redraws currentIndex.
     */
    int direction = 0;
    private Context context;
    private GrxRichPushMessage message;
    private boolean loading = false;
    /**
     * Replaced on every loadBitmapsAsync call. loadBitmaps passes null, so reloads started by
     * showPrevious or showNext notify nobody.
     */
    CarouselListener listener;

    /**
     * Called on the main thread after a reload has posted its slide.
     */
    interface CarouselListener {
        void onFinished();
    }

    /**
     * Reached only through getInstance.
     */
    private CarouselNotifier(Context context, GrxRichPushMessage message) {
        this.context = context;
        this.message = message;

    }

    /**
     * Opens RichNotificationProxyActivity with event "open", the button index and the slide index.
     * Intents that differ only in extras count as equal to Android. A random request code keeps
     * each button's PendingIntent separate, so FLAG_UPDATE_CURRENT does not overwrite another
     * button's extras.
     */
    private PendingIntent buttonPendingIntent(Context context, int btnIndex, int viewIndex,
                                              GrxRichPushMessage message) {


        Intent intent = new Intent(context, RichNotificationProxyActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("event", "open");
        intent.putExtra("buttonIndex", btnIndex);
        intent.putExtra("index", viewIndex);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getActivity(context, new
                            Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getActivity(context, new
                            Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;

    }

    /**
     * Broadcasts to CarouselBroadcastReceiver with event "left" or "right" and the slide index
     * currently shown. The message attached is the instance's current message.
     */
    private PendingIntent navigationPendingIntent(Context context, int index, String direction,
                                                  GrxRichPushMessage message) {

        Intent intent = new Intent(context, CarouselBroadcastReceiver.class);
        intent.putExtra("message", this.message);
        intent.putExtra("event", direction);
        intent.putExtra("index", index);


        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getBroadcast(context, new
                            Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getBroadcast(context, new
                            Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        return pendingIntent;
    }

    /**
     * Same as buttonPendingIntent but without a button index, for taps on the slide image.
     */
    private PendingIntent imageClickPendingIntent(Context context, int index,
                                                  GrxRichPushMessage message) {


        Intent intent = new Intent(context, RichNotificationProxyActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("event", "open");
        intent.putExtra("index", index);

        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getActivity(context, new
                            Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getActivity(context, new
                            Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    /**
     * Creates the instance lazily and overwrites its message on every call, even the first.
     */
    public static CarouselNotifier getInstance(Context context, GrxRichPushMessage message) {
        if (instance == null) {
            instance = new CarouselNotifier(context, message);
        }
        instance.setMessage(message);
        return instance;
    }

    /**
     * Builds the expanded view for slide index of the current message and posts it. The layout
     * depends on media type and button count. The image comes from bitmapCache, and the arrows
     * follow the slide's position. popUp false posts silently. Throws if index is outside
     * message.getCarousals().
     */
    public void showCarouselAt(int index, boolean popUp) {

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);


        // Called before the builder, which reads message.getChannelId().
        NotificationUtils.createChannel(this.message, notificationManager);

        RemoteViews remoteView;

        // Creating Remote Views

        RichCarousal carousal = this.message.getCarousals().get(index);
        // May be null. Null and empty both select the layouts with no buttons.
        List<Action_Buttons> buttons = carousal.getAction_buttons();

        DebugLog.debug("SeldeLixPush", "Carousel: " + carousal.getTitle() + " -- " + carousal.getMedia_type());

        // Only a default: every branch below replaces this view.
        int layoutID = LayoutIds.carouselImage;

        remoteView = new RemoteViews(context.getPackageName(), layoutID);

        // Needs an exact, case-sensitive "IMAGE". Any other value uses the non-image layouts.
        if (carousal.getMedia_type().equals("IMAGE")) {
            if (buttons == null || buttons.isEmpty()) {
                layoutID = LayoutIds.carouselImage;
                remoteView = new RemoteViews(context.getPackageName(), layoutID);
            } else if (buttons.size() == 1) {
                layoutID = LayoutIds.carouselImageOneButton;
                remoteView = new RemoteViews(context.getPackageName(), layoutID);

                remoteView.setTextViewText(ViewIds.firstButton,
                        buttons.get(0).getBtnText());
                remoteView.setOnClickPendingIntent(ViewIds.firstButton, buttonPendingIntent(
                        context, 0, index, this.message));

            } else if (carousal.getAction_buttons().size() == 2) {
                layoutID = LayoutIds.carouselImageTwoButtons;
                remoteView = new RemoteViews(context.getPackageName(), layoutID);
                remoteView.setTextViewText(ViewIds.firstButton,
                        buttons.get(0).getBtnText());
                remoteView.setTextViewText(ViewIds.secondButton,
                        buttons.get(1).getBtnText());
                remoteView.setOnClickPendingIntent(ViewIds.firstButton, buttonPendingIntent(context, 0, index,
                        this.message));
                remoteView.setOnClickPendingIntent(ViewIds.secondButton, buttonPendingIntent(context,
                        1, index, this.message));

            } else {
                // Used for three or more buttons. With five buttons, only buttons 0 to 2 are shown
                // and wired.
                layoutID = LayoutIds.carouselImageThreeButtons;
                remoteView = new RemoteViews(context.getPackageName(), layoutID);

                remoteView.setTextViewText(ViewIds.firstButton,
                        buttons.get(0).getBtnText());

                remoteView.setTextViewText(ViewIds.secondButton,
                        buttons.get(1).getBtnText());

                remoteView.setTextViewText(ViewIds.thirdButton,
                        buttons.get(2).getBtnText());

                remoteView.setOnClickPendingIntent(ViewIds.firstButton, buttonPendingIntent(context, 0, index
                        , this.message));
                remoteView.setOnClickPendingIntent(ViewIds.secondButton, buttonPendingIntent(context, 1, index,
                        this.message));
                remoteView.setOnClickPendingIntent(ViewIds.thirdButton, buttonPendingIntent(context, 2, index
                        , this.message));

            }
        } else {

            // Same choice by button count as the image branch, using the non-image layouts.
            DebugLog.debug("SeldeLixPush", " Carousal action button " + buttons);
            if (buttons != null) {
                DebugLog.debug("SeldeLixPush", " Carousal action button size " + buttons.size());

            }
            if (buttons == null || buttons.isEmpty()) {
                layoutID = LayoutIds.carouselNonImage;
                remoteView = new RemoteViews(context.getPackageName(), layoutID);
            } else if (buttons.size() == 1) {
                layoutID = LayoutIds.carouselNonImageOneButton;
                remoteView = new RemoteViews(context.getPackageName(), layoutID);

                remoteView.setTextViewText(ViewIds.firstButton,
                        buttons.get(0).getBtnText());
                remoteView.setOnClickPendingIntent(ViewIds.firstButton, buttonPendingIntent(context, 0, index
                        , this.message));

            } else if (buttons.size() == 2) {
                layoutID = LayoutIds.carouselNonImageTwoButtons;
                remoteView = new RemoteViews(context.getPackageName(), layoutID);
                remoteView.setTextViewText(ViewIds.firstButton,
                        buttons.get(0).getBtnText());
                remoteView.setTextViewText(ViewIds.secondButton,
                        buttons.get(1).getBtnText());
                remoteView.setOnClickPendingIntent(ViewIds.firstButton, buttonPendingIntent(context, 0, index
                        , this.message));
                remoteView.setOnClickPendingIntent(ViewIds.secondButton, buttonPendingIntent(context, 1, index
                         , this.message));

            } else {
                // Three or more buttons. Any beyond the third are ignored.
                layoutID = LayoutIds.carouselNonImageThreeButtons;
                remoteView = new RemoteViews(context.getPackageName(), layoutID);

                remoteView.setTextViewText(ViewIds.firstButton,
                        buttons.get(0).getBtnText());
                remoteView.setTextViewText(ViewIds.secondButton,
                        buttons.get(1).getBtnText());
                remoteView.setTextViewText(ViewIds.thirdButton,
                        buttons.get(2).getBtnText());

                remoteView.setOnClickPendingIntent(ViewIds.firstButton, buttonPendingIntent(context, 0, index
                         , this.message));
                remoteView.setOnClickPendingIntent(ViewIds.secondButton, buttonPendingIntent(context, 1, index
                         , this.message));
                remoteView.setOnClickPendingIntent(ViewIds.thirdButton, buttonPendingIntent(context, 2, index
                         , this.message));
            }

        }

        DebugLog.debug("SeldeLixPush", "Size: " + bitmapCache.size() + " index: " + index);
        // Null when the URL was never cached, for example while a download is still running after
        // the cache was cleared. The image view then gets a null bitmap.
        Bitmap bitmap = bitmapCache.get(carousal.getImage());

        if (bitmap != null) {
            DebugLog.debug("SeldeLixPush", "Size: " + bitmap.getByteCount() / 1024);
        } else {
            DebugLog.debug("SeldeLixPush", "null bitmap Size: ");
        }

        remoteView.setImageViewBitmap(ViewIds.image, bitmap);
        // A fresh PendingIntent is made on every render, carrying this slide's index.
        remoteView.setOnClickPendingIntent(ViewIds.image, imageClickPendingIntent(this.context, index,
                this.message));
        remoteView.setTextViewText(ViewIds.title, carousal.getTitle());
        remoteView.setTextViewText(ViewIds.content, carousal.getContent());
        remoteView.setTextViewText(ViewIds.appName, NotificationUtils.getAppName(this.context));
        // The small icon inside the custom view uses the same resource id as the notification's
        // own small icon.
        remoteView.setImageViewResource(ViewIds.smallIcon, this.message.getSmallIconId());

        DebugLog.debug("SeldeLixPush", "Index : " + index);
        // A single slide hides both arrows. Otherwise, the first and last positions of
        // carousels hide the arrow that would step out of range.
        if (carousels.size() == 1) {
            remoteView.setViewVisibility(ViewIds.leftArrow, View.GONE);   //left
            remoteView.setViewVisibility(ViewIds.rightArrow, View.GONE);  //right
        } else if (index == 0) {
            remoteView.setViewVisibility(ViewIds.leftArrow, View.GONE);  //left
            remoteView.setViewVisibility(ViewIds.rightArrow, View.VISIBLE); //right
        } else if (index == carousels.size() - 1) {

            // With four slides in carousels, index 3 lands here. If carousels is empty, index 0
            // takes the previous branch and still shows the right arrow.
            remoteView.setViewVisibility(ViewIds.leftArrow, View.VISIBLE); //left
            remoteView.setViewVisibility(ViewIds.rightArrow, View.GONE); //right
        } else {
            remoteView.setViewVisibility(ViewIds.leftArrow, View.VISIBLE);  //left
            remoteView.setViewVisibility(ViewIds.rightArrow, View.VISIBLE); //right
        }


        // Both arrows get an intent even when hidden. Each carries the current index, and
        // showPrevious or showNext works out the neighbour from it.
        remoteView.setOnClickPendingIntent(ViewIds.leftArrow, navigationPendingIntent(this.context, index,
                "left", this.message));
        remoteView.setOnClickPendingIntent(ViewIds.rightArrow, navigationPendingIntent(this.context, index,
                "right", this.message));

        NotificationCompat.Builder notificationCompat =
                new NotificationCompat.Builder(this.context, message.getChannelId());
        notificationCompat.setSmallIcon(this.message.getSmallIconId());

        notificationCompat.setContentTitle(this.message.getContentTitle());

        notificationCompat.setContentText(this.message.getContentText());

        notificationCompat.setAutoCancel(true);

        // Renders opened by navigation pass false, so swapping slides does not alert again.
        notificationCompat.setSilent(!popUp);

        // -1 equals Notification.DEFAULT_ALL: default sound, vibration and lights.
        notificationCompat.setDefaults(-1);

        // Keeps the system header and icon around the custom expanded view.
        notificationCompat.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        notificationCompat.setCustomBigContentView(remoteView);


        // Uses a fixed request code, so every post reuses one PendingIntent and
        // FLAG_UPDATE_CURRENT swaps in the latest message.
        Intent deleteIntent = new Intent(this.context, CarouselBroadcastReceiver.class);
        deleteIntent.putExtra("event", "delete");
        deleteIntent.putExtra("message", this.message);

        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(this.context, 103, deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this.context, 103, deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notificationCompat.setDeleteIntent(pendingIntent);
        Notification notification = notificationCompat.build();

        // The slide is posted under the binding id when there is one, otherwise under
        // getNotificationIdInt. Posting again with the same id replaces the visible notification,
        // which is how moving between slides updates it in place.
        if (message.getNotificationbindingid() != null) {

            notificationManager.notify(message.getNotificationbindingid(), notification);

        } else {

            notificationManager.notify(message.getNotificationIdInt(), notification);

        }
    }

    /**
     * Starts a download without a listener. Always returns null, because the work finishes later
     * on another thread.
     */
    protected Bitmap loadBitmaps(List<RichCarousal> carousals) {

        return loadBitmapsAsync(carousals, null);
    }

    /**
     * Clears the cache and slide list at once, on the calling thread, then downloads on a new
     * thread. Until that thread finishes, the cache holds only some entries, and showCarouselAt
     * may draw a null image.
     */
    protected Bitmap loadBitmapsAsync(List<RichCarousal> items, final CarouselListener
            listener) {
        DebugLog.debug("SeldeLixPush", "URL to Bitmap convertor called");

        loading = true;
        bitmapCache.clear();
        carousels.clear();
        this.listener = listener;

        new Thread() {
            @Override
            public void run() {

                // Handles items one at a time. Each item adds exactly one cache entry and one list
                // entry, whether decoding succeeds, returns null or throws.
                for (RichCarousal item : items) {
                    HttpURLConnection http = null;
                    try {
                        http = (HttpURLConnection) new URL(item.getImage()).openConnection();
                        http.setDoInput(true);
                        http.connect();

                        InputStream input = http.getInputStream();

                        // decodeStream returns null when the bytes are not a decodable image. That
                        // case gets the placeholder icon.
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        input.close();

                        if (bitmap == null) {
                            Bitmap placeholder =
                                    BitmapFactory.decodeResource(context.getResources(),
                                            IconResources.imageIcon);
                            bitmapCache.put(item.getImage(), placeholder);
                            carousels.add(item);
                        } else {
                            bitmapCache.put(item.getImage(), bitmap);
                            carousels.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, such as a bad URL, a network error or an I/O error, also
                        // falls back to the placeholder, so one bad image does not stop the other
                        // slides.
                        Bitmap placeholder =
                                BitmapFactory.decodeResource(context.getResources(),
                                        IconResources.imageIcon);
                        bitmapCache.put(item.getImage(), placeholder);
                        carousels.add(item);
                        DebugLog.debug("SeldeLixPush", "Exception " + e);
                    } finally {
                        // Disconnects after every item, whether it succeeded or failed.
                        if (http != null) {
                            http.disconnect();
                        }
                    }


                }
                // Sent once, after all items. The handler reads msg.what only for logging.
                handler.sendEmptyMessage(0);

                super.run();
            }
        }.start();

        return null;
    }

    /**
     * Saves index as currentIndex. With an empty cache, it sets direction to -1 and reloads, and
     * the handler then shows index - 1: from index 2, slide 1. With a filled cache and index above
     * 0, it logs a left event for index - 1 and shows that slide. At index 0 it does nothing.
     */
    public void showPrevious(Context context, GrxRichPushMessage message, Intent intent,
                             int index) {
        currentIndex = index;
        DebugLog.debug("SeldeLixPush", index + " " + "left map.size(): " + bitmapCache.size() + " -- " + message);
        if (bitmapCache.size() == 0) {
            carousels.clear();
            direction = -1;
            loadBitmaps(message.getCarousals());
        } else if (index > 0) {
            new NotificationEvents().sendCarouselLeftEvent(context, index - 1, intent, message);
            showCarouselAt(index - 1, false);
        }

    }

    /**
     * Mirrors showPrevious. The upper bound comes from carousels: with three slides, index 1 moves
     * to 2, while index 2 does nothing. With an empty cache it sets direction to 1 and reloads,
     * and slide index + 1 is shown afterwards.
     */
    public void showNext(Context context, GrxRichPushMessage message, Intent intent, int index) {
        currentIndex = index;

        DebugLog.debug("SeldeLixPush", index + " " + "right map.size(): " + bitmapCache.size() + " -- " + message);

        if (bitmapCache.size() == 0) {
            direction = 1;
            carousels.clear();
            loadBitmaps(message.getCarousals());
        } else if (index < carousels.size() - 1) {
            new NotificationEvents().sendCarouselRightEvent(context, index + 1, intent, message);
            showCarouselAt(index + 1, false);
        }

    }

    /**
     * Replaces the message used for rendering and for every new intent. It leaves the cache and
     * the slide list unchanged.
     */
    public void setMessage(GrxRichPushMessage message) {
        this.message = message;
    }


}
