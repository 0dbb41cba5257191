package in.til.popkorn.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import in.til.popkorn.util.utils.TypefaceCache;

/**
 * AppCompatCheckedTextView that applies the typeface from TypefaceCache in each constructor.
 */
public class RegularCheckedTextView extends AppCompatCheckedTextView {

	public RegularCheckedTextView(Context context) {
		super(context);
		setCustomFont(context);
	}

	public RegularCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context);
	}

	public RegularCheckedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context);
	}

	/**
	 * Applies the cached typeface and returns true. It returns false in edit mode, or when
	 * TypefaceCache throws, in which case the previous typeface is kept.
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
