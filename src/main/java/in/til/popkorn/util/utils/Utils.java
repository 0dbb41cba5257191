/*
 * Gathers static helpers for the older screens; none keeps state of its own. The HTML helpers
 * parse one story element with jsoup and return a view. Image and video thumbnails come back with
 * only their URL stored, for the caller to load, while tables and other iframes become WebViews
 * holding the markup. The image URL helpers append width or msid parts to a source URL or to a
 * fixed base. The reading-language pair shares BBApplication's string store: the offered list is
 * saved as Gson JSON and the choice as comma-joined ids, and reading the choice joins the two.
 */
package in.til.popkorn.util.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.carousel.NEObj;
import in.til.popkorn.model.langauge.Language;
import in.til.popkorn.model.movieschedule.TheatreSchedule;
import in.til.popkorn.ui.activities.MOListingActivity;
import in.til.popkorn.ui.activities.NewsLinkDetailActivity;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;

/**
 * Helpers of the older screens: sizes, version checks, movie status tags, image URLs, sharing
 * text, the views made from story HTML, and the languages the user reads in.
 */
public class Utils {

    /**
     * Store key of the offered languages, kept as Gson JSON and read back by getLanguageLocalList.
     */
    private static final String KEY_LANGUAGE_LIST = "KEY_LANGUAGE_LIST";
    /**
     * Store key of the chosen language ids, kept comma-joined.
     */
    private static final String KEY_SELECTED_LANGUAGE_IDS = "KEY_SELECTED_LANGUAGE_IDS";
    /**
     * Prefix of every news image URL built below; the msid and size parts follow it.
     */
    private static final String NEWS_IMAGE_BASE = "http://newsportal.example/thumb/";

    // ---- sizes and versions ----

    public static int dpToPx(int dp, Context context) {
        // Scales by display density and truncates toward zero: 16 dp at density 2 gives 32.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Each has* check compares the running API level with one release, and is true on that release
     * and every later one.
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * A null array gives an empty copy. Keys and values are copied one by one, so later changes to
     * either array do not show in the other.
     */
    public static SparseBooleanArray getClone(SparseBooleanArray array) {
        SparseBooleanArray clone = new SparseBooleanArray();
        for (int i = 0; array != null && i < array.size(); i++) {
            clone.put(array.keyAt(i), array.valueAt(i));
        }
        return clone;
    }

    /**
     * Follows Double.parseDouble, so surrounding whitespace, 1e3 and NaN all count as numeric;
     * null text throws NullPointerException instead of returning false.
     */
    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Flag 0 asks for no extra package details; only whether the lookup succeeds matters.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when the package exists and its application is enabled; a missing package gives
     * false, the same as a disabled one.
     */
    public static boolean isPackageEnabled(String packageName, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** "2h 15min" for 135 minutes. */
    public static String getDurationInHrsAndMin(int minutes) {
        // Uses integer division and remainder: 135 gives 2 and 15; 45 gives 45min, and 120 gives
        // 2h.
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "min";
        }
        return rest == 0 ? hours + "h" : hours + "h " + rest + "min";
    }

    /** A "yyyy-MM-dd" date in milliseconds; 0 when it does not parse. */
    public static long getDateLong(String date) {
        // Parses in the device's default time zone, so the result is that zone's midnight; null
        // input throws NullPointerException inside parse and also maps to 0.
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    // ---- movie status: is_running 1 now showing, 2 upcoming, other out of theatres ----

    public static String getTag(String isRunning) {
        // The strings come from the application context, so the tag follows the app's current
        // locale; null or any value other than 1 or 2 gives out of theatres.
        Context context = BBApplication.getContext();
        if ("1".equals(isRunning)) {
            return context.getString(R.string.now_showing);
        } else if ("2".equals(isRunning)) {
            return context.getString(R.string.upcoming);
        }
        return context.getString(R.string.out_of_theatres);
    }

    /**
     * Compares with the localised string, so the tag must come from getTag under the same locale.
     */
    public static boolean isUpcoming(Context context, String tag) {
        return context.getString(R.string.upcoming).equals(tag);
    }

    public static boolean isOutOfTheatres(Context context, String tag) {
        return context.getString(R.string.out_of_theatres).equals(tag);
    }

    /** Opens the Movies tab on the given page: 0 now showing, 1 upcoming, 2 theatres. */
    public static void openMOListing(Context context, int tabPosition) {
        Intent intent = new Intent(context, MOListingActivity.class);
        intent.putExtra("tab_selected_position", tabPosition);
        context.startActivity(intent);
    }

    /**
     * The schedules of one "language dimension" (e.g. "Hindi 2D"), distances rounded to two
     * places, nearest theatre first when the location is known, else by theatre name.
     */
    public static ArrayList<TheatreSchedule> filterLanguageDimension(ArrayList<TheatreSchedule> schedules, String languageDimension, boolean isLocationEnabled) {
        // A null list gives an empty result; the result is always a new list.
        ArrayList<TheatreSchedule> filtered = new ArrayList<>();
        if (schedules == null) {
            return filtered;
        }
        for (TheatreSchedule schedule : schedules) {
            // The key is the language name and the dimension name, each trimmed and joined by one
            // space; languageDimension itself is not trimmed, so it must match exactly.
            if (languageDimension.equals(schedule.getLanguage_name().trim() + " " + schedule.getDimension_name().trim())) {
                // Rounds in place on the shared theatre object, so the caller's schedules see the
                // rounded distance too: 3.14159 becomes round(314.159) / 100 = 3.14.
                schedule.getTheatre().setDistance(Math.round(schedule.getTheatre().getDistance() * 100.0) / 100.0);
                filtered.add(schedule);
            }
        }
        Comparator<TheatreSchedule> order = isLocationEnabled
                ? new Comparator<TheatreSchedule>() {
                    @Override
                    public int compare(TheatreSchedule a, TheatreSchedule b) {
                        return Double.compare(a.getTheatre().getDistance(), b.getTheatre().getDistance());
                    }
                }
                : new Comparator<TheatreSchedule>() {
                    @Override
                    public int compare(TheatreSchedule a, TheatreSchedule b) {
                        return a.getTheatre().getTheatre_name().compareToIgnoreCase(b.getTheatre().getTheatre_name());
                    }
                };
        // Collections.sort is stable, so schedules with equal distance or equal name keep their
        // input order.
        Collections.sort(filtered, order);
        return filtered;
    }

    // ---- image URLs ----

    private static String withWidth(String url, int widthPx) {
        // Null or empty URLs come back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Appends the width as one more query parameter: a.jpg with 300 gives a.jpg?width=300, and
        // a.jpg?q=1 gives a.jpg?q=1&width=300.
        return url + (url.contains("?") ? "&" : "?") + "width=" + widthPx;
    }

    /** A poster at the given width in pixels. */
    public static String getUrlPortrait(float density, String url, int widthPx) {
        return withWidth(url, widthPx);
    }

    /** A landscape image at the given width in pixels. */
    public static String getUrl(int densityDpi, String url, int widthPx) {
        return withWidth(url, widthPx);
    }

    /** The YouTube thumbnail of a video, larger on denser screens. */
    public static String getYoutubeUrl(float density, String videoId) {
        // Density 2 or more uses hqdefault; density 1.5 uses mqdefault.
        return "https://img.youtube.com/vi/" + videoId + (density >= 2 ? "/hqdefault.jpg" : "/mqdefault.jpg");
    }

    public static String getNewsDetailYoutubeUrl(float density, String videoId) {
        // At each density this story-detail variant is one size up from getYoutubeUrl.
        return "https://img.youtube.com/vi/" + videoId + (density >= 2 ? "/sddefault.jpg" : "/hqdefault.jpg");
    }

    public static String getNewsPhotoImageUrl(float density, String msid, int widthPx) {
        // msid 42 at 300 px gives the base followed by msid-42,width-300.cms.
        return NEWS_IMAGE_BASE + "msid-" + msid + ",width-" + widthPx + ".cms";
    }

    public static String getFeaturedNewsPhotoImageUrl(Context context, float density, String msid, int widthDp, int heightPx) {
        // The width is given in dp and converted, while the height is already in pixels: 100 dp at
        // density 2 gives width-200.
        return NEWS_IMAGE_BASE + "msid-" + msid + ",width-" + dpToPx(widthDp, context) + ",height-" + heightPx + ".cms";
    }

    public static String getPhotostoryImageUrl(Context context, float density, String id, int width, int height) {
        return NEWS_IMAGE_BASE + "msid-" + id + ",width-" + width + ",height-" + height + ".cms";
    }

    // ---- sharing ----

    /** Fills {title} and {url} of a sharing template. */
    public static String buildSharingText(String template, String title, String url) {
        // String.replace swaps every occurrence. The title goes in first, so a title containing
        // {url} gets the URL as well. Null values become empty text.
        return template.replace("{title}", title == null ? "" : title).replace("{url}", url == null ? "" : url);
    }

    /** Fills {user}, {title} and {url} of a review sharing template. */
    public static String buildSharingTextForReview(String template, String title, String url, String user) {
        // {user} is replaced last, so it is also replaced inside the title or URL already
        // inserted.
        return buildSharingText(template, title, url).replace("{user}", user == null ? "" : user);
    }

    /** The colour as background, a lighter grey while pressed. */
    public static Drawable generateSelectorFromDrawables(Context context, int colorRes) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable picks the first matching state, and the empty state set matches every
        // state, so the pressed entry must be added first.
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ContextCompat.getColor(context, R.color.header_divider_bg)));
        selector.addState(new int[]{}, new ColorDrawable(ContextCompat.getColor(context, colorRes)));
        return selector;
    }

    /** Opens a carousel story: a photo gallery, a video story or a text story. */
    public static void sendNewsDetailIntent(Context context, NEObj obj) {
        NEObj.NEObjStory story = obj.getNeObjStory();
        Intent intent = new Intent();
        intent.putExtra("news_id", story.getMsidImage());
        intent.putExtra("is_photostory", story.isPhotoStory());
        // photostory_id is sent only for photo stories and is taken from the story's
        // hoverridelink.
        if (story.isPhotoStory()) {
            intent.putExtra("photostory_id", story.getHoverridelink());
        }
        intent.putExtra("is_video_news", story.isVideoStory());
        intent.putExtra("from_deep_link", false);
        intent.setComponent(new ComponentName(context, NewsLinkDetailActivity.class));
        context.startActivity(intent);
    }

    // ---- views made from story HTML ----

    private static Element firstElement(String html) {
        // Takes the first element of the parsed fragment; text with no element leaves the body
        // itself, on which attribute lookups find nothing.
        Element body = Jsoup.parseBodyFragment(html).body();
        return body.children().isEmpty() ? body : body.child(0);
    }

    private static String youtubeId(String src) {
        if (src == null) {
            return null;
        }
        Uri uri = Uri.parse(src);
        if (uri.getQueryParameter("v") != null) {
            return uri.getQueryParameter("v");
        }
        if (src.contains("youtu")) {
            return uri.getLastPathSegment();
        }
        return null;
    }

    /** An &lt;img&gt;: a full-width image to be loaded from its src. */
    public static View getImageViewForString(Context context, String html) {
        // Only the src is stored on the view; nothing here loads it, so the caller has to start
        // the load.
        GlideImageView imageView = new GlideImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setUrl(firstElement(html).attr("src"));
        return imageView;
    }

    /** A &lt;video&gt;: its thumbnail at im_youtube_thumb with a play mark; a tap plays it. */
    public static View getVideoViewForString(Context context, String html) {
        Element video = firstElement(html);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GlideImageView thumb = new GlideImageView(context);
        thumb.setId(R.id.im_youtube_thumb);
        thumb.setAdjustViewBounds(true);
        // An explicit youtubeid attribute wins over an id parsed from src.
        String youtubeId = video.hasAttr("youtubeid") ? video.attr("youtubeid") : youtubeId(video.attr("src"));
        if (!TextUtils.isEmpty(youtubeId)) {
            thumb.setYoutubeId(youtubeId);
            thumb.setUrl(getYoutubeUrl(context.getResources().getDisplayMetrics().density, youtubeId));
        } else {
            // Without a YouTube id the video is taken as Kaltura: its kalturaid attribute or,
            // failing that, its src, with the poster as the thumbnail.
            thumb.setKalturaId(video.hasAttr("kalturaid") ? video.attr("kalturaid") : video.attr("src"));
            thumb.setUrl(video.attr("poster"));
        }
        // The thumbnail is added before the play icon, so the icon draws on top of it.
        layout.addView(thumb, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView play = new ImageView(context);
        play.setImageResource(R.drawable.icon_play_news);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(play, playParams);
        return layout;
    }

    /** An &lt;iframe&gt;: a YouTube embed becomes a video thumbnail, anything else a web view. */
    public static View getIframeViewForString(Context context, String html) {
        String src = firstElement(html).attr("src");
        // A YouTube src is rewritten as a video fragment with a youtubeid attribute, so it takes
        // the same thumbnail path as story videos.
        if (youtubeId(src) != null) {
            return getVideoViewForString(context, "<video youtubeid=\"" + youtubeId(src) + "\"></video>");
        }
        return webView(context, html);
    }

    /** A &lt;twitter&gt; embed: the tweet's text. */
    public static View getTweetViewForTweet(Context context, String html) {
        TextView textView = new TextView(context);
        // text() drops all tags and keeps only the tweet's visible text.
        textView.setText(Jsoup.parseBodyFragment(html).text());
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_white));
        return textView;
    }

    /** A &lt;table&gt;: drawn by a web view. */
    public static View getTableViewForData(Context context, String html) {
        return webView(context, html);
    }

    private static View webView(Context context, String html) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // No base URL is given, so relative links inside the fragment have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return webView;
    }

    // ---- reading languages ----

    /** Keeps the languages the API offers. */
    public static void saveLanguageListLocally(ArrayList<Language> languages) {
        // Replaces any list stored before; the whole list is written as one JSON string.
        BBApplication.putStringValue(KEY_LANGUAGE_LIST, new Gson().toJson(languages));
    }

    public static ArrayList<Language> getLanguageLocalList() {
        String json = BBApplication.getStringValue(KEY_LANGUAGE_LIST);
        // With nothing stored yet, the result is an empty list.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        ArrayList<Language> languages = new Gson().fromJson(json, new TypeToken<ArrayList<Language>>() {
        }.getType());
        // Gson returns null for text that holds a JSON null, so the empty list covers that case
        // too.
        return languages == null ? new ArrayList<Language>() : languages;
    }

    /** Stores which languages the user reads in, by id. */
    public static void saveLanguageSelectedLocalList(List<Language> selected) {
        // Joins the ids with commas and no spaces: ids 3 and 7 give 3,7.
        StringBuilder ids = new StringBuilder();
        for (Language language : selected) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(language.getLanguage_id());
        }
        BBApplication.putStringValue(KEY_SELECTED_LANGUAGE_IDS, ids.toString());
    }

    /** The offered languages the user has chosen, in the offered order. */
    public static ArrayList<Language> getLanguageSelectedLocalList() {
        // The chosen ids are matched against the stored offered list, so the result follows the
        // offered order and drops ids that are no longer offered.
        List<String> ids = Arrays.asList(BBApplication.getStringValue(KEY_SELECTED_LANGUAGE_IDS).split(","));
        ArrayList<Language> selected = new ArrayList<>();
        for (Language language : getLanguageLocalList()) {
            if (ids.contains(language.getLanguage_id())) {
                selected.add(language);
            }
        }
        return selected;
    }
}
