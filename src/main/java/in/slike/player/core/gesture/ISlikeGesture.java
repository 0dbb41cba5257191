/*
 * Callback contract that SlikeGesture uses to read player volume, brightness and position, and to
 * report clicks, vertical drags and horizontal seeks. The touch and gesture types are integer
 * codes that the callback stores and returns.
 */
package in.slike.player.core.gesture;

public interface ISlikeGesture {


    int getTouchType();

    void setTouchType(int fullTouchType);

    int getGestureType();

    void setGestureType(int gestureType);

    long getCurrentPlayerPosition();

    int getCurrentVolume();

    void onViewClicked();

    void hideGestureView();

    void onVolumeChange(float moveDeltaY, int currentVolume);

    float getCurrentBrightness();

    void onBrightnessChange(float moveDeltaY, float currentBrightness);

    /**
     * Called on release with the final horizontal distance, while setSeekUI is called repeatedly
     * during the drag.
     */
    void onSeekChange(float moveDeltaX, long playerDurationOnTouch);

    void setSeekUI(float distanceX, long playerDurationOnTouch);
}
