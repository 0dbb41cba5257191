package brief;

import com.ixvevel.etimes.R;

/**
 * The styleable of the brief rating bar and its attribute indices, by the names the view gives them.
 */
public final class RatingBarStyleable {

    public static final int[] ratingBar = R.styleable.BriefsHorizontalRatingBar;
    public static final int numStars = R.styleable.BriefsHorizontalRatingBar_numStars;
    public static final int stepSize = R.styleable.BriefsHorizontalRatingBar_stepSize;
    public static final int rating = R.styleable.BriefsHorizontalRatingBar_rating;
    public static final int progressDrawable = R.styleable.BriefsHorizontalRatingBar_progressDrawable;
    public static final int isIndicator = R.styleable.BriefsHorizontalRatingBar_isIndicator;
    public static final int starMarginEnd = R.styleable.BriefsHorizontalRatingBar_starMarginEnd;

    private RatingBarStyleable() {
    }
}
