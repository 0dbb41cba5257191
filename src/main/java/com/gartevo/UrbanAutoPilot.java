/*
 * Boots the Airship push SDK for this app. createAirshipConfigOptions supplies the keys, FCM
 * sender id, icon, accent colour and default channel id, all read from resources. onAirshipReady
 * then switches on user notifications and analytics, installs a custom notification factory,
 * enables location updates, and replaces the default handlers of the deep-link, external-URL and
 * share actions with custom ones behind one shared predicate. On Android O and newer it also
 * creates the "customChannel" channel that the config names as the default, and attaches one
 * listener object for push, token and notification events.
 */
package com.gartevo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.fragment.santy.gartevo.R;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.location.LocationRequestOptions;
import com.gartevo.actions.CustomDeepLinkAction;
import com.gartevo.actions.CustomPushNotificationFactory;
import com.gartevo.actions.CustomShareAction;
import com.gartevo.actions.CustomUrlLinkAction;

import java.util.concurrent.TimeUnit;

public class UrbanAutoPilot extends Autopilot {

    @Override
    public void onAirshipReady(UAirship airship) {
        // This runs each time the SDK becomes ready, so user-facing notifications are set to
        // enabled on every app start.
        airship.getPushManager().setUserNotificationsEnabled(true);
        // Runs first because the helpers below read from UAirship.shared(), which is usable once
        // this callback fires.
        registerCustomActions();
        configureActionsAndLocation();
        UAirship.shared().getAnalytics().setEnabled(true);
        // Notification channels exist only from API 26. The id "customChannel" must stay equal to
        // the one passed to setNotificationChannel in createAirshipConfigOptions, so that
        // notifications posted to the default channel land in a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Context context = UAirship.getApplicationContext();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            /**
             * Create the custom channel notification channel
             */
            NotificationChannel customChannel = new NotificationChannel(
                    "customChannel",                                    // Channel id
                    context.getString(R.string.custom_channel_name),    // Channel name
                    NotificationManager.IMPORTANCE_DEFAULT);            // Channel importance
            // Creating a channel whose id already exists does not make a second one; Android keeps
            // the channel and may only update its name, so repeating this on every start is
            // harmless.
            notificationManager.createNotificationChannel(customChannel);
        }

        // Custom Airship Listener
        AirshipListener listener = new AirshipListener();
        // One AirshipListener instance fills all three roles, so it receives push, token and
        // notification events alike.
        airship.getPushManager().addPushListener(listener);
        airship.getPushManager().addPushTokenListener(listener);
        airship.getPushManager().setNotificationListener(listener);
    }

    /**
     * Returns an AirshipConfigOptions instance.
     */
    @Override
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {

        // Get Gcm project number
        String  gcmSenderId = context.getResources().getString(R.string.google_project_number_prod);

        // Development and production key pairs are both supplied, and setInProduction(true)
        // selects the production pair. The channel id here must match the one created in
        // onAirshipReady.
        AirshipConfigOptions options = new AirshipConfigOptions.Builder()

                .setDevelopmentAppKey(context.getResources().getString(R.string.app_key_dev))
                .setDevelopmentAppSecret(context.getResources().getString(R.string.app_key_secret_dev))
                .setProductionAppKey(context.getResources().getString(R.string.app_key_prod))
                .setProductionAppSecret(context.getResources().getString(R.string.app_key_secret_prod))
                .setInProduction(true)
                .setFcmSenderId(gcmSenderId)
                .setNotificationIcon(R.drawable.ic_launcher)
                .setNotificationAccentColor(context.getResources().getColor(R.color.accent))
                .setNotificationChannel("customChannel")
                .build();

        return options;
    }

    /**
     * Registers the custom push notification factory.
     */
    private void registerCustomActions() {
        // The factory receives the config options the SDK is already holding, so the icon, accent
        // colour and channel set in createAirshipConfigOptions are passed to it.
        CustomPushNotificationFactory customPushNotificationFactory = new CustomPushNotificationFactory(UAirship.getApplicationContext(), UAirship.shared().getAirshipConfigOptions());
        UAirship.shared().getPushManager().setNotificationProvider(customPushNotificationFactory);
    }

    /**
     * Sets up location collection and replaces the handlers of three built-in actions; every call
     * goes through UAirship.shared(), so it must only run once the SDK is ready.
     */
    private void configureActionsAndLocation() {

        /**
         * Set location request options
         */
        LocationRequestOptions locationRequestOptions = new LocationRequestOptions.Builder().setMinDistance(10000).setPriority(3).setMinTime(1, TimeUnit.DAYS).build();
        // Updates are enabled and background collection is allowed, with the request options built
        // above: min distance 10000, priority 3 and a min time of one day.
        UAirship.shared().getLocationManager().setLocationUpdatesEnabled(true);
        UAirship.shared().getLocationManager().setLocationRequestOptions(locationRequestOptions);
        UAirship.shared().getLocationManager().setBackgroundLocationAllowed(true);

        CustomDeepLinkAction customDeeplinkAction = new CustomDeepLinkAction();
        CustomUrlLinkAction customUrlLinkAction = new CustomUrlLinkAction();
        CustomShareAction customShareAction = new CustomShareAction();
        /**
         * Register the custom actions
         */
        ActionRegistry actionRegistry = UAirship.shared().getActionRegistry();
        // Each of these names must already be in the registry, because the returned entry is used
        // directly with no null check.
        actionRegistry.getEntry("deep_link_action").setDefaultAction(customDeeplinkAction);
        actionRegistry.getEntry("open_external_url_action").setDefaultAction(customUrlLinkAction);
        actionRegistry.getEntry("share_action").setDefaultAction(customShareAction);

        // The same three entries are fetched again so that the shared predicate can be attached to
        // each.
        ActionRegistry.Entry deeplinkEntry = actionRegistry.getEntry("deep_link_action");
        ActionRegistry.Entry urlEntry = actionRegistry.getEntry("open_external_url_action");
        ActionRegistry.Entry shareEntry = actionRegistry.getEntry("share_action");

        // The actions are not run for situation 1
        ActionRegistry.Predicate predicate = new ActionRegistry.Predicate() {
            // Returns false only when the situation equals 1, so the registry skips these actions
            // in that one situation and lets any other value through.
            @Override
            public boolean apply(ActionArguments args) {
                return 1 != args.getSituation();
            }
        };
        // One predicate instance is shared by all three entries, so a change to its rule changes
        // them all.
        shareEntry.setPredicate(predicate);
        deeplinkEntry.setPredicate(predicate);
        urlEntry.setPredicate(predicate);
    }
}
