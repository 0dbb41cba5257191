/*
 * Section title indicator for String sections. Each new section string is shown as the indicator's
 * title, logged, and the indicator text colour is set to white.
 */
package in.til.popkorn.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import in.til.popkorn.scroller.sectionindicator.title.SectionTitleIndicator;

public class StringGroupSectionTitleIndicator extends SectionTitleIndicator<String> {

    public StringGroupSectionTitleIndicator(Context context) {
        super(context);
    }

    public StringGroupSectionTitleIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StringGroupSectionTitleIndicator(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void setSection(String colorGroup) {
            setTitleText(colorGroup);
        Log.i("color", colorGroup + "");
        // The colour is set again on every section change, so white holds regardless of earlier
        // calls.
        setIndicatorTextColor(Color.WHITE);
    }
}
