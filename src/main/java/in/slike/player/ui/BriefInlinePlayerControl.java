/*
 * A PlayerControl variant that runs the parent's control setup for a media config and player, then
 * hides the full-screen and close buttons.
 */
package in.slike.player.ui;

import android.content.Context;
import android.util.AttributeSet;

import in.slike.player.v3.SLPlayer;
import in.slike.player.v3core.configs.MediaConfig;

public class BriefInlinePlayerControl extends PlayerControl {
    public BriefInlinePlayerControl(Context context) {
        super(context);
    }

    public BriefInlinePlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BriefInlinePlayerControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setControl(MediaConfig config, final SLPlayer slikePlayer) {
        super.setControl(config, slikePlayer);

        // Runs after super.setControl, so these buttons end hidden whatever the parent's setup did
        // to them.
        hideFullScreenButton();
        hideCloseButton();
    }
}
