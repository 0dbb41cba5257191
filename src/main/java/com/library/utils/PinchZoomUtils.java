package com.library.utils;

/**
 * Zoom helpers for photo pages. A page that takes single taps implements OnSingleTapConfirmedlistener.
 */
public class PinchZoomUtils {

    public interface OnSingleTapConfirmedlistener {
        void onSingleClick();
    }
}
