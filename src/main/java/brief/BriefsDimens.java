package brief;

import com.ixvevel.etimes.R;

/**
 * The dimensions of the brief tabs and their drop-down list, by the names the views give them.
 */
public final class BriefsDimens {

    public static final int dropdown_y_offset = R.dimen.dropdown_y_offset;
    public static final int tabMinHeight = R.dimen.tab_min_height;
    public static final int dropDownMaxHeight = R.dimen.drop_down_max_height;

    private BriefsDimens() {
    }
}
