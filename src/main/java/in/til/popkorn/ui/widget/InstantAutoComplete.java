package in.til.popkorn.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import in.til.popkorn.util.utils.TypefaceCache;

/**
 * AutoCompleteTextView that offers suggestions for any input length and never writes a chosen
 * suggestion into the field. It applies the same cached typeface as the other custom widgets.
 */
public class InstantAutoComplete extends AutoCompleteTextView {

	public InstantAutoComplete(Context context) {
		super(context);
		setCustomFont(context);
	}

	public InstantAutoComplete(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context);
	}

	public InstantAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context);
	}

	/**
	 * Always true, so filtering and the suggestion list run even with empty or one-character text,
	 * ignoring the usual threshold.
	 */
	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

	}

	@Override
	protected void replaceText(CharSequence text) {
		// Selecting a suggestion leaves the typed text unchanged.
	}

	/**
	 * Returns true only when the cached typeface was applied. Edit-mode previews skip it, and a
	 * lookup exception returns false, leaving the default typeface.
	 */
	public boolean setCustomFont(Context ctx) {
		boolean success = false;
		if (!isInEditMode()) {
			Typeface tf = null;
			try {
				tf = TypefaceCache.getTypeface(ctx, 1);
			} catch (Exception e) {
				return success;
			}
			setTypeface(tf);
			success = true;
		}
		return success;
	}

}
