/*
 * Turns raw touch events on one view into clicks, vertical volume or brightness drags and
 * horizontal seeks, and hands every effect to an ISlikeGesture callback. On finger down it records
 * the start point, the current volume, brightness and player position, and picks a screen half
 * from the x position. During moves it picks a gesture once per touch and then streams deltas to
 * the callback. On release or cancel it reports a click or the final seek, then hides the gesture
 * view after a delay. The fields carry state between the events of one touch sequence, so
 * registerSlikeGesture must run before events arrive; unRegisterSlikeGesture detaches the
 * listener.
 */
package in.slike.player.core.gesture;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import in.slike.player.v3core.ConfigLoader;

public class SlikeGesture {

    private final String TAG = this.getClass().getSimpleName();


    /**
     * Direction of the last sampled vertical movement: 0 unknown, 1 downward (y growing), 2
     * upward.
     */
    private int upDownValue = 0;
    /**
     * Largest movement in pixels on each axis that still counts as a click; it is also the
     * smallest vertical delta that starts a volume or brightness gesture.
     */
    private int CLICK_ACTION_THRESHOLD = 20;

    /**
     * Counts move events; every 20th move stores the current y in startYTemp.
     */
    private int i = 0;
    private float startYTemp = 0;
    /**
     * Delay in milliseconds before hideGestureView runs after a release.
     */
    private int UI_HIDE_DELAY_TIME = 300;
    private float startXDown, startYDown;
    private float startX2, startY2;
    /**
     * Smallest horizontal distance in pixels that both starts a seek gesture and commits the seek
     * on release.
     */
    private int MIN_SEEK_DISTANCE = 150;
    private float currentBrightness;
    private int currentVolume;
    private long playerDurationOnTouch;


    private View getureView = null;
    private GestureType gestureType = GestureType.GESTURE_NOTHING;


    /**
     * True only when neither axis moved more than the threshold; for example moves of 15 and 20
     * pixels count as a click, while 21 on either axis does not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD);
    }


    // Touch types: 0 = none, 1 = volume, 2 = brightness, 3 = seek.
    // Gesture types: 1 = right half (volume), 2 = left half (brightness).
    @SuppressLint("ClickableViewAccessibility")
    public void registerSlikeGesture(View getureView, boolean enableSeek, ISlikeGesture callback) {
        // A null view leaves any earlier registration in place.
        if (getureView == null)
            return;
        this.getureView = getureView;
        this.getureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index of the pointer this action refers to; coordinates are read for that
                // pointer.
                int index = event.getActionIndex();
                int action = event.getActionMasked();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startXDown = event.getX(index);
                        startYDown = event.getY(index);

                        // Baselines for the drag deltas; if reading them fails, the error is
                        // logged and the previous values are kept.
                        try {
                            currentVolume = callback.getCurrentVolume();
                            currentBrightness = callback.getCurrentBrightness();

                        } catch (Exception e) {
                            if(ConfigLoader.showLogs)
                            e.printStackTrace();
                        }

                        // Only the first finger resets per-touch state; a second finger moves the
                        // start point and baselines but keeps the gesture already chosen.
                        if(action == MotionEvent.ACTION_DOWN) {
                            startYTemp  = 0;
                            i = 0;
                            upDownValue = 0;

                            callback.setTouchType(0);

                            playerDurationOnTouch = 0;

                            gestureType = GestureType.GESTURE_NOTHING;

                            // Because of integer division, a touch exactly on the midline sets
                            // neither side; for example, with width 1080 an x of 540.0 keeps the
                            // previous gesture type.
                            if ((startXDown > (SlikeGesture.this.getureView.getWidth() / 2)))
                                callback.setGestureType(1);
                            else if ((startXDown < (SlikeGesture.this.getureView.getWidth() / 2)))
                                callback.setGestureType(2);
                        }

                        // Player position at touch start, used as the base for the seek preview
                        // and the final seek.
                        playerDurationOnTouch = callback.getCurrentPlayerPosition();

                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        startX2 = event.getX(index);
                        startY2 = event.getY(index);

                        // Start minus current, so a positive Y delta means the finger moved up and
                        // a positive X delta means it moved left.
                        float moveDeltaY = (startYDown - startY2);
                        float moveDeltaX = (startXDown - startX2);

                        try {
                            // A gesture is picked only while none is set, so it stays for the rest
                            // of the touch. For example, dx 200 with dy 50 picks seek, and dx 10
                            // with dy 30 on the right half picks volume.
                            if (gestureType == GestureType.GESTURE_NOTHING) {
                                if (Math.abs(moveDeltaY) < Math.abs(moveDeltaX) && Math.abs(moveDeltaX) > MIN_SEEK_DISTANCE) {
                                    if (ConfigLoader.showLogs)
                                        Log.d(TAG, "GESTURE_SEEK");
                                    gestureType = GestureType.GESTURE_SEEK;
                                } else if (callback.getGestureType() == 1 && Math.abs(moveDeltaY) > CLICK_ACTION_THRESHOLD && (Math.abs(moveDeltaX) < Math.abs(moveDeltaY))) {

                                    if (ConfigLoader.showLogs)
                                        Log.d(TAG, "GESTURE_VOLUME");
                                    gestureType = GestureType.GESTURE_VOLUME;
                                } else if (callback.getGestureType() == 2 && Math.abs(moveDeltaY) > CLICK_ACTION_THRESHOLD && (Math.abs(moveDeltaX) < Math.abs(moveDeltaY))) {

                                    if (ConfigLoader.showLogs)
                                        Log.d(TAG, "GESTURE_BRIGHTNESS");
                                    gestureType = GestureType.GESTURE_BRIGHTNESS;
                                } else {
                                    if (ConfigLoader.showLogs) {
                                        Log.d(TAG, "NOTHING");
                                    }
                                }
                            }


                            // Each gesture acts only if the callback's touch type is 0 or its own
                            // code, so a different stored type blocks it.
                            if (gestureType == GestureType.GESTURE_SEEK) {
                                if (enableSeek) {
                                    if (callback.getTouchType() == 0 ||
                                            callback.getTouchType() == 3) {
                                        callback.setSeekUI(moveDeltaX, playerDurationOnTouch);

                                    }
                                }
                            } else if (gestureType == GestureType.GESTURE_BRIGHTNESS) {
                                if (callback.getTouchType() == 0 ||
                                        callback.getTouchType() == 2) {
                                    callback.onBrightnessChange((startYDown - startY2), currentBrightness);
                                }
                            } else if (gestureType == GestureType.GESTURE_VOLUME) {
                                if (callback.getTouchType() == 0 ||
                                        callback.getTouchType() == 1) {
                                    callback.onVolumeChange((startYDown - startY2), currentVolume);
                                }
                            }


                            // Taking a y sample every 20 moves lets the code below detect when the
                            // drag reverses direction.
                            i++;
                            if (i % 20 == 0) {
                                i = 0;
                                startYTemp = startY2;
                            }

                            // On a reversal, the baselines are read again and startYDown moves to
                            // the current y, so later deltas count from the turning point. A
                            // startYTemp of 0 means no sample has been taken yet.
                            if(startYTemp != 0 && startYTemp != startY2){
                                if (startYTemp < startY2 ) {
                                    if(upDownValue == 0 || upDownValue == 2) {
                                        if(upDownValue == 2) {
                                            currentVolume = callback.getCurrentVolume();
                                            currentBrightness = callback.getCurrentBrightness();
                                            startYDown = startY2;
                                        }
                                        upDownValue = 1;
                                    }
                                } else if(startYTemp > startY2)  {
                                    if(upDownValue == 0 || upDownValue == 1) {
                                        if(upDownValue == 1) {
                                            currentVolume = callback.getCurrentVolume();
                                            currentBrightness = callback.getCurrentBrightness();
                                            startYDown = startY2;
                                        }
                                        upDownValue = 2;
                                    }
                                }
                            }

                        } catch (IllegalArgumentException e) {
                            if(ConfigLoader.showLogs)
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException f) {
                            if(ConfigLoader.showLogs)
                            f.printStackTrace();
                        }

                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:  {

                        // Lifting a second finger during a seek is ignored so the seek goes on;
                        // for other gestures it is handled like a full release.
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            if (gestureType == GestureType.GESTURE_SEEK) {
                                break;
                            }
                        }

                        // Runs on every release handled here, not only on clicks.
                        view.performClick();

                        float endX = event.getX(index);
                        float endY = event.getY(index);
                        // Compares against startYDown, which may have been moved by a direction
                        // reversal.
                        if (isAClick(startXDown, endX, startYDown, endY)) {
                            callback.onViewClicked();
                        }

                        // Commits only when the callback stored touch type 3. The distance is end
                        // minus start, so rightward is positive, the opposite sign of moveDeltaX;
                        // for example, start 100 and end 400 give 300, which passes the threshold.
                        if (enableSeek && callback.getTouchType() == 3) {
                            float distance = endX - startXDown;
                            if (Math.abs(distance) > MIN_SEEK_DISTANCE) {
                                callback.onSeekChange(distance, playerDurationOnTouch);
                            }
                        }
                        // Handler() binds to the current thread's looper, here the thread that
                        // delivers the touch events.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.hideGestureView();
                            }
                        }, UI_HIDE_DELAY_TIME);

                        break;
                    }

                }
                // Every event is consumed, so the view gets click handling only through
                // performClick above.
                return true;
            }
        });
    }

    /**
     * Does nothing if no view is registered; otherwise it removes the listener and drops the view
     * reference.
     */
    public void unRegisterSlikeGesture(){
        if(this.getureView == null)
            return;
        getureView.setOnTouchListener(null);
        getureView = null;
    }

    /**
     * Gesture chosen for the current touch; it stays GESTURE_NOTHING until the move thresholds are
     * met.
     */
    enum GestureType {
        GESTURE_VOLUME,
        GESTURE_BRIGHTNESS,
        GESTURE_SEEK,
        GESTURE_NOTHING
    }
}
