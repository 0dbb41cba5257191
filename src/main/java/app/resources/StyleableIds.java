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
    /**
     * buttonBackground, buttonIcon, defaultText, iconPosition, labelColor, loadingText: listed here,
     * as R.styleable.ProgressButton lists them by id, which aapt2 gives by name.
     */
    public static final int[] progressButtonAttrs = {
            R.attr.buttonBackground, R.attr.buttonIcon, R.attr.defaultText,
            R.attr.iconPosition, R.attr.labelColor, R.attr.loadingText};
    /** inputHint, inputIcon, isPassword. */
    public static final int[] toiInputViewAttrs = R.styleable.TOIInputView;

    private StyleableIds() {
    }
}
