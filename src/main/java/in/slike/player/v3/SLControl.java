package in.slike.player.v3;

import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.SAException;

/**
 * A control view over the player: bound to a media and the player, shown and hidden, with its
 * buttons switched on and off, and told the player's status, ad status and errors. The optional
 * buttons do nothing unless a control has them.
 */
public interface SLControl {
    default void setControl(MediaConfig config, SLPlayer player, SLControlListener listener) {
        ControlStateHelper.bindControl(this, config, player, listener);
    }

    void setControl(MediaConfig config, SLPlayer player);

    boolean isControlShowing();

    void toggleControlVisibility(boolean show);

    void showControl(boolean restartTimer);

    void hideControl(boolean force);

    default void showPipButton() {
        ControlStateHelper.releaseControl(this);
    }

    default void hidePipButton() {
        ControlStateHelper.startControl(this);
    }

    default void showNextButton() {
        ControlStateHelper.refreshControl(this);
    }

    default void hideNextButton() {
        ControlStateHelper.resetControl(this);
    }

    default void showPrevButton() {
        ControlStateHelper.initControl(this);
    }

    default void hidePrevButton() {
        ControlStateHelper.stopControl(this);
    }

    default void enableFastSeek() {
        ControlStateHelper.attachControl(this);
    }

    default void showTitle() {
        ControlStateHelper.clearControl(this);
    }

    void hideFullScreenButton();

    default void hideMuteButton() {
        ControlStateHelper.hideControl(this);
    }

    void hideSettingButton();

    void hideShareButton();

    void hideCloseButton();

    void updateMute(boolean isMute);

    void destroyControl();

    void onAdStatus(AdsStatus adsStatus);

    void onStatus(Status status);

    void onError(SAException e);
}
