// Stand-in for the FlipView widget (se.emilsjolander flipview), which is not served. The brief
// bindings only hold it as the pager view of the older flip layout (screen_brief_section), so it is
// a plain frame that the layout inflater can build.
package se.emilsjolander.flipviewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlipView extends FrameLayout {

    public FlipView(Context context) {
        super(context);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
