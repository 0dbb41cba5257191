/*
 * Turns clicks on the player's button views into calls to a ControlAction callback, each with an
 * integer code and a null second argument. Paired top/bottom buttons share a code, and the rewind
 * and forward pairs fire only while the clicked view's alpha is nonzero. setCallback must be
 * called before the first matching click, because callback is used without a null check.
 */
package com.video.controls.video.player;

import android.view.View;

public class ControlsClickListener implements View.OnClickListener {

    private ControlAction callback;

    public void setCallback(ControlAction callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_play_button || view.getId() == R.id.bottom_play_button) {
            callback.perform(4, null);
        } else if (view.getId() == R.id.top_pause_button || view.getId() == R.id.bottom_pause_button) {
            callback.perform(5, null);
        } else if (view.getId() == R.id.stop_top_button || view.getId() == R.id.stop_bottom_button) {
            callback.perform(6, null);
        } else if (view.getId() == R.id.settings_button || view.getId() == R.id.full_screen_button) {
            callback.perform(7, null);
        } else if (view.getAlpha() != 0 && (view.getId() == R.id.rewind_button || view.getId() == R.id.reverse_button)) {
            callback.perform(8, null);
        } else if (view.getAlpha() != 0 && (view.getId() == R.id.fast_forward_button || view.getId() == R.id.forward_button)) {
            callback.perform(9, null);
        }
    }

}
