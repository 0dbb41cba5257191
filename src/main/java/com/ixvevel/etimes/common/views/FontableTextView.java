/*
 * A text view that applies a custom font named in XML, ends long text with an ellipsis and drops
 * extra font padding. The constructor reads the font name and passes it to applyFont, which loads
 * the font through FontUtil and keeps the current style.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.StyleableIds;

import com.ixvevel.etimes.common.utils.FontUtil;

public class FontableTextView extends AppCompatTextView {
    float defaultTextSize = -1;

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.setIncludeFontPadding(false);
        setEllipsize(TextUtils.TruncateAt.END);
        TypedArray tArray = context.obtainStyledAttributes(attrs, StyleableIds.fontableTextViewAttrs);
        // Index 1 of StyleableIds.fontableTextViewAttrs holds the font name; a missing or empty
        // name leaves the default typeface in place.
        String fontName = tArray.getString(1);
        applyFont(context, fontName);
        tArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private Typeface loadTypeface(Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        return FontUtil.getTypeface(context, fontName);
    }

    protected void applyFont(Context context, String fontName) {
        Typeface typeface = loadTypeface(context, fontName);
        if (typeface != null) {
            // Passing the old style keeps the current bold or italic style on the new typeface.
            if (getTypeface() != null) {
                setTypeface(typeface, getTypeface().getStyle());
            } else {
                setTypeface(typeface);
            }
        }
    }

    @Override
    public boolean performLongClick() {
        return true;
    }

}
