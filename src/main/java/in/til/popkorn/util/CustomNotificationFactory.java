/*
 * Builds the system notification for an incoming push message, replacing the library's default
 * look with a custom expanded layout. createNotification reads an optional picture URL from the
 * message's style JSON and downloads and decodes it on the calling thread. It then picks a title
 * and a tap target and fills a RemoteViews layout whose colors and small icon depend on the OS
 * version. getNextId gives each notification an id based on the current time.
 */
package in.til.popkorn.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import in.til.popkorn.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomNotificationFactory extends DefaultNotificationFactory {
    private Context mContext;

    public CustomNotificationFactory(Context context) {
        super(context);
        mContext = context;
    }

    @Nullable
    @Override
    public Notification createNotification(@NonNull PushMessage message, int notificationId) {
        Bitmap bitmapImage = null;
        String picUrl = null;
        JSONObject jObj = null;
        // The style extra is a JSON string. If it is absent, or lacks a big_picture key (getString
        // then throws JSONException), picUrl stays null and no download happens.
        String style = message.getPushBundle().getString("com.urbanairship.style");
        try {
            if(style !=null)
                 jObj = new JSONObject(style);
            if(jObj != null)
                picUrl = jObj.getString("big_picture");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The download blocks the calling thread. A malformed URL or any I/O failure is only
        // logged and leaves bitmapImage null, and the connection is disconnected either way.
        if (! TextUtils.isEmpty(picUrl)) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(picUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmapImage = BitmapFactory.decodeStream(input);
                input.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }

        String title;
        // A null or empty title falls back to the app name.
        if (TextUtils.isEmpty(message.getTitle())) {
            title = mContext.getString(R.string.app_name);
        } else {
            title = message.getTitle();
        }
        String alert = message.getAlert();
        // String.valueOf turns a missing ^d action into the text "null". The check below then
        // replaces the view intent with the app's launch intent.
        String deppLinkUrl = String.valueOf(message.getActions().get("^d"));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deppLinkUrl));
        if (message.getActions().get("^d") == null)
            intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());

        // The request code is fixed at 1, so PendingIntents whose intents compare equal under
        // Intent.filterEquals are reused, and FLAG_UPDATE_CURRENT overwrites their extras with
        // this one's.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.rich_notification_layout);
        remoteViews.setImageViewBitmap(R.id.notification_image, bitmapImage);
        remoteViews.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher_filmipop);
        remoteViews.setTextViewText(R.id.notification_title, title);

        // GONE removes the image view from layout when no bitmap was decoded, so the expanded view
        // reserves no space for it.
        if(bitmapImage == null)
            remoteViews.setViewVisibility(R.id.notification_image, View.GONE);
        else
            remoteViews.setViewVisibility(R.id.notification_image, View.VISIBLE);


        // Above API 19 the title is black and the message uses an app color. API 19 and below get
        // white for both.
        if(Build.VERSION.SDK_INT > 19) {
            remoteViews.setTextColor(R.id.notification_title, getContext().getResources().getColor(android.R.color.black));
            remoteViews.setTextColor(R.id.notification_message, getContext().getResources().getColor(R.color.notification_message_color));
        }else{
            remoteViews.setTextColor(R.id.notification_title, getContext().getResources().getColor(android.R.color.white));
            remoteViews.setTextColor(R.id.notification_message, getContext().getResources().getColor(android.R.color.white));
        }

        remoteViews.setTextViewText(R.id.notification_message, alert);

        // The custom view is only the expanded form. The collapsed notification shows the plain
        // title and alert set here.
        NotificationCompat.Builder mBuilder =

                new NotificationCompat.Builder(mContext)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_notification_icon_pre_lollipop)
                        .setColor(getContext().getResources().getColor(R.color.colorPrimary))
                        .setContentTitle(title)
                        .setContentText(alert)
                        .setCustomBigContentView(remoteViews);

        // This replaces the pre-lollipop icon on API 19 and up, so only older versions keep it.
        if(Build.VERSION.SDK_INT >= 19)
            mBuilder.setSmallIcon(R.drawable.ic_notification_icon_white);

        return mBuilder.build();
    }

    @Override
    public int getNextId(@NonNull PushMessage message) {
        // Casting milliseconds to int keeps the low 32 bits, so ids differ for calls in different
        // milliseconds and may be negative.
        return (int) System.currentTimeMillis();
    }
}
