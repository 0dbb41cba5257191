/*
 * Reads screen sizes in pixels from the context's display metrics, resolves theme attributes into
 * a pixel size or a colour, and shows or hides the soft keyboard through InputMethodManager. The
 * methods share no state, and each works on its own.
 */
package com.ixvevel.etimes.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, theme values and the soft keyboard.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        // Gives the same value as getDisplayWidth, namely the width of the current display
        // metrics, which follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The theme's action bar height in px; 0 when the theme sets none. */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows attribute references down to the final dimension.
        // complexToDimensionPixelSize then turns it into whole pixels for this screen's density.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The colour a theme attribute holds, or defaultColor when the theme has none. */
    public static int getThemeColor(int attr, Context context, int defaultColor) {
        // The array holds one attribute, so its colour sits at index 0.
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, defaultColor);
        } finally {
            // Recycling in finally returns the TypedArray even if getColor throws.
            array.recycle();
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // hideSoftInputFromWindow needs a window token. With no focused view, the decor view's
            // token still points the call at this window.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // The keyboard is shown for the focused view, so focus is requested before asking for it.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
