// Stand-in for PhotoView's tap listener (com.github.chrisbanes.photoview, not served by Maven Central).
// gesture.ZoomableImageView calls it with the tap's position relative to the shown image (0..1).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
