package in.slike.player.ui.views.settings;

/**
 * Told what the user picks in the settings: a bitrate, a playback speed, or nothing (dismissed).
 */
public interface ISettingsCallback {
    void onSettingDismiss();

    void onSpeedControlChanged(String speed);

    void setBitrateQuality(String quality);
}
