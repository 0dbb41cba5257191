/*
 * Static helpers shared by the app's screens: network and package checks, unit and screen-size
 * conversions, HTML and string cleanup, list filtering and reordering, and launching intents for
 * email, sharing, the market listing and web pages. The class holds no state of its own. The
 * rating dialog is the one place where helpers work in sequence: its buttons route to the market
 * listing or the feedback email, record a timestamp through PreferenceUtil, and send an analytics
 * event. Several helpers use the application context from ETimesApplication instead of the
 * caller's context, so they work only after the application object exists.
 */
package com.ixvevel.etimes.common.utils;

import app.grid.GridSpacingDecoration;
import app.home.section.ChromeTabLauncher;
import app.ui.adapter.HighlightAdapter;
import app.recycler.RecycleAdapterParams;
import app.ui.section.ThemeHelper;
import analytics2.AnalyticsManager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.WebViewActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.views.CustomRatingBar;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static and there are no fields, so callers use the class name directly and no
 * helper depends on another helper having been called first.
 */
public class CommonUtils {


    public static boolean isNetworkConnected(Context context) {
        boolean isNetworkConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        // A network that is still connecting counts as connected, so a true result does not
        // promise traffic will get through yet; no active network, or no ConnectivityManager,
        // gives false.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isNetworkConnected = true;

        }
        return isNetworkConnected;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity is treated as destroyed, so callers can guard UI work with this one
        // check.
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isChromeInstalled(Context context){
        boolean flag = false ;
        PackageManager mgr = context.getPackageManager();
        ChromeTabLauncher.queryCustomTabBrowsers(context);
        try {
            // Lookup failure of any kind, not only a missing package, is caught below and reported
            // as not installed.
            mgr.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            flag = true ;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean isEmptyOrNullString(String content) {
        // Besides null and "", the literal text "null" in any letter case counts as empty, which
        // catches values that were turned into strings from null.
        if ( TextUtils.isEmpty(content) ||
                content.equalsIgnoreCase("null") ) {
            return true ;
        }
        return false;
    }

    public static boolean isNonZeroFloat (String val) {
        try {
            if ( !TextUtils.isEmpty(val)) {
                // "2.5" gives true; "0" and "0.0" give false; a value that fails to parse, such as
                // "abc", is swallowed by the catch and also gives false.
                if (Float.parseFloat(val) != 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }catch ( Exception e ) {

        }

        return false ;
    }

    public static void sendFeedbackEmail(Activity activity) {

        if(activity == null){
            return;
        }

        // ACTION_SENDTO with "mailto:" data limits the handlers to email apps, and the chooser
        // lets the user pick one of them.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("plain/text");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.send_feedback_title)
                + " 4.1.0");
        emailIntent.putExtra(Intent.EXTRA_TEXT, buildFeedbackInfo());
        activity.startActivity(Intent.createChooser(emailIntent, "Send through..."));
    }

    public static String generateUniqueId() {
        // The current time in milliseconds is joined to the text of a random float; for example,
        // 1000 and 0.5 would produce "10000.5".
        return System.currentTimeMillis() + "" + new Random().nextFloat();
    }


    public static void openPlayStoreListing(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.til.popkorn"));
        // Checking resolveActivity before starting avoids an ActivityNotFoundException when no app
        // handles the market URI; in that case a short toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Package not found", Toast.LENGTH_SHORT).show();
        }
    }

    public static String stripHtmlTags(String htmlString) {
        // The non-greedy pattern removes each tag on its own, so "<b>Hi</b>" becomes "Hi" and the
        // text between tags is kept.
        return htmlString.replaceAll("\\<.*?>", "");
    }

    private static void saveRateAppTimestamp(Context context) {
        // The stored value is the wall-clock time of the rating dialog action, kept under a fixed
        // preference key.
        PreferenceUtil.putLong(context, "key_rate_app_last_rating_time", System.currentTimeMillis());
    }


    public static Activity getActivityFromContext(Context context) {
        // The method walks down the chain of wrapped base contexts until it reaches an Activity;
        // it returns null if the chain ends at a context that is neither an Activity nor a
        // wrapper.
        if (context == null){
            return null;
        }else if (context instanceof Activity){
            return (Activity) context;
        }else if (context instanceof ContextWrapper){
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public static RecyclerView.ItemDecoration getSpacingDecoration(Context context, String type) {
        if (type != null ) {
            if (type.equalsIgnoreCase("photo")
                    || type.equalsIgnoreCase("photos")
                    || type.equalsIgnoreCase("searchPhotos")) {
                // Photo types use 3 columns with 10dp spacing, video types use 2 columns with
                // 16dp, and movie grids use 3 columns with 12dp; any other type, or null, gets no
                // decoration.
                int spacingInDp = dpToPx(10,context);
                return new GridSpacingDecoration(3, spacingInDp, true);
            } else if (type.equalsIgnoreCase("video")
                    || type.equalsIgnoreCase("videos")
                    || type.equalsIgnoreCase("searchVideos")) {
                int spacingInDp = dpToPx(16,context);
                return new GridSpacingDecoration(2, spacingInDp, true);
            } else if(type.equalsIgnoreCase("movie-grid") || type.equalsIgnoreCase("movie-grids")) {
                int spacingInDp = dpToPx(12,context);
                return new GridSpacingDecoration(3, spacingInDp, true);
            } else if(type.equalsIgnoreCase("photo-M") || type.equalsIgnoreCase("photo-grid")
                    || type.equalsIgnoreCase("seeMorePhoto-M")) {
                // The medium photo grid takes its spacing and height difference from dimension
                // resources instead of fixed dp values, and uses the four-argument decoration.
                int itemSpacing = (int) context.getResources().getDimension(R.dimen.grid_margin_items);
                int itemHeightDiff = (int) context.getResources().getDimension(R.dimen.grid_margin_height_diff);
                return new GridSpacingDecoration(2, itemSpacing,itemHeightDiff, true);
            }
        }
        return null;
    }


    public static void  setRatingValue(View view,String value){
         CustomRatingBar ratingBar=null;
        try {
            if (view instanceof CustomRatingBar) {
                ratingBar = (CustomRatingBar) view;
            }

            // A view that is not a CustomRatingBar, or an empty value, leaves the view untouched;
            // a value that cannot be parsed as a float resets the rating to 0.
            if(TextUtils.isEmpty(value) || ratingBar==null){
                return;
            }
            ratingBar.setRating(Float.parseFloat(value));
        }
        catch (NumberFormatException e){
            ratingBar.setRating(0);

        }
    }


    public static void applyTabFont(Context context,TabLayout tabsLayout) {

        try {
            // This assumes the TabLayout's first child is the container of tab views and that each
            // tab is a ViewGroup; a cast failure is caught and printed, and tabs styled before the
            // failure keep the new font.
            ViewGroup vg = (ViewGroup) tabsLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        FontUtil.applyFont(context,tabViewChild,FontUtil.FontFamily.SEMI_BOLD);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String appendAppFlag(String url ) {

        if ( !TextUtils.isEmpty(url )) {
            // "/path" becomes "/path?frmapp=yes" and "/path?id=2" becomes "/path?id=2&frmapp=yes";
            // null or empty input is returned unchanged.
            if ( url.contains("?")) {
                url = url + "&frmapp=yes" ;
            }else {
                url = url + "?frmapp=yes" ;
            }
        }

        return url ;
    }

    public static void shareApp(Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.title_share_app_message));
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.message_share_app));
        context.startActivity(Intent.createChooser(sendIntent, TaltaTecUrls.shareTitle));
    }

    public static void showRatingDialog(final Context context,final String sourceScreen){

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_rate_dialog, null);
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        // All three buttons below close this same dialog instance, so it is created before their
        // listeners are attached.
        final android.app.AlertDialog mWeatherLocationAlertDialog = builder.create();

        view.findViewById(R.id.notnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeatherLocationAlertDialog.dismiss();
                // Skipping does not record a timestamp; only Rate and Feedback do.
                AnalyticsManager.sendEvent("Rating_App","Skip",sourceScreen);
            }
        });

        view.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStoreListing(context);
                updateRateAppTimestamp(context);
                mWeatherLocationAlertDialog.dismiss();
                AnalyticsManager.sendEvent("Rating_App","Rate",sourceScreen);
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending email needs an Activity, so when the context is not one, tapping
                // Feedback does nothing and the dialog stays open.
                if ( context instanceof Activity) {
                    sendFeedbackEmail((Activity) context);
                    updateRateAppTimestamp(context);
                    mWeatherLocationAlertDialog.dismiss();
                    AnalyticsManager.sendEvent("Rating_App","Feedback",sourceScreen);
                }
            }
        });

        mWeatherLocationAlertDialog.show();
    }

    public static void openWebViewActivity(Context context, String url,String title){
        Intent intent = new Intent(context, WebViewActivity.class);
        // WebViewActivity reads the page from the "url" and "title" extras, so these keys must
        // match what it expects.
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    public static void openUrlInBrowser(Context context,String url,String title){
        // When the browser package is present, the page opens in a custom tab; otherwise it falls
        // back to the in-app WebViewActivity.
        if(isChromeInstalled(context))
            new ChromeTabLauncher(context).openCustomTab(url,title);
        else
            openWebViewActivity(context,url,title);

    }



    /**
     * Records the time at which the user acted on the rate app dialog.
     */
    static void updateRateAppTimestamp(Context context) {
        saveRateAppTimestamp(context);
    }


    public static ArrayList<ListItem> addItemWithHeadline(ArrayList<ListItem> list, ListItem listItem) {
        // The list passed in is changed in place and returned; an item without a headline is
        // dropped, and the list stays as it was.
        if (!TextUtils.isEmpty(listItem.getHeadline())){
            list.add(0, listItem);
        }

        return list;
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = ETimesApplication.getAppContext().getPackageManager();
        boolean flag = false ;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            flag = true ;
        } catch (PackageManager.NameNotFoundException e) {
            flag = false ;
        }

        return flag ;
    }

    public static float scaleByDensity(float originalHeightValue,Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scaling is relative to the 160 dpi baseline; on a 480 dpi screen the factor is 3, so 100
        // becomes 300.
        return originalHeightValue * (displayMetrics.densityDpi / 160f);
    }

    public static int dpToPx(int dp,Context context) {
        // The conversion uses the application context's display metrics and truncates, so 10dp at
        // density 2.75 gives 27.
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ETimesApplication.getAppContext().getResources().getDisplayMetrics());
    }

    public static int pxToDp(Context context,float px){
        // The result is truncated toward zero: 100px at density 2.75 is 36.36 and comes back as
        // 36.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static int countWords(String s){

        int wordCount = 0;

        try {
            // HTML is turned into plain text first so tags and entities are not counted as words;
            // if that fails, the raw string is counted.
            s = Html.fromHtml(s).toString();
        }catch (Exception e){

        }

        boolean word = false;
        // A word is counted when a non-letter follows letters, or when a letter is the last
        // character. For "ab cd", the space counts "ab" and the final "d" counts "cd", for 2;
        // digits and apostrophes split words.
        int endOfLine = s.length() - 1;

        for (int i = 0; i < s.length(); i++) {
            // if the char is a letter, word = true.
            if (Character.isLetter(s.charAt(i)) && i != endOfLine) {
                word = true;
                // if char isn't a letter and there have been letters before,
                // counter goes up.
            } else if (!Character.isLetter(s.charAt(i)) && word) {
                wordCount++;
                word = false;
                // last word of String; if it doesn't end with a non letter, it
                // wouldn't count without this.
            } else if (Character.isLetter(s.charAt(i)) && i == endOfLine) {
                wordCount++;
            }
        }
        return wordCount;
    }

    public static boolean fadeIn(View v) {


        // Alpha goes from .25 to 1 over 1 ms, so the change is close to instant; the view is
        // re-enabled, and the method always returns true.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", .25f, 1f);
        fadeIn.setDuration(1);

        fadeIn.start();
        v.setEnabled(true);
        return true;
    }

    public static void fadeOut(View v) {


        // This mirrors fadeIn: alpha drops from 1 to .25 and the view is disabled, so it ignores
        // taps while dimmed.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, "alpha", 1f, .25f);
        fadeOut.setDuration(1);
        fadeOut.start();
        v.setEnabled(false);

    }

    public static ArrayList<ListItem> filterOutAds(ArrayList<ListItem> list) {

        // A new list is always returned and the input is not changed; null or empty input gives an
        // empty list.
        ArrayList<ListItem> tempList = new ArrayList<>();
        if ( list != null && list.size() > 0) {
            for (ListItem item : list) {
                if (!(item instanceof AdListItem)) {
                    tempList.add(item);
                }
            }
        }

        return tempList ;
    }

    public static String reformatDate(String date) {

        String dstr = "";

        // Input in "dd MMM yyyy" is parsed with the default locale, so month names must be in that
        // locale's language; a null or unparseable date returns "".
        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            if ( date != null ) {
                dstr = targetFormat.format( formatter.parse(date) );
            }
        }
        catch (Exception e) {
            System.out.println( "Unable to format date: " + date + e.getMessage() );
            e.printStackTrace();
        }

        return dstr ;
    }

    public static Spanned fromHtmlCompat(String text) {

        // On API 24 and later the flag-based overload in legacy mode is used; older versions only
        // have the one-argument form.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }else {
            return Html.fromHtml(text);
        }
    }

    public static String getAppLabel(String packageName) {
        PackageManager pm  = ETimesApplication.getAppContext().getPackageManager();
        ApplicationInfo ai  = null ;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }

        // A package that cannot be found leaves the info null, so the label falls back to "".
        return (String)((ai != null) ? pm.getApplicationLabel(ai) : "" );
    }

    public static int getColorCompat (Context context , int resColor ) {
        int retVal = 0 ;
        // On API 23 and later the color is resolved with a null theme through the two-argument
        // overload; older versions use the one-argument form.
        if ( Build.VERSION.SDK_INT >= 23 ) {
            retVal = context.getResources().getColor(resColor, null);
        } else {
            retVal = context.getResources().getColor(resColor);
        }

        return retVal ;

    }

    public static String getAndroidId(Context context) {

        String androidId = null ;
        try {
            // Any failure while reading the secure setting is swallowed, leaving the result null.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        catch (Exception e) {

        }

        return androidId ;
    }

    private static String buildFeedbackInfo(){
        StringBuilder sbDetails = new StringBuilder();
        // The body starts with blank lines, then the app version, device maker and model, OS
        // release and device id, each on its own line.
        sbDetails.append("\n\n\n\n");
        sbDetails.append("Below information is required to address your issue in more detail." +
                " Please do not delete/modify this information.");
        sbDetails.append("\n");
        sbDetails.append("App Version - ").append("4.1.0").append("\n");
        sbDetails.append("Device Model - ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        sbDetails.append("\n");
        sbDetails.append("OS Version - ").append(Build.VERSION.RELEASE).append("\n");
        sbDetails.append("Device Id - ").append(getAndroidId(ETimesApplication.getAppContext())).append("\n");
        if (!TextUtils.isEmpty("")) {
            sbDetails.append("UID-").append("");
        }


        return sbDetails.toString();
    }

    public static RecycleAdapterParams createLoadMoreButton(Context context){
        RecycleAdapterParams<String> item =
                new RecycleAdapterParams<>("load more", new HighlightAdapter(context));
        // The load-more row is a RecycleAdapterParams backed by a HighlightAdapter, with level set
        // to 1.
        item.setLevel(1);
        return item;
    }

    public static String getPopkornMetaData(String key) {
        try {
            // The metadata bundle of the named package is read. A missing package is printed, and
            // a missing metadata bundle raises a NullPointerException that is caught; both cases
            // return "".
            ApplicationInfo app = ETimesApplication.getInstance().getPackageManager().getApplicationInfo("in.til.popkorn", PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            return bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            //handled
        }
        return "";
    }

    public static int parseIntSafe(String string){
        try {
            // Null, empty or non-numeric input such as "12a" gives 0, so callers cannot tell a
            // failed parse from a real "0".
            return Integer.parseInt(string);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Provide correct immutability flags according  to the API level , for  SDK version greater than 30
     */
    public static int getPendingIntentFlags(int flags){
        return withPendingIntentMutability(flags, false);
    }

    public static int withPendingIntentMutability(int flags, boolean mutable) {
        // Only on SDK versions above 30 is one of two extra flag bits ORed in, picked by mutable;
        // on older versions the flags come back unchanged.
        if (android.os.Build.VERSION.SDK_INT > 30) {
            flags = flags | (mutable ? 33554432 : 67108864);
        }
        return flags;
    }

    /**
     * Create a popupMenu from context and view , styled for the current app theme
     */
    public static PopupMenu createPopupMenu(Context context, View view) {
        PopupMenu popupMenu;
        int currentTheme = ThemeHelper.currentTheme();
        if (currentTheme == R.style.Theme_ETimes_Base) {
            // The base theme wraps the context in its popup style; any other theme gets a plain
            // menu first.
            popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.Theme_ETimes_Base_PopUpMenuStyle), view);
        } else {
            popupMenu = new PopupMenu(context, view);
        }
        // For the amber theme, the plain menu built above is replaced by one using the amber popup
        // style.
        if (currentTheme == R.style.Theme_ETimes_Amber_Base) {
            popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.Theme_ETimes_Amber_Base_PopUpMenuStyle), view);
        }
        return popupMenu;
    }

    /**
     * Get config string array
     * length of array should be greater than 8
     */
    public static String[] getConfigStringArray() {
        String config = TaltaTecUrls.configStringArray;
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        // String.split drops trailing empty strings, so "a,,,,,,,,," yields one element; the array
        // is returned only when it has 9 or more parts, otherwise null.
        String[] configString = config.split(",");
        System.out.println(Arrays.toString(configString));
        if (configString.length > 8) {
            return configString;
        }
        return null;
    }

    public static int getScreenHeight(Context mContext) {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        // The size comes from the default display through getSize, in pixels.
        display.getSize(size);
        return size.y;
    }

    public static int getScreenWidth(Context mContext) {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        // As with the height, this is the default display's width in pixels from getSize.
        display.getSize(size);
        return size.x;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The status bar height is looked up by name among the platform's dimension resources; if
        // it is not found, the identifier is 0 and the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    /**
     * The list with the section's header item put first, for the first page of a section.
     */
    public static ArrayList<ListItem> addParentItem(ArrayList<ListItem> items, ListItem parentItem) {
        // A new list sized for the header plus all items is built, so the list passed in is not
        // modified and the header always comes first.
        ArrayList<ListItem> withParent = new ArrayList<>(items.size() + 1);
        withParent.add(parentItem);
        withParent.addAll(items);
        return withParent;
    }
}
