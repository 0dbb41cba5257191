/*
 * Receives a link in the intent data, removes its frmapp=yes query parameter and opens a system
 * chooser to share the cleaned link as plain text.
 */
package com.ixvevel.etimes.common.chrometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ShareBroadcastReceiver extends BroadcastReceiver {

    /**
     * The "&" form is tried first; for the "?" form, "a?frmapp=yes&b=1" becomes "a?b=1" and
     * "a?frmapp=yes" becomes "a".
     */
    private String removeFrmAppParam(String dataString) {
        if (TextUtils.isEmpty(dataString)){
            return dataString;
        }
        if (dataString.contains("&frmapp=yes")){
            return dataString.replace("&frmapp=yes","");
        }
        if (dataString.contains("?frmapp=yes")){
            return dataString.replace("?frmapp=yes&","?").replace("?frmapp=yes","");
        }
        return dataString;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get shared link from intent
        String link = removeFrmAppParam(intent.getDataString());

        // A null data string yields null here, and nothing is shared.
        if (link != null) {
            // Construct sharing intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);

            // Launch sharing dialog
            Intent chooserIntent = Intent.createChooser(shareIntent, "Share url");
            // Needed because the receiver's context is not an activity.
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        }
    }

}
