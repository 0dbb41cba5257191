package brief;

import com.ixvevel.etimes.R;

/** The dimensions the brief tabs and their drop-down read, by the names their code gives them. */
public final class BriefsDimens {

    public static final int dropDownMaxHeight = R.dimen.drop_down_max_height;
    public static final int tabMinHeight = R.dimen.tab_min_height;
    public static final int dropdown_y_offset = R.dimen.dropdown_y_offset;

    private BriefsDimens() {
    }
}
