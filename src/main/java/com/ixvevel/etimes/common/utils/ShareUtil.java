/*
 * Builds shareable text and opens the system share chooser. share takes the override URL when it
 * is non-empty and the default URL otherwise. It prefixes the headline, appends a utm tracking
 * query and a fixed app download line, and starts a chooser. From API 22 on, the chooser also
 * reports to ShareReceiver with the source path attached. buildShareIntents queries every activity
 * that handles text/plain ACTION_SEND and builds one explicit intent per activity, with utm_source
 * chosen by package-name matching. shareWithQuote folds a quote into the headline before calling
 * share.
 */
package com.ixvevel.etimes.common.utils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.feature.share.ShareReceiver;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

/**
 * Utility class for handling sharing
 */
public class ShareUtil {

    /**
     * Target category that selects the utm_source value; OTHERS and NATIVE_SHARE_TRAY both fall to
     * the "other" default.
     */
    private enum ShareFamily {
        WHATSAPP, FACEBOOK, GPLUS, TWITTER, LINKEDIN, EMAIL, SMS, OTHERS, NATIVE_SHARE_TRAY
    }


    /**
     * Reads the secure setting "sms_default_application", resolves that package's launch activity
     * and returns the package that owns it; no resolvable activity, or any exception along the
     * way, gives null.
     */
    private static String getSmsPackage(Context context) {
        try {
            String defaultSmsPackage = Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
            PackageManager pm = ETimesApplication.getAppContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(defaultSmsPackage);
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                return info.activityInfo.packageName;
            }
            return null;
        } catch (Exception ignore) {
        }
        return null;
    }

    private static String buildTrackedUrl(String url, ShareFamily shareFamily, String position, boolean sendReferrer) {
        // Empty or null URLs give "", so no bare tracking query is produced.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return appendUtmSource(url, shareFamily);
    }

    /**
     * Appends campaign, medium and source parameters; for example, "/story" with WHATSAPP becomes
     * "/story?utm_campaign=andapp&utm_medium=referral&utm_source=whatsapp.com".
     */
    private static String appendUtmSource(String url, ShareFamily shareFamily) {
        if (url != null) {
            String sourceId = "?utm_campaign=andapp&utm_medium=referral&utm_source=";

            // Any "?" already in the URL switches the separator to "&"; for example, "/story?id=1"
            // with EMAIL gives
            // "/story?id=1&utm_campaign=andapp&utm_medium=referral&utm_source=email".
            if (url.contains("?")) {
                sourceId = "&utm_campaign=andapp&utm_medium=referral&utm_source=";
            }
            switch (shareFamily) {
                case WHATSAPP:
                    return url + sourceId + "whatsapp.com";
                case FACEBOOK:
                    return url + sourceId + "facebook.com";
                case TWITTER:
                    return url + sourceId + "twitter.com";
                case GPLUS:
                    return url + sourceId + "plus.google.com";
                case LINKEDIN:
                    return url + sourceId + "linkedin.com";
                case EMAIL:
                    return url + sourceId + "email";
                case SMS:
                    return url + sourceId + "sms";
                default:
                    return url + sourceId + "other";

            }
        }
        return "";
    }

    private static List<Intent> buildShareIntents(final Context context, String subject,
                                                  String textToShare, String url, String position,
                                                  boolean override) {
        List<Intent> shareIntentList = new ArrayList<>();
        Intent shareIntentForList = new Intent(Intent.ACTION_SEND);
        shareIntentForList.setType("text/plain");
        PackageManager packageManager = context.getPackageManager();

        // Each resolved activity produces exactly one intent, in the order returned by the package
        // manager.
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntentForList, 0);
        // Looked up once, before the loop, and used only in the last fallback check.
        String smsApp = getSmsPackage(context);
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent shareIntent = new Intent();
            shareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            shareIntent.setType("text/plain");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The tests run in order and the first match wins; for example, a package containing
            // both "facebook" and "messenger" is classed FACEBOOK, because that test comes before
            // the SMS test.
            if (packageName.contains("android.apps.inbox")
                    || packageName.contains("android.gm")
                    || packageName.contains("microsoft.office.outlook")
                    || packageName.contains("yahoo.mobileOrEmail.client.android.mail")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.EMAIL, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");

            } else if (packageName.contains("twitter")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.TWITTER, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");
            } else if (packageName.contains("facebook")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.FACEBOOK, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");
            } else if (packageName.contains("whatsapp")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.WHATSAPP, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");
            } else if (packageName.contains("google.android.apps.plus")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.GPLUS, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");
            } else if (packageName.contains("linkedin.android")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.LINKEDIN, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");
            } else if (packageName.contains("messenger")
                    || packageName.contains("gosms")
                    || packageName.contains("messaging")
                    || packageName.contains("google.android.apps.messaging")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.SMS, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");
            } else if (smsApp != null && smsApp.contains(packageName)) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.SMS, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare + " "
                        + buildTrackedUrl(url, ShareFamily.OTHERS, position, override)
                        + "  Download the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");
            }
            // Both the component and the package are set, so the intent goes only to that one
            // activity.
            shareIntent.setPackage(packageName);
            shareIntentList.add(shareIntent);
        }
        return shareIntentList;
    }

    public static void share(Context context,
                             String sourcePath,
                             String headline,
                             String defaultUrl,
                             String overrideUrl,
                             @NonNull String position) {
        String subject = context.getString(R.string.share_subject);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // For example, an empty override with a default of "/a" shares "/a" and sets
        // shouldOverride to false.
        boolean shouldOverride = !TextUtils.isEmpty(overrideUrl);
        String urlToShare = shouldOverride ? overrideUrl : defaultUrl;
        // A non-empty headline is followed by a newline; an empty one adds nothing, so the text
        // then starts with the space added below.
        String headlineText = !TextUtils.isEmpty(headline) ? headline + "\n" : "";
        buildShareIntents(context, subject, headlineText, urlToShare, position, shouldOverride);


        //Share intent defination
        Intent intentForShare = new Intent(Intent.ACTION_SEND);
        intentForShare.setType("text/plain");
        String textToShare = headlineText + " "
                + buildTrackedUrl(urlToShare, ShareFamily.NATIVE_SHARE_TRAY, position, shouldOverride);

        intentForShare.putExtra(Intent.EXTRA_SUBJECT, subject);
        intentForShare.putExtra(Intent.EXTRA_TEXT, textToShare + "\nDownload the ETimes App now: https://go.onelink.me/ZGYK/sharestoryplug");

        // API 22 (LOLLIPOP_MR1) introduced the createChooser overload that takes an IntentSender
        // for reporting the chosen target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            Intent receiverIntent = new Intent(context, ShareReceiver.class);
            receiverIntent.putExtra("source_path", sourcePath);
            // Request code 764 combined with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // replaces its extras, so the receiver sees the sourcePath of the latest share.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 764, receiverIntent, CommonUtils.withPendingIntentMutability(PendingIntent.FLAG_UPDATE_CURRENT, true));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            Intent sender = Intent.createChooser(intentForShare, AppConfig.shareTitle, pendingIntent.getIntentSender()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sender);
        } else {
            // Create intent to show the chooser dialog
            Intent sender = Intent.createChooser(intentForShare, AppConfig.shareTitle).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sender);
        }
    }

    public static void shareWithQuote(Context context,
                             String sourcePath,
                             String headline,
                             String defaultUrl,
                             String overrideUrl,
                             @NonNull String position,
                             String quoteId){

        // For example, headline "H" with quoteId "Q" gives "H\nQ", and share then adds another
        // newline; with a null headline the text is just "Q", and with an empty quoteId the
        // headline is used unchanged.
        String headlineText = !TextUtils.isEmpty(quoteId) ? (headline != null ? headline + "\n" : "") + quoteId : headline;
        share(context, sourcePath, headlineText, defaultUrl, overrideUrl, position);

    }


    public static void shareWithExtras(Context context, String sourcePath, String heading,
                                       String defaultUrl, String overrideUrl,
                                       @NonNull String position, String quotes, String extra) {

        share(context, sourcePath, heading, defaultUrl, overrideUrl, position);

    }
}
