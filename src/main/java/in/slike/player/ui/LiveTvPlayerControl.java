/*
 * Changes how the full-screen button reacts to player state changes for live TV.
 */
package in.slike.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LiveTvPlayerControl extends PlayerControl {
    public LiveTvPlayerControl(Context context) {
        super(context);
    }

    public LiveTvPlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTvPlayerControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void updateFullscreenButton(int state) {
        ImageView fullscreen = this.fullscreen;
        if (fullscreen != null) {
            if (state == 1) {
                isFullScreen = false;
                fullscreen.setImageResource(R.drawable.ic_slike_fullscreen);
                if (mediaTitle != null && mediaTitle.getVisibility() == View.VISIBLE)
                    mediaTitle.setVisibility(View.INVISIBLE);
            } else if (state == 2) {
                isFullScreen = true;
                fullscreen.setImageResource(R.drawable.ic_slike_fullscreen);
                if (mediaTitle != null && mediaTitle.getVisibility() == View.INVISIBLE)
                    mediaTitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
