package brief;

import com.ixvevel.etimes.R;

/**
 * The drawables of the brief rating bar and slide-show badge, by the names the views give them.
 */
public final class BriefsRatingResources {

    public static final int ratingStar = R.drawable.rating_star;
    public static final int slideShowIcon = R.drawable.slide_show_icon;

    private BriefsRatingResources() {
    }
}
