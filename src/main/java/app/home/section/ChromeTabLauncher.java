/*
 * Opens a URL in a Custom Tab styled to the app's current theme, with a Share menu item and slide
 * animations, and falls back to the in-app WebViewActivity when launching the tab throws. The
 * static query lists the installed browsers that both handle http VIEW intents and expose a Custom
 * Tabs service. openCustomTab reads the context and session fields given at construction, and it
 * casts the context to Activity, so only an Activity context can open a tab.
 */
package app.home.section;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.WebViewActivity;
import com.ixvevel.etimes.common.chrometab.ShareBroadcastReceiver;
import com.ixvevel.etimes.common.utils.CommonUtils;

import app.customtab.CustomTabActivityHelper;
import app.ui.section.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class ChromeTabLauncher {
    private final String chromePackage = "com.android.chrome";
    private Context context;
    private CustomTabsSession session;

    public ChromeTabLauncher(Context context) {
        this.context = context;
    }

    /**
     * Returns a raw list of ResolveInfo. Each activity that resolves a VIEW intent for a plain
     * http URL is kept only if its package also resolves the Custom Tabs service action, so a
     * browser without Custom Tabs support is left out. An empty list means no such browser is
     * installed.
     */
    public static ArrayList queryCustomTabBrowsers(Context context) {
        Intent dummyIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(dummyIntent, 0);
        ArrayList browserList = new ArrayList();
        for (ResolveInfo packageInfo : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(packageInfo.activityInfo.packageName);

            if (pm.resolveService(serviceIntent, 0) != null) {
                browserList.add(packageInfo);
            }
        }
        return browserList;
    }

    public void openCustomTab(String url, String title) {
        // The night toolbar color is used only when the current theme is exactly AppTheme_Night,
        // and the day color for every other theme.
        int color;
        if (ThemeHelper.currentTheme() == R.style.AppTheme_Night) {
            color = ContextCompat.getColor(context, R.color.custom_tab_toolbar_night);
        } else {
            color = ContextCompat.getColor(context, R.color.custom_tab_toolbar);
        }

        CustomTabsIntent.Builder builder =
                new CustomTabsIntent.Builder(session);

        builder.setCloseButtonIcon(
                BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.custom_tab_close));

        String shareText = "Share";
        // The Share item fires a broadcast to ShareBroadcastReceiver through a PendingIntent built
        // on the application context with request code 0.
        Intent actionIntent =
                new Intent(context.getApplicationContext(), ShareBroadcastReceiver.class);
        PendingIntent actionPendingIntent =
                PendingIntent.getBroadcast(
                        context.getApplicationContext(), 0, actionIntent, CommonUtils.withPendingIntentMutability(0, true));

        builder.addMenuItem(shareText, actionPendingIntent);

        builder.setShowTitle(true);

        builder.setStartAnimations(context, R.anim.base_slide_right_in, R.anim.base_slide_left_out);
        builder.setExitAnimations(
                context,
                R.anim.base_slide_left_in,
                R.anim.base_slide_right_out);

        builder.setDefaultColorSchemeParams(
                new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(color)
                        .build());

        CustomTabsIntent customTabsIntent =
                builder.build();

        // The catch covers any exception from the launch, including the ClassCastException raised
        // when the context is not an Activity. For example, a launcher built with an application
        // context always ends in the WebViewActivity fallback.
        try {
            CustomTabActivityHelper.openCustomTab(((Activity) context), customTabsIntent, Uri.parse(url),
                    new CustomTabCallback(title));
        } catch (Exception e) {
            // Fall back to the in-app web view
            Intent webIntent = new Intent(context, WebViewActivity.class);
            // The fallback keeps the same url and title and turns sharing on, matching the Share
            // item the tab would have had.
            webIntent.putExtra("url", url);
            webIntent.putExtra("title", title);
            webIntent.putExtra("shareEnable", true);
            context.startActivity(webIntent);
        }
    }

}
