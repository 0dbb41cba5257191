/*
 * Mirrors the device's music-stream volume into the player whenever an observed setting changes.
 * Each change is handled on a background executor. The executor reads the current and maximum
 * volume, stores the level as a percentage in the player config and posts a mute or unmute to the
 * main thread. clear drops the context so later changes are ignored.
 */
package in.slike.player.v3.player;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import in.slike.player.v3.SlikePlayer2;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.netkit.utils.SlikeExecutorService;

/**
 * Volume change listener SettingsContentObserver
 */

public class SettingsContentObserver extends ContentObserver {
    int previousVolume;
    Context context;

    public SettingsContentObserver(Context c, Handler handler) {
        super(handler);
        context = c;

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            // Initial music volume; a null AudioManager ends in the caught NullPointerException
            // and leaves it 0.
            previousVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (NullPointerException ne) {
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Skips work after clear or before a player config exists.
        if(context == null || ConfigLoader.get() == null || ConfigLoader.get().getPlayerConfig() == null)
            return;
        final Context ctx = context;
        SlikeExecutorService.INSTANCE.execute(() -> {
            AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                updateVolume(currentVolume);
                int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: volume 7 of 15 gives 7 * 100.0 / 15 = 46.67, truncated to 46.
                int volume = (int) (currentVolume * 100.0 / (float) maxVolume);
                ConfigLoader.get().getPlayerConfig().setPlayerVolume(volume);
            }
        });
    }

    private void updateVolume(int currentVolume) {
        // Mute calls run on the main looper; zero volume mutes, any other level unmutes.
        new Handler(Looper.getMainLooper()).post(()->{
            if (currentVolume != 0)
                SlikePlayer2.get().mute(false);
            else
                SlikePlayer2.get().mute(true);
        });

    }

    public void clear() {
        context = null;
    }

}
