package imagesupport;

import com.ixvevel.etimes.R;

/**
 * The dimensions of the image loader, by the names it gives them.
 */
public final class Dimens {

    public static final int roundedCornerRadius = R.dimen.rounded_corner_radius;

    private Dimens() {
    }
}
