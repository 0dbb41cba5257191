package app.resources;

import com.ixvevel.etimes.R;

/**
 * The attribute sets the app's custom views read from their layouts (declare-styleable in
 * shell_attrs.xml), in the index order the views read them.
 */
public final class StyleableIds {

    /** isIndicator, numStars, progressDrawable, rating, stepSize. */
    public static final int[] customRatingBarAttrs = R.styleable.CustomRatingBar;
    /** android:textSize, fontName. */
    public static final int[] fontableTextViewAttrs = R.styleable.FontableTextView;
    /** iconPosition, buttonBackground, defaultText, buttonIcon, loadingText, labelColor. */
    public static final int[] progressButtonAttrs = R.styleable.ProgressButton;
    /** inputHint, inputIcon, isPassword. */
    public static final int[] toiInputViewAttrs = R.styleable.TOIInputView;

    private StyleableIds() {
    }
}
