package app.home.section;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.customtab.CustomTabActivityHelper;

import com.ixvevel.etimes.common.activities.WebViewActivity;

/**
 * Opens a link in the app's own web view when no custom tab can show it.
 */
public class CustomTabCallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        Intent webIntent = new Intent(activity, WebViewActivity.class);
        webIntent.putExtra("url", uri.toString());
        webIntent.putExtra("title", "");
        activity.startActivity(webIntent);
    }
}
