/*
 * Builds URL query strings that describe the device, OS version, screen, location and user, and
 * maps the screen size to a numeric bucket. getDeviceDetails and getDeviceInfo each build their
 * string once and keep it in a static field. Both return an empty string, without caching it,
 * while CoreUtilsBase.isPrivate() is true. They return null when encoding or a permission check
 * throws, so the next call tries again. getFixedOSString and getPostfixData reuse getDeviceInfo,
 * and getPaddedString turns the OS and app versions into digit strings for both builders.
 */
package in.slike.player.v3core;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceDetails {

  /**
   * This field is public and is not cached here, so a new value shows up in the next
   * getPostfixData result.
   */
  public static String strToken = "";
  /**
   * getDeviceInfo's string, with v. getDeviceDetails keeps its own, with apikey, in
   * strDeviceDetails.
   */
  private static String strDeviceInfo;
  private static String strDeviceDetails;

  /**
   * A further cache on top of strDeviceInfo. TextUtils.isEmpty treats both the empty private-mode
   * result and a null failed build as unset, so either one is rebuilt on the next call.
   */
  private static String fixedOSData = "";

  /**
   * Creating a query string representation of the device info, including the api key.
   * The result is cached after the first successful build.
   */
  @SuppressLint("DefaultLocale")
  public static String getDeviceDetails() {
    // Checked before the cache, so private mode yields an empty string even after a string has
    // been built.
    if (CoreUtilsBase.isPrivate()) return "";
    if (strDeviceDetails != null) {
      return strDeviceDetails;
    }
    try {
      getPaddedString(CoreUtilsBase.getAppVersion());
    } catch (NullPointerException e1) {
      e1.printStackTrace();
    }
    String version = "";
    try {
      // getPaddedString throws NullPointerException when given null; catching it leaves version
      // empty instead of failing the whole build.
      version = getPaddedString(Build.VERSION.RELEASE);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    try {
      // If encoding or a permission check throws, strDeviceDetails stays null: this call returns
      // null and the next call tries again. %.1f follows the default locale, so the decimal
      // separator can be a comma.
      strDeviceDetails =
          "oss=2&os=15&osv="
              + version
              + "&mf="
              + URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
              + "&sd="
              + String.format("%.1f", CoreUtilsBase.calculateScreenWidthDG())
              + "&apikey="
              + ConfigLoader.get().getAPIkey()
              + "&uuid="
              + CoreUtilsBase.getDeviceAndroidID()
              + "&dm="
              + URLEncoder.encode(Build.MODEL, "UTF-8")
              + "&brand="
              + URLEncoder.encode(Build.BRAND, "UTF-8")
              + "&l="
              + CoreUtilsBase.getLatLong()
              + "&zc="
              + getEncodedStr(CoreUtilsBase.getGeoCity())
              + "&me="
              + 0
              + "&ag="
              + CoreUtilsBase.getUserAge()
              + "&g="
              + CoreUtilsBase.getGender()
              + "&ste="
              + getEncodedStr(CoreUtilsBase.getGeoState())
              + "&c="
              + getEncodedStr(CoreUtilsBase.getGeoCountry());
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (SecurityException secex) {
      secex.printStackTrace();
    }
    return strDeviceDetails;
  }

  /**
   * Creating a query string representation of the device info, including the padded app version.
   * The result is cached after the first successful build.
   */
  @SuppressLint("DefaultLocale")
  public static String getDeviceInfo() {
    if (CoreUtilsBase.isPrivate()) return "";
    if (strDeviceInfo != null) {
      return strDeviceInfo;
    }
    String appVersion = "";
    try {
      // Unlike getDeviceDetails, this string carries the padded app version as v= and has no
      // apikey. A null app version leaves v empty.
      appVersion = getPaddedString(CoreUtilsBase.getAppVersion());
    } catch (NullPointerException ignored) {
    }
    String version = "";
    try {
      version = getPaddedString(Build.VERSION.RELEASE);
    } catch (NullPointerException ignored) {
    }

    try {
      strDeviceInfo =
          "oss=2&os=15&osv="
              + version
              + "&mf="
              + getEncodedStr(Build.MANUFACTURER)
              + "&sd="
              + String.format("%.1f", CoreUtilsBase.calculateScreenWidthDG())
              + "&v="
              + appVersion
              + "&uuid="
              + CoreUtilsBase.getDeviceAndroidID()
              + "&dm="
              + getEncodedStr(Build.MODEL)
              + "&brand="
              + getEncodedStr(Build.BRAND)
              + "&l="
              + CoreUtilsBase.getLatLong()
              + "&zc="
              + getEncodedStr(CoreUtilsBase.getGeoCity())
              + "&me="
              + 0
              + "&ag="
              + CoreUtilsBase.getUserAge()
              + "&g="
              + CoreUtilsBase.getGender()
              + "&ste="
              + getEncodedStr(CoreUtilsBase.getGeoState())
              + "&c="
              + getEncodedStr(CoreUtilsBase.getGeoCountry());
    } catch (UnsupportedEncodingException ignored) {
    } catch (SecurityException ignored) {
    }

    return strDeviceInfo;
  }

  /**
   * Maps null and empty to an empty string, because URLEncoder.encode throws on null. Unknown geo
   * values therefore become empty fields.
   */
  private static String getEncodedStr(String str) throws UnsupportedEncodingException {
    if (TextUtils.isEmpty(str)) {
      return "";
    }

    return URLEncoder.encode(str, "UTF-8");
  }

  public static String getFixedOSString() {
    if (TextUtils.isEmpty(fixedOSData)) {
      fixedOSData = getDeviceInfo();
    }
    return fixedOSData;
  }

  /**
   * Creating a string representation of the Android version.
   * Every term after the first that is at most 99 is prefixed with a 0,
   * so 6.0.1 will be represented as 60001
   */
  @SuppressLint("DefaultLocale")
  public static String getPaddedString(String versionReleaseTerm) {
    // Worked trace for 6.0.1: the terms give 6, then 0 padded to 00, then 1 padded to 01, which
    // makes 60001. The first term is never padded. A term above 99 is appended as it is, so 1.100
    // gives 1100. A term that does not parse as an int is dropped, and a string without a dot,
    // such as 10, is returned unchanged. Null input throws NullPointerException at split.
    String[] splitString = versionReleaseTerm.split("\\.");
    int length = splitString.length;
    if (length <= 1) {
      return versionReleaseTerm;
    }

    String str = "";
    for (int count = 0; count < length; count++) {
      if (splitString[count] instanceof String) {
        try {
          int term = Integer.parseInt(splitString[count]);
          if (term <= 99 && count > 0) {
            str = String.format("%s0%d", str, term);
          } else {
            str = String.format("%s%s", str, splitString[count]);
          }
        } catch (NumberFormatException ignored) {
        }
      }
    }
    return str;
  }

  public static String getPostfixData() {
    // Built on each call, so a changed strToken is picked up while the device part stays cached.
    return "&token=" + strToken + "&" + getDeviceInfo();
  }

  public static int getScreenResolution() {

    int width = CoreUtilsBase.getDeviceWidth();
    int height = CoreUtilsBase.getDeviceHeight();

    // Buckets are tested in order and the first whose width and height limits both hold wins, so
    // order matters. An 800x600 screen hits 24 before 5 can match. A portrait 1080x1920 matches
    // none and gives 101, while 1920x1080 gives 19.
    if (width <= 320 && height <= 480) return 1;
    else if (width <= 480 && height <= 800) return 2;
    else if (width <= 480 && height <= 854) return 3;
    else if (width <= 540 && height <= 960) return 4;
    else if (width <= 800 && height <= 1300) return 24;
    else if (width <= 1024 && height <= 600) return 5;

    else if (width <= 1024 && height <= 768) return 6;
    else if (width <= 1152 && height <= 864) return 7;
    else if (width <= 1280 && height <= 720) return 8;
    else if (width <= 1280 && height <= 768) return 9;
    else if (width <= 1280 && height <= 800) return 10;
    else if (width <= 1280 && height <= 960) return 11;
    else if (width <= 1280 && height <= 1024) return 12;
    else if (width <= 1360 && height <= 768) return 13;
    else if (width <= 1366 && height <= 768) return 14;
    else if (width <= 1400 && height <= 1050) return 15;
    else if (width <= 1440 && height <= 900) return 16;
    else if (width <= 1600 && height <= 900) return 17;
    else if (width <= 1680 && height <= 1050) return 18;
    else if (width <= 1920 && height <= 1080) return 19;
    else if (width <= 1920 && height <= 1200) return 20;
    else if (width <= 2048 && height <= 1536) return 21;
    else if (width <= 2560 && height <= 1440) return 22;
    else if (width <= 2560 && height <= 1600) return 23;
    else return 101;
  }
}
