/*
 * Applies cached typeface 0 from TypefaceCache once, at construction.
 */
package in.til.popkorn.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import in.til.popkorn.util.utils.TypefaceCache;

/**
 * TextView in the regular typeface.
 */
public class RegularTextView extends TextView {

    public RegularTextView(Context context) {
        this(context, null);
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so it replaces any typeface set through the XML attributes.
        setTypeface(TypefaceCache.getTypeface(context, 0));
    }
}
