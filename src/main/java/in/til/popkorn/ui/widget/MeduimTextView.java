/*
 * Applies cached typeface 1 from TypefaceCache once, at construction.
 */
package in.til.popkorn.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import in.til.popkorn.util.utils.TypefaceCache;

/**
 * TextView in the medium typeface.
 */
public class MeduimTextView extends TextView {

    public MeduimTextView(Context context) {
        this(context, null);
    }

    public MeduimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so it replaces any typeface set through the XML attributes.
        setTypeface(TypefaceCache.getTypeface(context, 1));
    }
}
