/*
 * A FrameLayout that hosts a CustomViewPager and overlays a bottom row of circle bullets, one per
 * page, with one bullet highlighted. setViewPager reads the page count from the pager's adapter
 * and puts the pager in as the only child. It then calls setPagerinLayoiut, which creates the
 * bullet row and adds it on top. onIndicatorPageChangeListener and RefreshPagerinLayoiut later
 * rebuild the bullets inside that same row for a new highlighted index, so they need setViewPager
 * or setPagerinLayoiut to have run first. The colors, radius and margin are fields of the outer
 * view that the inner circle views read when they draw.
 */
package com.library.controls.custompager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.library.R;

public class IndicatingViewPager extends FrameLayout {

	private Context mContext;
	private CustomViewPager mCustomViewPager;
	private int mCount;

	private int nonHighLightColor;
	private int highLightColor;
	private int radius;
	private int circleMargin;

	private int indicatorLayoutBackground;
	private int topPadding;
	private int bottomPadding;

	private FrameLayout layout;
	private LinearLayout bulletLayout;


	/**
	 * Code-only constructor. It leaves strokeWidth at 0, so the plain circles are drawn at the
	 * full radius, and it leaves the row background at 0.
	 */
	public IndicatingViewPager(Context context) {
		super(context);

		mContext        = context;
		nonHighLightColor   = Color.rgb(131,129,114);
		highLightColor      = Color.rgb(255, 255, 255);
		radius          = 5;
		circleMargin    = 5;

		layout = this;
	}

	public IndicatingViewPager(Context mContext, AttributeSet attrs) {
		super(mContext,attrs);
		this.mContext = mContext;

		// Reads colors, padding and sizes from the IndicatorView styleable. The second argument of
		// each getter is the value used when the XML does not set that attribute.
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.IndicatorView, 0, 0);
		highLightColor                  = typedArray.getInteger(R.styleable.IndicatorView_setHighLightColor,-12303292);
		nonHighLightColor               = typedArray.getInteger(R.styleable.IndicatorView_setNonHighLightColor,-16776961);
		indicatorLayoutBackground       = typedArray.getInteger(R.styleable.IndicatorView_setIndicatorLayoutBackground, 0);
		topPadding= typedArray.getDimensionPixelSize(R.styleable.IndicatorView_setTopPadding, 0);
		radius                          = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_setRadius,5);
		circleMargin                    = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_setCircleMargin,5);
		bottomPadding                   = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_setBottomPadding, 0);


		dpSize = 1;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 1 dp to pixels for the outline of the plain bullets, for example 2.0 px on a
		// screen with density 2.0.
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, metrics);

		layout = this;
		typedArray.recycle();
	}

	int dpSize;
	/**
	 * Used by myCircleView as the paint's stroke width and also to shrink the circle's radius, so
	 * the outline stays inside the cell.
	 */
	float strokeWidth;

	public IndicatingViewPager(Context context, String string, int attributeSet) {
		super(context);

		mContext = context;
		nonHighLightColor = Color.rgb(255, 255, 255);
		highLightColor = Color.rgb(255, 0, 0);
		radius = 12;
		circleMargin = 11;

		layout = this;
	}

	/**
	 * Rebuilds the bullets from mCount, which setViewPager sets. Unlike the other builders it has
	 * no check that there are more than one page, so a single page still gets one bullet. If pos
	 * is out of range, no bullet is highlighted.
	 */
	public void onIndicatorPageChangeListener(final int pos) {

		bulletLayout.removeAllViews();
		for (int index = 0; index < mCount; index++) {
			LinearLayout circlelayout = new LinearLayout(mContext);
			// Each cell is a square of 2*radius+circleMargin. With radius 5 and margin 5 that is
			// 15 px. The circle is drawn from 0 to 10 px, so the last 5 px act as the gap between
			// bullets.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(2 * radius + circleMargin, 2 * radius + circleMargin);
			circlelayout.setLayoutParams(params);
			circlelayout.setOrientation(LinearLayout.VERTICAL);
			View view = null;
			if (index == pos) {
				view = new myCircleViewHighlight(mContext);
			} else {
				view = new myCircleView(mContext);
			}
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			// The bullet's id is its page index.
			view.setId(index);
			circlelayout.addView(view);
			bulletLayout.addView(circlelayout);
		}
	}

	/**
	 * Creates a new bullet row on every call and adds it to this frame. setViewPager clears the
	 * frame beforehand, so the rows do not pile up. Because of BOTTOM gravity, the row sits over
	 * the lower edge of the pager, which was added earlier.
	 */
	public void setPagerinLayoiut(int totalViews) {

		bulletLayout = new LinearLayout(mContext);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.BOTTOM;
		bulletLayout.setLayoutParams(params1);
		bulletLayout.setOrientation(LinearLayout.HORIZONTAL);
		bulletLayout.setPadding(10, topPadding, 0,bottomPadding);
		bulletLayout.setBackgroundColor(indicatorLayoutBackground);
		bulletLayout.setGravity(Gravity.CENTER);

		// With zero or one page, the row is still added but has no bullets; its padding and
		// background still show.
		if (totalViews > 1) {
			for (int index = 0; index < totalViews; index++) {
				LinearLayout circlelayout = new LinearLayout(mContext);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(2 * radius  + circleMargin, 2 * radius  + circleMargin);
				circlelayout.setLayoutParams(params);
				circlelayout.setOrientation(LinearLayout.VERTICAL);
				View view = null;
				// The first page starts out highlighted.
				if (index == 0) {
					view = new myCircleViewHighlight(mContext);
				} else {
					view = new myCircleView(mContext);
				}
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params2.gravity = Gravity.CENTER;
				view.setId(index);
				view.setLayoutParams(params2);
				circlelayout.addView(view);
				bulletLayout.addView(circlelayout);
			}
		}
		this.layout.addView(bulletLayout);
	}


	/**
	 * Refills the existing row for a new page count and highlighted index, but does not add the
	 * row to the frame. With one page or fewer it leaves the row empty.
	 */
	public void RefreshPagerinLayoiut(int totalViews, int pos) {

		if (bulletLayout != null) {
			bulletLayout.removeAllViews();
		}

		if (totalViews > 1) {

			for (int index = 0; index < totalViews; index++) {

				LinearLayout circlelayout = new LinearLayout(mContext);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(2 * radius  + circleMargin, 2 * radius  + circleMargin);
				circlelayout.setLayoutParams(params);
				circlelayout.setOrientation(LinearLayout.VERTICAL);
				View view = null;
				if (index == pos) {
					view = new myCircleViewHighlight(mContext);
				} else {
					view = new myCircleView(mContext);
				}
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params2.gravity = Gravity.CENTER;
				view.setId(index);
				view.setLayoutParams(params2);
				circlelayout.addView(view);
				bulletLayout.addView(circlelayout);
			}
		}
	}

	/**
	 * These setters only store a value. Colors are read in onDraw, so a new color shows on the
	 * next redraw. A new radius or margin also changes the cell size only for bullets built
	 * afterwards.
	 */
	public void setHighLightColor(int highLightColor) {
		this.highLightColor = highLightColor;
	}

	public void setNonHighLightColor(int nonHighLightColor) {
		this.nonHighLightColor = nonHighLightColor;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setCircleMargin(int circleMargin) {
		this.circleMargin = circleMargin;
	}

	public void setIndicatorLayoutBackground(int indicatorLayoutBackground) {
		this.indicatorLayoutBackground = indicatorLayoutBackground;
	}

	/**
	 * The pager must already have an adapter. Clearing the frame also removes any earlier bullet
	 * row, and adding the pager before building the row keeps the bullets drawn above the pages.
	 */
	public void setViewPager(CustomViewPager customViewPager) {
		mCount = customViewPager.getAdapter().getCount();
		layout.removeAllViews();
		layout.addView(customViewPager);
		mCustomViewPager = customViewPager;
		setPagerinLayoiut(mCount);
	}

	/**
	 * Drops the pager and the context. getCurrentPagerPosition reads mCustomViewPager, so it must
	 * not be called after this unless setViewPager is called again.
	 */
	public void removeViewPager() {

		if (layout != null)
			layout.removeAllViews();

		mCustomViewPager = null;
		mContext         = null;

		if (bulletLayout != null)
			bulletLayout.removeAllViews();

	}

	public int getCurrentPagerPosition() {
		return mCustomViewPager.getCurrentItem();
	}

	/**
	 * A filled circle in the highlight color, centered at (radius, radius) so that it fills the
	 * top-left 2*radius square of its cell.
	 */
	private class myCircleViewHighlight extends View {
		Paint myPaint;

		public myCircleViewHighlight(Context context) {
			super(context);
			myPaint = new Paint();
		}

		@Override
		protected void onDraw(Canvas canvas) {

			myPaint.setColor(highLightColor);
			myPaint.setStyle(Style.FILL);
			canvas.drawCircle(radius, radius, radius, myPaint);
		}
	}

	/**
	 * A plain bullet: a fill in the non-highlight color with an outline in the highlight color.
	 */
	private class myCircleView extends View {

		Paint myPaint;

		public myCircleView(Context context) {
			super(context);
			myPaint = new Paint();
			myPaint.setStrokeWidth(strokeWidth);
		}

		@Override
		protected void onDraw(Canvas canvas) {

			myPaint.setColor(nonHighLightColor);
			myPaint.setStyle(Style.FILL);
			// The radius is reduced by strokeWidth because a stroke is centered on its path. With
			// radius 5 and stroke 2, the path is at 3 and the outline reaches 4, which is still
			// inside the 10 px circle.
			canvas.drawCircle(radius, radius, radius - strokeWidth, myPaint);

			myPaint.setColor(highLightColor);
			myPaint.setStyle(Style.STROKE);
			canvas.drawCircle(radius, radius, radius - strokeWidth, myPaint);
		}
	}

}
