package com.gartevo.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionResult;

/**
 * CustomDeepLinkAction forwards the deep link value of a push action to the app.
 */
public class CustomDeepLinkAction extends Action {
    /**
     * The Airship SDK builds this action itself, so it needs a public no-argument constructor.
     */
    public CustomDeepLinkAction() {
    }

    /**
     * Handles deep link action, the data needs to be a string URI.
     */
    @Override
    public ActionResult perform(ActionArguments arguments) {
        Context context = UAirship.getApplicationContext();
        String uriString = null;
        // A value that is not a string gives no deep link, so nothing is opened.
        String value = arguments.getValue().getString();
        if (value == null) return ActionResult.newEmptyResult();
        Uri uri = Uri.parse(value);
        if(uri!=null) uriString = uri.toString();

        // The "AppStore" value opens the app's page in the store
        if (uriString != null && uriString.equalsIgnoreCase("AppStore")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // NEW_TASK is required because the start is made from the application context.
            // Together with CLEAR_TASK, it replaces any existing task of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Otherwise, the value is passed on in the app's own deep link intent
            Intent deepLink = new Intent("android.intent.urban.deeplink");
            // Receivers read the value under this exact extra key, spaces included.
            deepLink.putExtra("Deeplink value", uriString);
            deepLink.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            deepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(deepLink);
        }
        return ActionResult.newEmptyResult();
    }


}
