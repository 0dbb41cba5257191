/*
 * Shows a section title in a TextView it builds itself and moves that bubble along its parent's
 * height as the progress changes. It starts fully transparent and becomes visible only through
 * animateAlpha. setSection, left to subclasses, receives the section object of type T.
 */
package in.til.popkorn.scroller.sectionindicator.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.til.popkorn.scroller.sectionindicator.SectionIndicator;

/**
 * A bubble beside the fast scroller showing the title of the section under the handle; it moves
 * with the scroll progress and fades in while the handle is dragged.
 */
public abstract class SectionTitleIndicator<T> extends FrameLayout implements SectionIndicator<T> {

    private final TextView mTitle;

    public SectionTitleIndicator(Context context) {
        this(context, null);
    }

    public SectionTitleIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SectionTitleIndicator(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setBackgroundColor(Color.DKGRAY);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts invisible, and only animateAlpha brings it back into view.
        setAlpha(0f);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setIndicatorTextColor(int color) {
        mTitle.setTextColor(color);
    }

    @Override
    public void animateAlpha(float alpha) {
        // Each call starts a new 200 ms fade from the current alpha and takes over from any alpha
        // fade still running on this view.
        animate().alpha(alpha).setDuration(200).start();
    }

    @Override
    public void setProgress(float progress) {
        android.view.View parent = (android.view.View) getParent();
        if (parent != null) {
            // Maps the progress onto the parent's free height. For example, with a 1000 px parent,
            // a 100 px bubble and progress 0.5, the bubble's top lands at 450. With no parent yet,
            // the bubble stays where it is.
            setY(progress * (parent.getHeight() - getHeight()));
        }
    }
}
