package imagesupport;

import com.ixvevel.etimes.R;

/**
 * The styleable of the image views and its attribute indices, by the names the views give them.
 */
public final class Styleables {

    public static final int[] TOIImageView = R.styleable.TOIImageView;
    public static final int TOIImageView_scaleWidth = R.styleable.TOIImageView_scaleWidth;
    public static final int TOIImageView_scaleHeight = R.styleable.TOIImageView_scaleHeight;

    private Styleables() {
    }
}
