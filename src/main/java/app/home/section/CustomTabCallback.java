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

    private final String title;

    public CustomTabCallback(String title) {
        this.title = title;
    }

    @Override
    public void openUri(Activity activity, Uri uri) {
        Intent webIntent = new Intent(activity, WebViewActivity.class);
        webIntent.putExtra("url", uri.toString());
        webIntent.putExtra("title", title);
        activity.startActivity(webIntent);
    }
}
