/*
 * TextView for captions whose links respond to taps, are drawn in the text_white colour, and whose
 * typeface comes from TypefaceCache. Each constructor repeats the same three setup steps so that
 * code and XML inflation get the same behaviour. Alpha changes fade the text and hint colours
 * rather than the whole view.
 */
package in.til.popkorn.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.util.utils.TypefaceCache;

public class CaptionTextView extends TextView {

    public CaptionTextView(Context context) {
        super(context);
        // LinkMovementMethod is what lets clickable spans in the caption react to touches; without
        // it, links render but do nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
        setLinkTextColor(context.getResources().getColor(R.color.text_white));
        setCustomFont(context);
    }

    public CaptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setLinkTextColor(context.getResources().getColor(R.color.text_white));
        setCustomFont(context);
    }

    public CaptionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMovementMethod(LinkMovementMethod.getInstance());
        setLinkTextColor(context.getResources().getColor(R.color.text_white));
        setCustomFont(context);
    }

    /**
     * Returns true only when a typeface was applied. In the layout editor (edit mode) the lookup
     * is skipped and false is returned. If TypefaceCache throws, the method returns false and the
     * view keeps its existing typeface.
     */
    public boolean setCustomFont(Context ctx) {
        boolean success = false;
        if (!isInEditMode()) {
            Typeface tf = null;
            try {
                tf = TypefaceCache.getTypeface(ctx, 1);
            } catch (Exception e) {
                return success;
            }
            setTypeface(tf);
            success = true;
        }
        return success;
    }

    /**
     * Returning true tells the framework this view draws the given alpha itself. The value 0 to
     * 255 is therefore applied to the text and hint colour lists instead of to the view as a
     * whole.
     */
    @Override
    public boolean onSetAlpha(int i) {

        this.setTextColor(this.getTextColors().withAlpha(i));
        this.setHintTextColor(this.getHintTextColors().withAlpha(i));


        return true;
    }
}
