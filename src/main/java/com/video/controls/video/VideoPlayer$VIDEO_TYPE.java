package com.video.controls.video;

/**
 * Ordinals follow declaration order, so reordering constants changes ordinal-based values.
 */
public enum VideoPlayer$VIDEO_TYPE {
    MP4,
    HLS,
    OTHER
}
