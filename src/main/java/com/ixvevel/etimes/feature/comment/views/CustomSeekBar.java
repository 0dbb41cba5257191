/*
 * Sets up a Paint on a seek bar built from XML attributes, with a stroke width of 6 and a fixed
 * gray parsed from a hex string. Only the two-argument constructor exists, so the bar must come
 * from a layout.
 */
package com.ixvevel.etimes.feature.comment.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar {

	private Paint paint = new Paint();

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(6f);
		paint.setColor(getCurrentThemeBackgroundColor());
	}

	private int getCurrentThemeBackgroundColor() {
        return Color.parseColor("#b6b6b6");
	}

}
