/*
 * Appends width, height and resizemode query parameters to image URLs, taking sizes from the
 * screen width or from a scale factor, and uses AppConfig.defaultTabId when no resize mode is
 * given. Other helpers URL-decode a string, add a curpg page parameter, and put a fresh random
 * value into URLs that carry sso_id. Every method is static and keeps no state; each builds and
 * returns a new string.
 */
package com.ixvevel.etimes.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.config.AppConfig;

public class ImageUrlUtils {
    public static String decodeUrl(String url)
    {
        try {
            // A '+' decodes to a space and %XX sequences decode as UTF-8 bytes; if the exception
            // is caught, the input is returned unchanged.
            url = URLDecoder.decode(url, "UTF-8");
        }  catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return url;
    }
     public static String buildPortraitUrl(Context mContext, String url, String tabId) {

        String tabId_fResizeMode =tabId;

        if(TextUtils.isEmpty(tabId))
        {
            tabId_fResizeMode = AppConfig.defaultTabId;
        }

        String original_url =url;

        int reqWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // The height is three quarters of the screen width, and integer division truncates: a
        // width of 1080 gives 810, and 1081 gives 810 as well.
        int reqHeight = reqWidth * 3 / 4;

        // The separator is always '&', so the caller's URL must already contain a '?'.
        url=original_url+"&width="+reqWidth+"&height="+reqHeight+"&resizemode="+tabId_fResizeMode;

        Log.d("Portrait",url);
        return url;
    }


    public static String buildScaledUrl(float scaleSize,int width, int height,String url,String tabId) {
        StringBuffer requiredImageUrl = new StringBuffer();

        // The float result is truncated toward zero: a width of 101 at scale 0.5 gives 50.5, which
        // becomes 50.
        int scaledwidth = (int) (width * scaleSize);
        int scaledheight = (int) (height * scaleSize);

        String actualUrl = url;

        if(TextUtils.isEmpty(tabId)) {
            tabId = AppConfig.defaultTabId;
        }

        actualUrl =actualUrl+"&width="+scaledwidth+"&height="+scaledheight+"&resizemode="+"" +tabId;

        return requiredImageUrl.append(actualUrl).toString();
    }

    /**
     * For the same arguments this returns the same string as buildScaledUrl.
     */
    public static String buildSizedUrl(float scaleSize,int width, int height,String url,String tabId) {
        StringBuffer requiredImageUrl = new StringBuffer();

        int scledWidth = (int) (width * scaleSize);
        int scledHeight = (int) (height * scaleSize);

        String actualUrl = url;

        if(TextUtils.isEmpty(tabId)) {
            tabId = AppConfig.defaultTabId;
        }

        actualUrl =actualUrl+"&width="+scledWidth+"&height="+scledHeight+"&resizemode="+tabId;

        return requiredImageUrl.append(actualUrl).toString();
    }

    public static String appendPageParam(String url, int page) {
        // "a/b" with page 2 becomes "a/b?curpg=2", and "a?x=1" becomes "a?x=1&curpg=2"; a null url
        // throws a NullPointerException.
        return url + (!url.contains("?")?"?":"&") + "curpg=" + page;
    }


    public static String buildPortraitCoverUrl(Context mContext, String url) {

        String tabId_fResizeMode = "8";

        String original_url =url;

        int reqWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // The height follows a 360:494 ratio: a width of 720 gives 720*494/360 = 988.
        int reqHeight = reqWidth * 494 / 360;

        url=original_url+"&width="+reqWidth+"&height="+reqHeight+"&resizemode="+tabId_fResizeMode;

        Log.d("Portrait",url);
        return url;
    }

    /**
     * Refresh the random number parameter in a feed URL that contains sso_id.
     *
     * @return the refreshed URL
     */
    public static String refreshRandomParam(String url) {
        // URLs without sso_id are returned as they are, with no random value added.
        if(!url.contains("sso_id")){
            return  url;
        }
        String newRandom = CommonUtils.generateUniqueId();
        String k = "";
        // String.replace substitutes every "<random>" placeholder, not just the first.
        if (url.contains("<random>")) {
            k = url.replace("<random>", newRandom);
        } else {
            // Only the first "&random=" is matched. For "x?sso_id=1&random=5&a=b", the '&' after
            // the old value is found, backup becomes "&a=b", and the result is
            // "x?sso_id=1&random=NEW&a=b". With no later '&', everything after "&random=" is
            // replaced.
            int pos = url.indexOf("&random=");
            if (pos >= 0) {
                int andpos = url.indexOf('&', pos + 1);
                String backup = "";
                if (andpos > 0) {
                    backup = url.substring(andpos, url.length());
                }
                k = url.substring(0, pos + "&random=".length()) + newRandom + backup;
            } else {
                k = url + "&random=" + newRandom;
            }
        }
        return k;
    }

    public static String buildUrlWithSize(String url, int width, int height,String tabId)
    {
        StringBuffer requiredImageUrl = new StringBuffer(url);
        // If there is no '?', the result starts with "?&": for "img" with width 100 and height 0
        // it becomes "img?&width=100&resizemode=" plus the tab id.
        if(!url.contains("?"))
        {
            requiredImageUrl.append("?");
        }

        if(width!=0)
        {
            requiredImageUrl.append("&width="+width);
        }
        else
        {
            // When both sizes are 0, the original url is returned, so any '?' appended above is
            // dropped.
            if(height==0)
                return url;
        }
        if(height!=0)
        {
            requiredImageUrl.append("&height="+height);
        }
        if(TextUtils.isEmpty(tabId))
        {
            tabId = AppConfig.defaultTabId;
        }
        requiredImageUrl.append("&resizemode=" + tabId);

        return requiredImageUrl.toString();
    }
}
