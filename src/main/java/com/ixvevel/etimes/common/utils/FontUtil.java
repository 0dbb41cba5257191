package com.ixvevel.etimes.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The app's text faces by weight, made once from the platform's sans-serif families and shared.
 */
public final class FontUtil {

    public enum FontFamily {
        LIGHT("sans-serif-light"),
        REGULAR("sans-serif"),
        MEDIUM("sans-serif-medium"),
        SEMI_BOLD("sans-serif-medium"),
        BOLD("sans-serif");

        final String family;

        FontFamily(String family) {
            this.family = family;
        }
    }

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    private FontUtil() {
    }

    /** Makes the faces of every weight ahead of their first use. */
    public static void initialize(Context context) {
        for (FontFamily fontFamily : FontFamily.values()) {
            getTypeface(context, fontFamily);
        }
    }

    public static synchronized Typeface getTypeface(Context context, FontFamily fontFamily) {
        Typeface typeface = typefaces.get(fontFamily.name());
        if (typeface == null) {
            typeface = Typeface.create(fontFamily.family,
                    fontFamily == FontFamily.BOLD ? Typeface.BOLD : Typeface.NORMAL);
            typefaces.put(fontFamily.name(), typeface);
        }
        return typeface;
    }

    /**
     * A face by the name a layout gives it: a FontFamily name (any case), or a platform family
     * name; null for an empty name.
     */
    public static Typeface getTypeface(Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        for (FontFamily fontFamily : FontFamily.values()) {
            if (fontFamily.name().equalsIgnoreCase(fontName.replace('-', '_'))) {
                return getTypeface(context, fontFamily);
            }
        }
        synchronized (FontUtil.class) {
            Typeface typeface = typefaces.get(fontName);
            if (typeface == null) {
                typeface = Typeface.create(fontName, Typeface.NORMAL);
                typefaces.put(fontName, typeface);
            }
            return typeface;
        }
    }

    /** Sets the face on a TextView; other views are left as they are. */
    public static void setFont(Context context, View view, FontFamily fontFamily) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getTypeface(context, fontFamily));
        }
    }

    public static void setFontFamily(Context context, TextView textView, FontFamily fontFamily) {
        setFont(context, textView, fontFamily);
    }

    public static void applyFont(Context context, View view, FontFamily fontFamily) {
        setFont(context, view, fontFamily);
    }
}
