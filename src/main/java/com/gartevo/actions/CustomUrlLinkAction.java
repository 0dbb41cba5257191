/*
 * Accepts push action values that are non-null strings and forwards them to the app's own deep
 * link activity with "web/" put in front. acceptsArguments checks the value first; perform
 * rebuilds the string from the parsed Uri and starts the intent in a new, cleared task from the
 * application context.
 */
package com.gartevo.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionResult;

public class CustomUrlLinkAction extends Action {
    @Override
    public boolean acceptsArguments(ActionArguments arguments) {
        return arguments.getValue().getString() != null && Uri.parse(arguments.getValue().getString()) != null;
    }

    @Override
    public ActionResult perform(ActionArguments arguments) {
        Context context = UAirship.getApplicationContext();
        String uriString = null;
        Uri uri = Uri.parse(String.valueOf(arguments.getValue().getString()));
        if(uri!=null) uriString = uri.toString();

        Intent deepLink = new Intent("android.intent.urban.deeplink");
        // For a value such as shop/item, the extra holds web/shop/item, under the same extra key
        // that CustomDeepLinkAction uses for plain deep links.
        deepLink.putExtra("Deeplink value", "web/" + uriString);
        deepLink.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        deepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(deepLink);

        return ActionResult.newEmptyResult();
    }
}
