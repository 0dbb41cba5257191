/*
 * Binds a SeekBar and two time labels to playback through a SeekBarCallback. initUI must run
 * first: it stores the views, sets padding and registers this object as the change listener.
 * setMax sizes the bar from the callback's duration. updatePlaybackProgress moves the bar and
 * labels from a Status while the user is not dragging. The touch callbacks stop the control timer
 * and show a preview, then seek when the drag ends. For live streams, the bar is shown only when
 * the duration exceeds one minute.
 */
package in.slike.player.ui;

import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.Formatter;
import java.util.Locale;

class SLSeekBar implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private TextView timeCurrent;
    private TextView time;
    private boolean isLive = false;
    private SeekBarCallback seekBarCallback;
    private final String TAG_CONTROL = "slike-control";
    /**
     * True between touch start and stop, so playback updates do not overwrite the position the
     * user is dragging to.
     */
    private boolean isSeeking = false;


    public SLSeekBar(boolean isLive, SeekBarCallback seekBarCallback) {
        this.isLive = isLive;
        this.seekBarCallback = seekBarCallback;
    }

    /**
     * Returns the value only when the object is a Long. Any other object, including a boxed
     * Integer, makes the cast throw and yields -1.
     */
    private long getLongValue(Object object) {
        long retValue = -1;
        try {
            retValue = (long) object;
        } catch (Exception e) {
        }
        return retValue;
    }

    /**
     * State 7 shows the controls; any other state schedules them to hide. The play/pause button
     * changes only when the drop point is before the end, choosing 1 for state 7 and 2 otherwise.
     * Any exception is swallowed.
     */
    private void onStopTracking(SeekBar seekBar) {
        try {
            isSeeking = false;
            if (seekBarCallback.getState() == 7) {
                seekBarCallback.showControl();
            } else {
                seekBarCallback.hideAfterTimeout();
            }
            if (seekBar.getProgress() < seekBarCallback.getDuration()) {
                seekBarCallback.updatePlayPauseButton(seekBarCallback.getState() == 7 ? 1 : 2);
            }

            seekBarCallback.seekTo(seekBar.getProgress());
            seekBarCallback.showHidePreview(View.GONE);
        } catch (Exception e) {
        }
    }

    private int progressBarValue(long position) {
        // A narrowing cast: positions beyond Integer.MAX_VALUE milliseconds wrap around.
        return (int) position;
    }

    private void set() {
        int leftPadding = CoreUtilsBase.dp2Pixel(14);
        int topPadding = CoreUtilsBase.dp2Pixel(11);
        int bottomPadding = CoreUtilsBase.dp2Pixel(5);
        seekBar.setPadding(leftPadding, topPadding, leftPadding, bottomPadding);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void setSeekBarProgress(int i) {
        if (seekBar != null)
            seekBar.setProgress(i);
    }

    private String stringForTime(long timeMs) {
        StringBuilder builder = new StringBuilder();
        Formatter mFormatter = new Formatter(builder, Locale.getDefault());
        if (timeMs < 0) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second. For example, 61,499 ms gives 61 s, shown as
        // "01:01". 3,725,000 ms gives 1 h 2 min 5 s, shown as "1:02:05". Negative input is shown
        // as "00:00".
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void initUI(SeekBar seekBar, TextView timeCurrent, TextView time) {
        this.seekBar = seekBar;
        this.timeCurrent = timeCurrent;
        this.time = time;
        set();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Labels and the preview follow the thumb only for user drags on non-live content with
            // labels bound. Everything else is just logged.
            if (isLive || !fromUser || timeCurrent == null) {
                if (ConfigLoader.showLogs) {
                    Log.d(TAG_CONTROL, " progress :: " + progress);
                }
            } else {
                seekBarCallback.setVisibility(timeCurrent, true);
                String text = stringForTime(progress);
                timeCurrent.setText(text);
                time.setText(stringForTime(seekBarCallback.getDuration()));
                seekBarCallback.updatePreview(progress);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stops the auto-hide timer during the drag; the stop handler either shows the controls or
     * re-arms hiding.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
        seekBarCallback.cancelControlTimer();
        seekBarCallback.showHidePreview(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onStopTracking(seekBar);
    }

    /**
     * On the first non-live call, the label tag is set to "0" and the labels are reset. That tag
     * is what lets updatePlaybackProgress start updating. A duration of -1 leaves the bar's max
     * unchanged, and other durations are cast to int.
     */
    public void setMax() {
        long duration = seekBarCallback.getDuration();
        if (isLive) {
            // At exactly one minute (60,000 ms) the bar is hidden; it is shown only above that.
            if (duration > DateUtils.MINUTE_IN_MILLIS && seekBar.getVisibility() == View.GONE) {
                seekBar.setVisibility(View.VISIBLE);
            } else if (duration <= DateUtils.MINUTE_IN_MILLIS && seekBar.getVisibility() == View.VISIBLE) {
                seekBar.setVisibility(View.GONE);
            }
        }

        if (timeCurrent != null && timeCurrent.getTag() == null && !isLive) {
            timeCurrent.setTag("0");
            timeCurrent.setText("00:00");
            time.setText(stringForTime(duration));
        }

        if (seekBar != null && duration != -1L)
            seekBar.setMax((int) duration);
    }

    /**
     * Exceptions are swallowed. For example, a null timeCurrent on the live path throws inside and
     * the update is dropped.
     */
    public void updatePlaybackProgress(@NonNull Status status) {
        try {
            if (ConfigLoader.showLogs) {
                Log.d(TAG_CONTROL, "status.currentState >>>>>>:: " + status.currentState);
            }

            long position = status.position;
            if (isLive) {
                if (seekBarCallback.getDuration() > DateUtils.MINUTE_IN_MILLIS) {
                    if (!isSeeking) {
                        String text = stringForTime((int) position);
                        timeCurrent.setText(text);
                        time.setText(stringForTime(seekBarCallback.getDuration()));
                    }
                    if (seekBar != null) {
                        if (!isSeeking)
                            setSeekBarProgress(progressBarValue(position));
                        // Secondary progress is always reset to 0 here.
                        seekBar.setSecondaryProgress(progressBarValue(0));
                    }
                }
                // Runs even when the duration is one minute or less, so the current-time label is
                // shown while the bar stays hidden.
                seekBarCallback.setVisibility(timeCurrent, true);
            } else {
                if (timeCurrent != null && seekBarCallback.getDuration() != -1L) {
                    // Updates wait until setMax has tagged the label, and stop while the tag is
                    // "replay". Tag "1" records that updates have begun.
                    if (timeCurrent.getTag() == null || timeCurrent.getTag().equals("replay")) return;
                    timeCurrent.setTag("1");
                    seekBarCallback.setVisibility(timeCurrent, true);
                    if (!isSeeking) {
                        String text = stringForTime((int) position);
                        timeCurrent.setText(text);
                        time.setText(stringForTime(seekBarCallback.getDuration()));
                    }
                    if (seekBar != null) {
                        if (!isSeeking)
                            setSeekBarProgress(progressBarValue(position));
                        seekBar.setSecondaryProgress(progressBarValue(getLongValue(0)));
                    }
                } else if (timeCurrent != null && timeCurrent.getTag() == null) {
                    seekBarCallback.setVisibility(timeCurrent, false);
                }
            }
        } catch (Exception e) {
        }
    }
}
