package app.customtab;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.List;

/**
 * Opens a link in a browser's custom tab; when no installed app can show web links, the fallback
 * opens it instead.
 */
public final class CustomTabActivityHelper {

    private CustomTabActivityHelper() {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> browsers = activity.getPackageManager().queryIntentActivities(viewIntent, 0);
        if (browsers == null || browsers.isEmpty()) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        customTabsIntent.launchUrl(activity, uri);
    }

    /** Opens a link when no custom tab can. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
