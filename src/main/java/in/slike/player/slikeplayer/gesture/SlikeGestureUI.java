/*
 * Turns swipes on the player surface into screen brightness, device volume and seek changes, and
 * shows an overlay with an icon and a disabled progress bar while they happen. setGesture must run
 * first: it finds the overlay views, reads the system brightness and the maximum music volume, and
 * registers this object with a SlikeGesture on the surface view. The gesture code then calls back
 * through the ISlikeGesture methods, and each handler records a touchType. Overlay visibility,
 * seek previews and clicks are sent through EventManager, mostly in one shared map that is reused
 * across events. unRegisterSlikeGesture hides the overlay and detaches the listener.
 */
package in.slike.player.slikeplayer.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.gesture.ISlikeGesture;
import in.slike.player.core.gesture.SlikeGesture;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.utils.CoreUtils;
import in.slike.player.slikeplayer.R;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class SlikeGestureUI implements ISlikeGesture {

    /**
     * setGesture stores the raw window value (0 to 1) here, but getCurrentBrightness overwrites it
     * with a value scaled to 0 to 255.
     */
    private float currentBrightness;
    /**
     * Read from the system setting in setGesture, and -1 when that setting is missing.
     */
    private float brightness; // 0 to 255
    private int maxVolume;
    private AudioManager audioManager;
    private View surfaceView;
    private int maxHeight;
    private ImageView imgGestureControl;
    private SeekBar sbGesturePercentage;
    private View gestureViewLayout;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private boolean isLive;
    private Activity mActivity;
    private Context mContext;
    private final int maxBrightness = 255;
    /**
     * Starts at 0. The handlers set 1 for volume, 2 for brightness and 3 for a seek preview.
     */
    private int touchType = 0;
    private ISlikePlayer iSlikePlayer;
    private long playerDurationOnTouch;
    private final int maxValueForSeek = 90;
    private long currentPosition = 0;
    private final String TAG = getClass().getSimpleName();
    private SlikeGesture slikeGesture;
    /**
     * Shared by show, hideGestureView and setSeekUI. Keys are never removed, so a later event
     * still carries earlier keys such as preview_progress.
     */
    private HashMap<String,Object> hashMap = new HashMap<>();
    /**
     * Value 1 selects the volume icon and 2 the brightness icon. Any other value is stored without
     * changing the image.
     */
    private int gestureType;

    public SlikeGestureUI(Activity mActivity, Context mContext, View gestureViewLayout, View surfaceView, boolean isLive, ISlikePlayer iSlikePlayer) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.gestureViewLayout = gestureViewLayout;
        this.surfaceView = surfaceView;
        this.iSlikePlayer = iSlikePlayer;
        this.isLive = isLive;
    }

    private int convertDpToPixel(float dp, Context context) {
        // Pixels per dp are densityDpi / 160. For example, 480 dpi gives a scale of 3, so 15 dp
        // becomes 45 px, and the cast truncates any fraction.
        float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
        int pixels = (int) (dp * scale);
        return pixels;
    }

    private ISlikePlayer getCurrentPlayer() {
        return iSlikePlayer;
    }


    private void setImage(int resource) {
        if (imgGestureControl != null)
            imgGestureControl.setImageResource(resource);
    }

    private void setProgressSeekBar(int value) {
        if (sbGesturePercentage != null)
            sbGesturePercentage.setProgress(value);
    }

    @Override
    public int getTouchType() {
        return touchType;
    }

    @Override
    public void setTouchType(int touchType) {
        this.touchType = touchType;
    }

    @Override
    public float getCurrentBrightness() {
        if (mActivity != null) {
            // The window value is 0 to 1, or negative when it follows the system default. 0.5
            // becomes 127.5, while -1 becomes -255. Without an activity, the last stored value is
            // returned.
            currentBrightness = mActivity.getWindow().getAttributes().screenBrightness;
            currentBrightness = currentBrightness * 255;
        }
        return currentBrightness;
    }

    @Override
    public long getCurrentPlayerPosition() {
        if (getCurrentPlayer() != null) {
            // Without a player, the position cached by the last call is returned.
            currentPosition = getCurrentPlayer().getPosition();
        }
        return currentPosition;
    }

    @Override
    public int getCurrentVolume() {
        if (audioManager != null) {
            // Returns 0 until setGesture has created the AudioManager.
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;

    }

    @Override
    public int getGestureType() {
        return gestureType;
    }

    @Override
    public void setGestureType(int gestureType) {
        this.gestureType = gestureType;
        switch (gestureType) {
            case 1:
                setImage(R.drawable.ic_gesture_volume);
                break;
            case 2:
                setImage(R.drawable.ic_gesture_brightness);
                break;
        }
    }

    @Override
    public void hideGestureView() {
        if (gestureViewLayout != null) {
            if (gestureViewLayout.getVisibility() == View.VISIBLE) {
                gestureViewLayout.setVisibility(View.GONE);
            }
        }
        // The hidden state is dispatched even when the layout is null or already hidden.
        putHashMap("gesture_showing",false);
        triggerGestureEvent(SlikeEventType.GESTURE, SlikePlayerState.SL_GESTURESHOWING,hashMap,"",false);
    }

    @Override
    public void onBrightnessChange(float distanceForCalculation, float mCurBrightness) {
        if (mActivity != null && surfaceView != null) {
            // A drag over 70% of the surface height covers the full brightness range.
            maxHeight = (int) (surfaceView.getHeight() * 0.7);
            touchType = 2;
            sbGesturePercentage.setMax(maxBrightness);

            // The pixels per brightness step use float division. For example, a 1000 px surface
            // gives maxHeight 700 and 700 / 255 = about 2.75 px per step, so a 100 px drag adds
            // about 36 to mCurBrightness.
            float btValue = (distanceForCalculation / (maxHeight / (float) maxBrightness)) + mCurBrightness;
            // Returns before the overlay is shown when the drag makes no net change, such as a
            // zero distance.
            if (mCurBrightness == btValue)
                return;
            show();
            // Clamps to 0..255. A value of 300 is set to 255, and -20 or exactly 0 falls to the
            // last branch and sets 0.
            if (btValue > 0 && btValue < maxBrightness) {
                setWindowBrightness(btValue);
                setProgressSeekBar((int) btValue);
            } else if (btValue >= maxBrightness) {
                btValue = maxBrightness;
                setWindowBrightness(btValue); // Max
                setProgressSeekBar(255);
            } else if (btValue <= 0) {
                setWindowBrightness(0); //Min
                setProgressSeekBar(0);
            }

        }
    }

    // calculation method
    public float calculateSeekDistance(float distanceForCalculation) {
        // Duration is capped at 90000 ms, so a full-width drag moves at most 90 s. For a
        // ten-minute video, a 540 px drag on a 1080 px screen gives 90000 * 0.5 = 45000 ms. A
        // leftward, negative drag gives a negative offset.
        long duration = getCurrentPlayer().getDuration();
        if (duration > 90000) {
            duration = 90000;
        }
        return duration * (distanceForCalculation / (CoreUtilsBase.getDeviceWidth()));

    }

    private void putHashMap(String key, Object value) {
        // Recreates the map if it has been cleared to null.
        if (hashMap == null)  hashMap = new HashMap<>();

        hashMap.put(key,value);
    }

    private void setWindowBrightness(float brightnessValue) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Converts the 0..255 scale to the window's 0..1 scale, so 255 gives 1.0.
        lp.screenBrightness = brightnessValue / 255;
        window.setAttributes(lp);
    }


    @Override
    public void onSeekChange(float distanceForCalculation, long currentPlayerPosition) {
        if (getCurrentPlayer() != null) {
            // Records the position passed in at touch time. The seek targets below are computed
            // from the player's live position instead.
            playerDurationOnTouch = currentPlayerPosition;

            if (distanceForCalculation > 0) {
                // A forward target past the end is clamped. For example, position 50000 plus an
                // offset of 20000 exceeds a duration of 60000, so the seek goes to 60000.
                if (iSlikePlayer.getDuration() > iSlikePlayer.getPosition() + (long) calculateSeekDistance(distanceForCalculation))
                    getCurrentPlayer().seekTo(iSlikePlayer.getPosition() + (long) calculateSeekDistance(distanceForCalculation), true);
                else
                    getCurrentPlayer().seekTo(iSlikePlayer.getDuration(), true);
            } else {
                // Zero and backward drags land here, and a target at or below 0 seeks to 0.
                if ((getCurrentPlayer().getPosition() + (long) calculateSeekDistance(distanceForCalculation)) > 0)
                    getCurrentPlayer().seekTo(iSlikePlayer.getPosition() + (long) calculateSeekDistance(distanceForCalculation), true);
                else
                    getCurrentPlayer().seekTo(0, true);
            }
        }
    }

    @Override
    public void onViewClicked() {
        // A local map is used, so the click state is kept apart from the shared map.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("parent_clickd_state",  getCurrentPlayer().isPlaying());
        triggerGestureEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_PARENTCLICKED, hashMap,"",false);
    }

    @Override
    public void onVolumeChange(float distanceForVolume, int mCurVolume) {
        try {
            touchType = 1;
            maxHeight = (int) (surfaceView.getHeight() * 0.7);
            // The bar's maximum is a pixel range and its progress is the current volume in pixels
            // plus the drag, so the bar follows the finger. With 640 px and maxVolume 16, the step
            // is 40, and volume 5 with a 60 px drag gives 260.
            sbGesturePercentage.setMax(maxHeight);
            int moveUpStep = maxHeight / maxVolume; // maxVolume = 8, 640/8 = 80 moveUpStep
            int moveUpStep2 = moveUpStep * mCurVolume;
            setProgressSeekBar((int) (moveUpStep2 + distanceForVolume));

        /*
        if moveUpStep is 0, the current volume is taken as the step
         */
            int volume = (moveUpStep == 0) ? mCurVolume : (int) distanceForVolume / (moveUpStep);
            volume = volume + mCurVolume;

            if (mCurVolume == volume)
                return;
            show();

            // Clamps the target to the range 0..maxVolume.
            if (volume <= 0) {
                volume = 0;
            } else if (volume >= maxVolume) {
                volume = maxVolume;
            }

            setVolume(volume);
            if (volume <= 0)
                setImage(R.drawable.ic_gesture_volume_mute);
            else
                setImage(R.drawable.ic_gesture_volume);
        } catch (Exception e) {
            // Any exception is swallowed here, such as division by zero while maxVolume is still 0
            // before setGesture, or a null seek bar. It is printed only when logging is on.
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    private void setVolume(float volume) {
        if (getCurrentPlayer() != null) {
            iSlikePlayer.setDeviceVolume(volume);
            // Each volume change stores the current time in seconds under the "timestamp"
            // preference.
            CoreUtils.setSharedPref(mContext,"timestamp",String.valueOf(CoreUtilsBase.getCurrentTimestampInSec()));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setGesture() {
        if (mActivity != null && mContext != null && gestureViewLayout != null) {
            // All three references must be non-null. Otherwise nothing here runs and the overlay
            // views stay null.
            sbGesturePercentage = gestureViewLayout.findViewById(R.id.seekBarGesture);

            int padding = convertDpToPixel(15, gestureViewLayout.getContext());
            sbGesturePercentage.setPadding(padding, padding, padding, padding);

            // Disabled, so the bar only displays a value and cannot be dragged.
            sbGesturePercentage.setEnabled(false);
            imgGestureControl = gestureViewLayout.findViewById(R.id.imgGestureControl);
            // Returning true consumes every touch on the icon, so it does not pass to views
            // beneath it.
            imgGestureControl.setOnTouchListener((v, event) -> true);
            //init for brightness
            brightness = Settings.System.getFloat(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();

            // An existing window override is kept. Otherwise the system value is scaled to 0..1 on
            // this LayoutParams object.
            if (lp.screenBrightness != -1)
                currentBrightness = lp.screenBrightness;
            else
                lp.screenBrightness = brightness / 255;

            // audio
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // maxVolume is both the divisor for the pixel step and the upper clamp in
            // onVolumeChange.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // playback mode
            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
            slikeGesture = new SlikeGesture();
            // Seek gestures are enabled only for non-live playback.
            slikeGesture.registerSlikeGesture(surfaceView, gestureSeekEnable(),this);
        }
    }

    public void unRegisterSlikeGesture() {
        // The overlay is hidden first, so the hidden state is dispatched before the listener is
        // removed.
        hideGestureView();
        if (slikeGesture != null) {
            slikeGesture.unRegisterSlikeGesture();
        }
    }

    @Override
    public void setSeekUI(float distanceForViewSeek, long playerDuration) {
        if (getCurrentPlayer() != null) {
            touchType = 3;
            // The offset is rounded to whole seconds, so 12400 ms gives 12. With playerDuration
            // 30000, a factor of 12 gives 18000, and a factor of -5 falls to the else branch and
            // gives 35000.
            int changeFactor = Math.round((calculateSeekDistance(distanceForViewSeek) / 1000));
            if (changeFactor > 0) {
                putHashMap("preview_progress", playerDuration - Math.abs(changeFactor * 1000));
                triggerGestureEvent(SlikeEventType.GESTURE, SlikePlayerState.SL_MEDIA_PREVIEWS, hashMap,"",false);
            } else {
                putHashMap("preview_progress",playerDuration + Math.abs(changeFactor * 1000));
                triggerGestureEvent(SlikeEventType.GESTURE, SlikePlayerState.SL_MEDIA_PREVIEWS, hashMap,"",false);
            }
        }

    }

    public boolean gestureSeekEnable() {
        return !isLive ? true : false;
    }


    public void show() {
        if (gestureViewLayout != null) {
            // The showing event is dispatched before the layout becomes visible.
            putHashMap("gesture_showing",true);
            triggerGestureEvent(SlikeEventType.GESTURE, SlikePlayerState.SL_GESTURESHOWING, hashMap,"",false);
            gestureViewLayout.setVisibility(View.VISIBLE);
        }
    }

    // Formats a time in milliseconds as [h:]mm:ss; an unset time counts as 0
    private String stringForTime(long timeMs) {
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second. 3725400 ms gives 3725 s, shown as 1:02:05, and
        // 65000 ms gives 01:05.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The Formatter appends to formatBuilder, so the builder is cleared before each format.
        formatBuilder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


    private void triggerGestureEvent(SlikeEventType slikeEventType, SlikePlayerState slikePlayerState, HashMap<String, Object> hashMap, String body, boolean dispatchToParent) {
        // The flag goes into the shared field map, not the hashMap parameter. Those are the same
        // object for show, hideGestureView and setSeekUI, but onViewClicked's local map is
        // dispatched without the flag.
        putHashMap("dispatch_to_Parent",dispatchToParent);
        EventManager.dispatchEvent(slikeEventType, slikePlayerState, hashMap,body);
    }

}
