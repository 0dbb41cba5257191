package com.library.controls.custompager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ShowcaseCustomViewPager extends CustomViewPager {
	/**
	 * Drag distance in MotionEvent pixels that a move must exceed before a swipe-out is reported.
	 */
	private int offset = 50;
	float mStartDragX;
	float mStartDragY;
	private OnSwipeOutListener onSwipeOutListener;
	private Direction direction;

	public ShowcaseCustomViewPager(Context context) {
		super(context);
	}

	public ShowcaseCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Result is in [0, 360). Adding pi and then 180 degrees makes a full turn, so % 360 folds
	 * atan2's (-180, 180] range. From (10, 0) to (0, 0): dx = 10, dy = 0 and atan2(0, -10) = pi,
	 * giving (360 + 180) % 360 = 180.
	 */
	public double getAngle(float xFrom, float yFrom, float xTo, float yTo) {
		float dx = xFrom - xTo;
		float dy = yFrom - yTo;
		// use atan2 to get the angle; Note that the order of the cords
		// follows the mathematical model where up (y) is positive and down is
		// negative.
		return ((Math.atan2(dy, -dx) + Math.PI) * 180 / Math.PI + 180) % 360;
	}

	public Direction getDirection() {
		return direction;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lets super see every event, because the early returns below give false without reaching
		// the final call.
		super.onInterceptTouchEvent(ev);
		float xx = ev.getX();
		float yy = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartDragX = xx;
			mStartDragY = yy;
			break;
		case MotionEvent.ACTION_MOVE:
			// getAdapter() must not be null here. The listener fires on every move past the
			// threshold, not once per gesture, and the vertical test wins when both axes pass.
			if (getCurrentItem() == getAdapter().getCount() - 1) {
				if (mStartDragY > yy + offset) {
					direction = Direction.up;
					onSwipeOutAtEnd();
					return false;
				} else if (mStartDragX > xx + offset) {
					direction = Direction.right;
					onSwipeOutAtEnd();
					return false;
				}
			}
			if (getCurrentItem() == 0) {
				// Only left is stored. The field is never reset on ACTION_DOWN, so getDirection()
				// can still report an earlier gesture.
				Direction direction = getDirection(xx, yy, mStartDragX, mStartDragY);
				if (direction == Direction.left) {
					this.direction = Direction.left;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			Direction direction = getDirection(xx, yy, mStartDragX, mStartDragY);
			if (direction == Direction.up && mStartDragY + offset < yy) {
				this.direction = Direction.up;
				onSwipeOutAtEnd();
				return false;
			}
			if (direction == Direction.down && mStartDragY > yy + offset) {
				this.direction = Direction.down;
				onSwipeOutAtEnd();
				return false;
			}
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	protected void onSwipeOutAtEnd() {
		if (onSwipeOutListener != null) {
			onSwipeOutListener.onSwipeOutAtEnd();
		}
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOnSwipeOutListener(OnSwipeOutListener listener) {
		this.onSwipeOutListener = listener;
	}

	public Direction getDirection(float xFrom, float yFrom, float xTo, float yTo) {
		double angle = getAngle(xFrom, yFrom, xTo, yTo);
		return Direction.get(angle);

	}

	public interface OnSwipeOutListener {
		public void onSwipeOutAtEnd();

		public void onSwipeOutAtStart();
	}

	public enum Direction {
		up, down, left, right;

		/** 
		 * Returns a direction given an angle. 
		 * Directions are defined as follows: 
		 * <p/>
		 * 90 
		 * 180                  0/360 
		 * 270 
		 * 
		 * @param angle an angle from 0 to 360
		 * @return the direction of an angle 
		 */

		public static Direction get(double angle) {
			// Up and down get 20-degree bands, and right and left get 160 each. Anything outside
			// [0, 360), even 360 itself, falls to left.
			if (inRange(angle, 80f, 100f)) {
				return up;
			} else if (inRange(angle, 0f, 80f) || inRange(angle, 280, 360f)) {
				return right;
			} else if (inRange(angle, 260f, 280f)) {
				return down;
			} else {
				return left;
			}

		}

		/** 
		 * @param angle an angle 
		 * @param init the initial bound 
		 * @param end the final bound 
		 * @return returns true if the given angle is in the interval [init, end). 
		 */
		private static boolean inRange(double angle, float init, float end) {
			return (angle >= init) && (angle < end);
		}
	}

}
