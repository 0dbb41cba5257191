/*
 * Builds a URL query string that describes the device, OS, app, location and user profile, and
 * keeps a session ID that lapses after a period without calls. getDeviceInfo builds the string
 * once and caches it in a static field. getFixedOSString and getPostfixData reuse that cached
 * string, and getPostfixData puts the current token in front of it. getPaddedString turns dotted
 * version names into compact numbers for the string. getScreenResolution maps the device size to a
 * numeric bucket code. All state is static, so it is shared by the whole process.
 */
package in.slike.player.core.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import in.slike.player.core.utils.CoreUtils;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SlikeDeviceDetails {

    /**
     * Cached query string, null until a build completes; after that getDeviceInfo returns it
     * unchanged, so later location or profile changes never reach it.
     */
    private static String strDeviceInfo;
    /**
     * Token that getPostfixData reads on every call, so changes to it take effect at once; empty
     * by default.
     */
    public static String strToken = "";

    private static String strSessionID;
    /**
     * Time in milliseconds of the most recent getSessionID call, used to measure how long the
     * session has been idle.
     */
    private static long sessionTimeCode;
    private static String fixedOSData = "";

    /**
     * The result is cached on the first successful build, and a null version name leaves the v or
     * osv value empty.
     */
    @SuppressLint("DefaultLocale")
    public static String getDeviceInfo() {

        if (strDeviceInfo != null)
            return strDeviceInfo;

        // The returned context is not stored or used below.
        SlikeGlobalDataCache.getInstance().getContext();

        String strVersionName = "";
        try {
            // Version names are compacted, for example "2.5.10" becomes "20510"; a null version
            // throws inside split, which the catch turns into an empty value.
            strVersionName = getPaddedString(CoreUtilsBase.getAppVersion());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        String strOSVersionName = "";
        try {
            strOSVersionName = getPaddedString(Build.VERSION.RELEASE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The whole concatenation is evaluated before it is assigned, so if any URLEncoder call
        // throws, strDeviceInfo stays null and the next call builds it again.
        try {
            strDeviceInfo = "oss=2"
                    + "&os=15"
                    + "&osv="
                    + strOSVersionName
                    + "&mf="
                    + URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
                    + "&sd="
                    + String.format("%.1f", CoreUtilsBase.calculateScreenWidthDG())
                    + "&apikey="
                    + CoreUtils.getAPIkey()
                    + "&v="
                    + strVersionName
                    + "&uuid="
                    + CoreUtilsBase.getDeviceAndroidID()
                    + "&dm="
                    + URLEncoder.encode(Build.MODEL, "UTF-8")
                    + "&brand="
                    + URLEncoder.encode(Build.BRAND, "UTF-8")
                    + "&l=" + CoreUtilsBase.getLatLong()
                    + "&zc=" + URLEncoder.encode(String.valueOf(CoreUtilsBase.getGeoCity()), "UTF-8")
                    + "&me=0"
                    + "&ag=" + CoreUtilsBase.getUserAge()
                    + "&g=" + CoreUtilsBase.getGender()
                    + "&ste=" + URLEncoder.encode(String.valueOf(CoreUtilsBase.getGeoState()), "UTF-8")
                    + "&c=" + URLEncoder.encode(String.valueOf(CoreUtilsBase.getGeoCountry()), "UTF-8");

            // The IMEI is added only when the getGDPAEnabled flag is false, and only after the
            // base string is stored; a SecurityException here therefore leaves the cached string
            // without imei.
            if (!SlikeGlobalDataCache.getInstance().getGDPAEnabled()) {
                String strIMEI = CoreUtilsBase.getImeiNumber();
                if (strIMEI != null)
                    strDeviceInfo += "&imei=" + strIMEI;
            }
        } catch (UnsupportedEncodingException e) {
            if (ConfigLoader.showLogs)
                e.printStackTrace();
        } catch (SecurityException se) {
            if (ConfigLoader.showLogs)
                se.printStackTrace();
        }
        return strDeviceInfo;
    }

    public static String getFixedOSString() {
        // Filled from getDeviceInfo on first use and returned as is afterwards.
        if (fixedOSData.isEmpty())
            fixedOSData = getDeviceInfo();

        return fixedOSData;
    }

    /**
     * The dots are removed, and every part after the first that parses to 0–9 gets a leading zero;
     * for example "8.1.0" becomes "80100" and "10.3" becomes "1003". A string with no dot is
     * returned unchanged, and parts that are not numbers are silently dropped.
     */
    @SuppressLint("DefaultLocale")
    private static String getPaddedString(String unpaddedStr) {
        String[] tokens = unpaddedStr.split("\\.");
        final int tokenslen = tokens.length;
        if (tokenslen <= 1)
            return unpaddedStr;

        String strReturn = "";
        for (int i = 0; i < tokenslen; i++) {
            String token = tokens[i];
            if (token instanceof String) {
                try {
                    int tokenint = Integer.parseInt(token);
                    if (tokenint <= 9 && i > 0)
                        strReturn = String.format("%s0%d", strReturn, tokenint);
                    else
                        strReturn = String.format("%s%s", strReturn, token);
                } catch (NumberFormatException ne) {
                }
            }
        }

        return strReturn;
    }

    public static String getPostfixData() {
        // The token is read fresh on each call, while the device part comes from the cache.
        String strTokenData = "&token=" + strToken + "&" + getDeviceInfo();
        return strTokenData;
    }

    /**
     * Returns the code of the first range whose width and height limits both fit, so the order of
     * the checks matters. For example, 720x1280 fails the first three checks and matches width
     * ≤800, height ≤1300, giving 24. A size like 1440x3040 matches no range and gives 101.
     */
    public static int getScreenResolution() {
        int width = CoreUtilsBase.getDeviceWidth();
        int height = CoreUtilsBase.getDeviceHeight();

        if (width <= 320 && height <= 480)
            return 1;
        else if (width <= 480 && height <= 800)
            return 2;
        else if (width <= 480 && height <= 854)
            return 3;
        else if (width <= 540 && height <= 960)
            return 4;
        else if (width <= 800 && height <= 1300)
            return 24;
        else if (width <= 1024 && height <= 600)
            return 5;
        else if (width <= 1024 && height <= 768)
            return 6;
        else if (width <= 1152 && height <= 864)
            return 7;
        else if (width <= 1280 && height <= 720)
            return 8;
        else if (width <= 1280 && height <= 768)
            return 9;
        else if (width <= 1280 && height <= 800)
            return 10;
        else if (width <= 1280 && height <= 960)
            return 11;
        else if (width <= 1280 && height <= 1024)
            return 12;
        else if (width <= 1360 && height <= 768)
            return 13;
        else if (width <= 1366 && height <= 768)
            return 14;
        else if (width <= 1400 && height <= 1050)
            return 15;
        else if (width <= 1440 && height <= 900)
            return 16;
        else if (width <= 1600 && height <= 900)
            return 17;
        else if (width <= 1680 && height <= 1050)
            return 18;
        else if (width <= 1920 && height <= 1080)
            return 19;
        else if (width <= 1920 && height <= 1200)
            return 20;
        else if (width <= 2048 && height <= 1536)
            return 21;
        else if (width <= 2560 && height <= 1440)
            return 22;
        else if (width <= 2560 && height <= 1600)
            return 23;
        else
            return 101;
    }

    /**
     * Sliding idle window: a new ID is made only when none exists or the gap since the last call
     * is longer than getUserSessionInterval, measured in milliseconds. Because the timestamp is
     * refreshed on every call, calls that keep coming inside the interval keep the same ID. The
     * context argument is not used.
     */
    public static String getSessionID(Context context) {
        if (strSessionID == null
                || (System.currentTimeMillis() - sessionTimeCode) > CoreUtilsBase.getUserSessionInterval()) {
            strSessionID = CoreUtilsBase.getSSID("");
        }
        sessionTimeCode = System.currentTimeMillis();
        return strSessionID;
    }
}
