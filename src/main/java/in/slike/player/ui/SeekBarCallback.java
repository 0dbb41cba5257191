package in.slike.player.ui;

import android.view.View;

/**
 * What the seek bar asks of its control: the player's duration and state, seeking, the preview
 * thumbnails and the control's timer and visibility.
 */
interface SeekBarCallback {
    void cancelControlTimer();

    long getDuration();

    int getState();

    void hideAfterTimeout();

    void seekTo(int progress);

    void setVisibility(View v, boolean isVisible);

    void showControl();

    void showHidePreview(int progress);

    void updatePlayPauseButton(int state);

    void updatePreview(int progress);
}
